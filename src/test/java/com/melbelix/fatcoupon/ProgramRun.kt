/*
 * Runs the app end to end against a FakeBackend and records what it shows. From the launcher
 * intent, each round builds every pending activity, lets its looper and network run, prints the
 * visible texts of its window and of any showing dialogs, and saves a PNG. The intents those
 * screens start become the next round. The shot counter numbers the files and ends the walk.
 */
package com.melbelix.fatcoupon

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.FakeBackend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the program (README): the backend replacement on 127.0.0.1, the app's "local_host" set to it, then the
 * launcher activity; follows every screen the app opens by itself, printing its visible texts and saving a PNG
 * under target/screens/. Run: mvn -o -q test -Dtest=ProgramRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramRun {
    /**
     * The folder is created when the class is instantiated, so it exists before any PNG is
     * written.
     */
    private val screens = File("target/screens").apply { mkdirs() }
    /**
     * Counts saved screens; it prefixes each file name with two digits and ends the loop in run at
     * 20.
     */
    private var shot = 0

    @Test
    fun run() {
        val backend = FakeBackend.start()
        SpUtil2.getInstance().commit("local_host", backend.url)
        println("backend replacement at ${backend.url}")
        try {
            // The loop stops when a round starts nothing or 20 screens are saved. The count is
            // checked only between rounds, so the last round may go past 20.
            var pending = listOf(Intent(Intent.ACTION_MAIN).setClassName(BuildConfig.APPLICATION_ID, WelcomeActivity::class.java.name))
            while (pending.isNotEmpty() && shot < 20) {
                val opened = pending.map { open(it) }
                pending = opened.flatMap { started(it) }
            }
        } finally {
            // Stopped even when a screen fails to build, so the backend does not outlive the run.
            backend.stop()
        }
    }

    private fun open(intent: Intent): Activity {
        // The class comes from the intent's component name; started() keeps only intents that have
        // one.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        settle(activity, 500)
        show(activity)
        return activity
    }

    /** Runs the main looper (and waits for the network) until the activity starts others or some time passes. */
    private fun settle(activity: Activity, millis: Long) {
        // Each step moves the main looper's clock on by 100 ms, then sleeps 20 ms of real time so
        // background network threads can post their answers. 500 ms of looper time means five
        // steps.
        var waited = 0L
        while (waited < millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
            waited += 100
        }
    }

    private fun started(activity: Activity): List<Intent> {
        val found = mutableListOf<Intent>()
        // Up to 30 tries: drain every intent the activity has started, keep those naming a
        // component, and return them as soon as any are found; otherwise run the looper another
        // 100 ms.
        repeat(30) {
            var next = shadowOf(activity).nextStartedActivity
            while (next != null) {
                if (next.component != null) found.add(next)
                next = shadowOf(activity).nextStartedActivity
            }
            if (found.isNotEmpty()) return found.reversed()
            settle(activity, 100)
        }
        return found
    }

    private fun show(activity: Activity) {
        val name = activity.javaClass.simpleName
        println("== $name")
        val root = activity.window.decorView
        texts(root).forEach { println("   $it") }
        dialogs(activity).forEach { dialogRoot ->
            println("   [dialog]")
            texts(dialogRoot).forEach { println("      $it") }
        }
        // The shot number is raised before use, so the first file is 01_ followed by the
        // activity's simple name.
        save(root, String.format("%02d_%s.png", ++shot, name))
    }

    /**
     * Collects the decor views of showing dialogs from every fragment, and walks the child
     * managers of added fragments so nested dialogs count.
     */
    private fun dialogs(activity: Activity): List<View> {
        if (activity !is FragmentActivity) return emptyList()
        fun walk(fm: FragmentManager): List<View> = fm.fragments.flatMap { f ->
            val own = (f as? DialogFragment)?.dialog?.takeIf { it.isShowing }?.window?.decorView
            listOfNotNull(own) + if (f.isAdded) walk(f.childFragmentManager) else emptyList()
        }
        return walk(activity.supportFragmentManager)
    }

    /**
     * Walks the view tree depth first, skips any subtree that is not shown, and keeps each
     * TextView's trimmed, non-empty text in the order found.
     */
    private fun texts(view: View): List<String> {
        if (!view.isShown) return emptyList()
        val own = (view as? TextView)?.text?.toString()?.trim()?.takeIf { it.isNotEmpty() }
        val children = (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()
        return listOfNotNull(own) + children
    }

    private fun save(root: View, file: String) {
        // Measured and laid out at exactly 720 by 1280 pixels to match the bitmap. At xhdpi's
        // factor of 2, that is the 360 by 640 dp screen set in Config.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File(screens, file).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
