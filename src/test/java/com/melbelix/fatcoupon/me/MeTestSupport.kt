package com.melbelix.fatcoupon.me

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chaychan.library.BottomBarLayout
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.Call
import fakebackend.FakeBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The account tests' backend replacement and main-thread helpers. */
object MeTestSupport {

    /** Starts the backend replacement and points the app's "local_host" setting at it. */
    fun startBackend(): FakeBackend = FakeBackend.start().also { SpUtil2.getInstance().commit("local_host", it.url) }

    /** Signs [email] in on the backend and stores the session and profile as a sign-in does. */
    fun signIn(backend: FakeBackend, email: String = "demo@example.com") {
        UserLoginBiz.getInstance().loginSuccess(LoginInfoBean().apply { token = backend.signIn(email) })
        UserLoginBiz.getInstance().loginSuccess(Api.apiService.personalInfo().blockingFirst().data)
    }

    /** Runs the main looper until [done] holds (at most 30 s). */
    fun awaitMain(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out", done())
    }

    /** Waits for the backend to get a call to [path] (method and path as in Routes, e.g. "POST user/checkIn"). */
    fun awaitCall(backend: FakeBackend, route: String): Call {
        val (method, path) = route.split(' ')
        awaitMain { backend.calls.any { it.method == method && it.path == path } }
        return backend.calls.last { it.method == method && it.path == path }
    }

    fun click(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Text of the latest toast (the app's toasts carry their text in a custom view). */
    fun toastText(): String? {
        fun text(v: View?): String? = when (v) {
            is TextView -> v.text.toString()
            is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { text(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return ShadowToast.getLatestToast()?.let { text(it.view) ?: ShadowToast.getTextOfLatestToast() }
    }

    /** Starts the main screen as a signed-in start does and switches to the Account tab. */
    fun openAccountTab(lookAroundFirst: Duration = Duration.ZERO): MainActivity {
        SpUtil.getInstance().commit("privacy_policy", true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(lookAroundFirst)
        main.findViewById<BottomBarLayout>(R.id.main_bottomBar).getChildAt(3).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    /** A pull-down drag on a refresh layout, as a finger would do it. */
    fun pullToRefresh(layout: SmartRefreshLayout) {
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)) {
            layout.onTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    /** Opens the screen [from] started last, checking it is [cls]. */
    fun <T : Activity> open(from: Activity, cls: Class<T>): T {
        val intent = next(from)!!
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The bound row at [position] of [list], scrolled into view once the list has it. */
    fun row(list: androidx.recyclerview.widget.RecyclerView, position: Int): View {
        awaitMain { (list.adapter?.itemCount ?: 0) > position }
        list.scrollToPosition(position)
        awaitMain { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The view of the dialog fragment shown under [tag]. */
    fun dialogView(activity: androidx.fragment.app.FragmentActivity, tag: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as androidx.fragment.app.DialogFragment).requireView()
    }

    /** The next screen the activity started, or null. */
    fun next(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity
}

/** A test against the backend replacement with the seed user signed in. */
abstract class SignedInTest {
    protected lateinit var backend: FakeBackend

    @org.junit.Before
    fun start() {
        backend = MeTestSupport.startBackend()
        MeTestSupport.signIn(backend)
    }

    @org.junit.After
    fun stop() = backend.stop()

    protected val demo get() = backend.findBy("users", "email", "demo@example.com")!!
}
