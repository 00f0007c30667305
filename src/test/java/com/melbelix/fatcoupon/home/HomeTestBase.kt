package com.melbelix.fatcoupon.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.utils.excuted
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.FakeBackend
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Home screens against the backend replacement (reached through the "local_host" setting). */
abstract class HomeTestBase {
    protected lateinit var backend: FakeBackend
    private val controllers = ArrayList<ActivityController<*>>()

    @Before
    fun startBackend() {
        backend = FakeBackend.start()
        SpUtil2.getInstance().commit("local_host", backend.url)
    }

    @After
    fun stopBackend() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        backend.stop()
    }

    /** Runs the main looper until [done] holds (replies come in on OkHttp's threads). */
    protected fun awaitMain(done: (() -> Boolean)? = null) {
        val end = System.currentTimeMillis() + if (done == null) 400 else 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done?.invoke() == true) return
            Thread.sleep(20)
        }
    }

    /** Does [action] and waits until the backend got [count] calls to [path] (any other calls, e.g. images, aside) and the replies are shown. */
    protected fun afterCalls(path: String, count: Int = 1, method: String? = null, action: () -> Unit) {
        val before = backend.calls.size
        action()
        awaitMain { backend.calls.drop(before).count { it.path == path && (method == null || it.method == method) } >= count }
        awaitMain()
    }

    /** How many API calls (not image loads) the backend got so far. */
    protected fun apiCalls() = backend.calls.count { !it.path.startsWith("img/") }

    /** The text of the toast shown last (the app's toasts use a custom layout). */
    protected fun toastText(): String? {
        fun find(v: View?): android.widget.TextView? = when (v) {
            is android.widget.TextView -> v
            is android.view.ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        return org.robolectric.shadows.ShadowToast.getLatestToast()?.let { find(it.view)?.text?.toString() ?: org.robolectric.shadows.ShadowToast.getTextOfLatestToast() }
    }

    /** A second tap on a view with clickWithTrigger only counts once its 600 ms have passed. */
    protected fun waitClickTrigger() = Thread.sleep(650)

    /** The last call the backend got for [path]. */
    protected fun lastCall(path: String) = backend.calls.last { it.path == path }

    /** Signs the demo user in the way the app keeps a login (UserLoginBiz), with the server's reply. */
    protected fun signIn(email: String = "demo@example.com") {
        var done = false
        Api.apiService.login(mapOf("email" to email, "password" to "6e9bece1914809fb8493146417e722f6"))
            .excuted(CompositeDisposable(), { UserLoginBiz.instance.loginSuccess(it!!); done = true })
        awaitMain { done }
    }

    protected fun <T : Activity> launch(cls: Class<T>, intent: Intent = Intent()): T {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)
        val c = Robolectric.buildActivity(cls, intent).setup()
        controllers += c
        return c.get()
    }

    /** The intent the screen started last (and takes it off the queue). */
    protected fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    protected fun RecyclerView.layoutNow() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** The item view at adapter position [pos] (after a layout pass). */
    protected fun RecyclerView.row(pos: Int): View {
        layoutNow()
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** A pull-down gesture on a SmartRefreshLayout: what the user does to refresh. */
    protected fun pullDown(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100f, 200f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100f, 600f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100f, 600f, 0))
    }
}
