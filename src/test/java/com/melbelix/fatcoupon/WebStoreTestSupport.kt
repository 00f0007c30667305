/*
 * Drives the in-app browser the way a product's get button opens it, against a FakeBackend whose
 * address is stored as soon as the helper is built. Call signIn() first when needed, then open(),
 * which builds the product page, waits for its title, taps get and starts WebDetailActivity with
 * the resulting intent. close() tears the activity down and stops the backend. waitFor and idle
 * advance the main looper in step with wall-clock time, for code that waits on real time.
 */
package com.melbelix.fatcoupon

import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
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
        // Runs at construction, so the backend address is stored before any screen is built.
        SpUtil2.getInstance().commit("local_host", backend.url)
    }

    var token = ""
    private var controller: ActivityController<WebDetailActivity>? = null
    /**
     * Throws until open() has set the controller.
     */
    val activity: WebDetailActivity get() = controller!!.get()
    val webView: WebView get() = WebPolicyActivityTest.webViewOf(activity)

    fun signIn() {
        token = backend.signIn("demo@example.com")
        UserLoginBiz.getInstance().loginSuccess(LoginInfoBean().apply { token = this@WebStore.token })
    }

    /** The product page's "get" button, which hands the product's store link to WebDetailActivity.startWeb. */
    fun startFromProduct(productId: String): Intent {
        val title = backend.find("products", productId).s("title")
        val product = Robolectric.buildActivity(SingleItemDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), SingleItemDetailActivity::class.java).putExtra("productId", productId)).setup().get()
        // The title matching the backend's record shows the product reply has been applied before
        // get is tapped.
        waitFor { product.findViewById<TextView>(R.id.home_brand_tv_title).text.toString() == title }
        product.findViewById<TextView>(R.id.single_detail_tv_get).performClick()
        return shadowOf(product).nextStartedActivity
    }

    /** The in-app browser on the product's store, opened by the intent the product page starts. */
    fun open(productId: String = "1"): WebDetailActivity {
        controller = Robolectric.buildActivity(WebDetailActivity::class.java, startFromProduct(productId)).setup()
        return activity
    }

    fun close() {
        // Does nothing to the activity if open() never ran, but the backend is stopped either way.
        controller?.pause()?.stop()?.destroy()
        backend.stop()
    }

    /**
     * Null when no fragment has that tag; a fragment of another type fails the cast.
     */
    fun dialog(tag: String): DialogFragment? =
        activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?

    companion object {
        /** Runs the main looper (and its clock) along with real time until done() holds. */
        fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                // done() is checked before each pass, so a condition already true returns at once.
                // Each pass sleeps 10 ms of real time and advances the looper clock by 10 ms, and
                // a missed deadline throws IllegalStateException.
                check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            }
        }

        fun idle(ms: Long) {
            val end = System.currentTimeMillis() + ms
            // The extra second keeps the waitFor deadline from firing before the wall clock
            // reaches end: idle(500) waits 500 ms under a 1500 ms limit.
            waitFor(ms + 1000) { System.currentTimeMillis() >= end }
        }
    }
}
