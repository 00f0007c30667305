package com.melbelix.fatcoupon

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.FakeBackend
import fakebackend.s
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** The in-app browser as a store link opens it, against the backend replacement. */
class WebStore(val backend: FakeBackend = FakeBackend.start()) {
    init {
        SpUtil2.getInstance().commit("local_host", backend.url)
    }

    var token = ""
    private var controller: ActivityController<WebDetailActivity>? = null
    val activity: WebDetailActivity get() = controller!!.get()
    val webView: WebView get() = WebPolicyActivityTest.webViewOf(activity)

    fun signIn() {
        token = backend.signIn("demo@example.com")
        UserLoginBiz.getInstance().loginSuccess(LoginInfoBean().apply { token = this@WebStore.token })
    }

    /** The store's link as the store screens hand it to WebDetailActivity.startWeb. */
    fun open(storeId: String): WebDetailActivity {
        val store = backend.find("stores", storeId)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        WebDetailActivity.startWeb(host, store.s("appOpenMode"), store.s("url"), storeId, store.s("name"), "", "", null)
        controller = Robolectric.buildActivity(WebDetailActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        return activity
    }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    fun dialog(tag: String): DialogFragment? =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    companion object {
        /** Runs the main looper (and its clock) along with real time until done() holds. */
        fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            }
        }

        fun idle(ms: Long) {
            val end = System.currentTimeMillis() + ms
            waitFor(ms + 1000) { System.currentTimeMillis() >= end }
        }
    }
}
