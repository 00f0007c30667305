/*
 * Robolectric tests of the automatic coupon flow in the store web screen. ShopPage stands in for
 * the page scripts. It watches the last JavaScript the WebView evaluated for a runAndCallback call
 * and answers it through the bridge's callback as the connector would. It keeps a cart total of
 * 100.00 that only the codes in its rules lower. Each test signs in, opens the store, waits for
 * three codes, taps scan and apply, and plays the steps. It then checks which codes were tried and
 * which popup appeared.
 */
package com.melbelix.fatcoupon

import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.coupon_applier.WebInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Automatic coupons: the scan button, the applier's steps answered through WebInterface as the
 * injected page scripts answer them, and the result popups.
 */
@RunWith(RobolectricTestRunner::class)
class CouponApplierTest {
    private lateinit var web: WebStore
    private lateinit var page: ShopPage

    /** The page side: a cart of 100.00 where only the codes in [rules] lower the total. */
    private inner class ShopPage(
        private val rules: Map<String, Double>,
        timeoutMs: Int = 3000,
        private val unconfirmed: Set<String> = emptySet()
    ) {
        /**
         * The app registers this object under "androidHandler", so its callback is the same entry
         * point the page scripts use.
         */
        val bridge = shadowOf(web.webView).getJavascriptInterface("androidHandler") as WebInterface
        /**
         * Per-step timeouts in milliseconds. Only getCartTotal's can be changed, and the timeout
         * test shortens it to 2500.
         */
        private val metadata = """{"timeouts":{"collectAndClearAppliedCoupons":3000,"getCartTotal":$timeoutMs,""" +
            """"beforeApplyingCoupon":3000,"applyCoupon":3000,"afterApplyingCoupon":3000}}"""
        /**
         * The last script already answered, so nextCall never returns the same call twice.
         */
        private var lastJs: String? = null
        private var total = 100.0
        val tried = mutableListOf<String>()

        /** The scripts are in the page; the connector says this is its checkout page (index 0). */
        fun loaded() {
            // Reporting full progress makes the app inject its scripts. Once the app has evaluated
            // the connector registration, pageChanged("0") marks this as the checkout page.
            web.webView.webChromeClient!!.onProgressChanged(web.webView, 100)
            WebStore.waitFor { shadowOf(web.webView).lastEvaluatedJavascript?.contains("Fatcoupon.registerStoreConnector({") == true }
            bridge.pageChanged("0")
        }

        /** Waits for the app's next runAndCallback call: (callback id, what it runs). */
        fun nextCall(timeoutMs: Long = 30_000): Pair<String, String> {
            var match: MatchResult? = null
            WebStore.waitFor(timeoutMs) {
                val js = shadowOf(web.webView).lastEvaluatedJavascript
                // Group 1 of CALL is the callback id, and group 2 is the expression to run.
                match = if (js != lastJs) CALL.find(js ?: "") else null
                match != null
            }
            lastJs = shadowOf(web.webView).lastEvaluatedJavascript
            return match!!.groupValues[1] to match!!.groupValues[2]
        }

        /** Answers the call as the connector on this page would. */
        fun answer(call: Pair<String, String>) {
            val (id, what) = call
            // Any step not matched below, such as the steps before and after applying a code,
            // succeeds with true.
            val reply = when {
                what.contains(".metadata") -> metadata
                what.contains(".collectAndClearAppliedCoupons") -> "[]"
                what.contains(".getCartTotal") -> total.toString()
                // The code is the quoted second argument. An unconfirmed code reports a total 10
                // below the real one, so with empty rules SPRING10 claims 90.0 while getCartTotal
                // still answers 100.0.
                what.contains(".applyCoupon,") -> {
                    val code = what.substringAfter(".applyCoupon, ").trim('"')
                    tried += code
                    total = rules[code] ?: total
                    if (code in unconfirmed) """{"cartTotalAfterApply":${total - 10}}""" else """{"cartTotalAfterApply":$total}"""
                }
                else -> "true"
            }
            bridge.callback(id, reply)
        }

        /** Answers every step until the applier stops (its progress popup closes). */
        fun playUntilDone() {
            // The result popup shows that the applier has stopped. The short idle lets the app
            // send its next step before the next wait.
            while (web.dialog("dialog_discount") == null) {
                answer(nextCall())
                WebStore.idle(50)
            }
        }
    }

    @Before
    fun start() {
        web = WebStore()
        web.signIn()
        web.open()
        // The store's three codes arrive from the backend before any test taps anything.
        WebStore.waitFor { web.activity.findViewById<TextView>(R.id.web_tv_code).text.toString() == "3 active promo codes" }
    }

    @After
    fun stop() = web.close()

    private fun applyFromTheScanPopup() {
        // Scan opens the coupon popup, which shows the code count; apply replaces it with the
        // progress popup.
        web.activity.findViewById<ImageView>(R.id.web_iv_scan).performClick()
        WebStore.waitFor { web.dialog("coupon_dialog")?.view != null }
        val use = web.dialog("coupon_dialog")!!.requireView()
        assertEquals("3", use.findViewById<TextView>(R.id.dialog_coupon_tv_num).text.toString())
        use.findViewById<TextView>(R.id.dialog_tv_apply).performClick()
        WebStore.waitFor { web.dialog("dialog_loading_coupon")?.view != null }
    }

    @Test
    fun appliesCodesUntilTheFirstThatWorksAndShowsTheSaving() {
        page = ShopPage(mapOf("FREESHIP" to 90.0, "VIP20" to 80.0))
        page.loaded()
        applyFromTheScanPopup()
        page.playUntilDone()

        // The codes run in the order SPRING10, FREESHIP, VIP20. SPRING10 leaves the total at
        // 100.0, and FREESHIP lowers it to 90.0, so the applier stops there. VIP20's larger cut is
        // never tried, and the saving is 100.0 - 90.0 = $10.00.
        assertEquals(listOf("SPRING10", "FREESHIP"), page.tried)
        WebStore.waitFor { web.dialog("dialog_discount")?.view != null }
        assertEquals("$10.00", web.dialog("dialog_discount")!!.requireView().findViewById<TextView>(R.id.dialog_discount_tv_money).text.toString())
        assertNull(web.dialog("dialog_loading_coupon"))
        // Applying also reports a scan of store 1 to the backend.
        assertTrue(web.backend.calls.any { it.path == "stores/1/scan" })
    }

    @Test
    fun noWorkingCodeTriesEveryCodeAndShowsNoSaving() {
        page = ShopPage(emptyMap())
        page.loaded()
        applyFromTheScanPopup()
        page.playUntilDone()

        assertEquals(listOf("SPRING10", "FREESHIP", "VIP20"), page.tried)
        WebStore.waitFor { web.dialog("dialog_discount")?.view != null }
        // 0 is View.VISIBLE: the no-saving layout is shown after all three codes fail.
        assertEquals(0, web.dialog("dialog_discount")!!.requireView().findViewById<android.view.View>(R.id.dialog_not_discount_lr).visibility)
    }

    @Test
    fun aSavingTheCartTotalDoesNotConfirmIsReportedOnceAsNoSaving() {
        page = ShopPage(emptyMap(), unconfirmed = setOf("SPRING10"))
        page.loaded()
        applyFromTheScanPopup()
        page.playUntilDone()
        // The idle gives any second result popup time to appear before the popups are counted.
        WebStore.idle(300)

        // The applier stops after SPRING10's claimed saving, but the cart total does not confirm
        // it. The result is therefore no saving, reported by a single popup.
        assertEquals(listOf("SPRING10"), page.tried)
        assertEquals(1, web.activity.supportFragmentManager.fragments.count { it.tag == "dialog_discount" })
        assertEquals(0, web.dialog("dialog_discount")!!.requireView().findViewById<android.view.View>(R.id.dialog_not_discount_lr).visibility)
    }

    @Test
    fun aStepUnansweredWithinTheConnectorsTimeoutEndsWithTheBadNetworkPopup() {
        page = ShopPage(emptyMap(), timeoutMs = 2500)
        page.loaded()
        applyFromTheScanPopup()
        page.answer(page.nextCall())          // metadata
        page.answer(page.nextCall())          // collect and clear applied codes
        // getCartTotal is left unanswered, so its 2500 ms timeout must end the run.
        assertTrue(page.nextCall().second.contains(".getCartTotal"))   // left unanswered

        WebStore.idle(500)
        // After 500 ms the timeout has not yet passed, so there is no popup yet; the later wait
        // allows up to 15 s.
        assertNull(web.dialog("bad_network_dialog"))
        WebStore.waitFor(15_000) { web.dialog("bad_network_dialog") != null }
        assertNull(web.dialog("dialog_discount"))
    }

    @Test
    fun aConnectorErrorStopsApplyingAndShowsIt() {
        page = ShopPage(emptyMap())
        page.loaded()
        applyFromTheScanPopup()
        val (id, _) = page.nextCall()
        // Replying to the first call with an error object stands for a connector exception, and
        // its stack must reach the error popup.
        page.bridge.callback(id, """{"error":{"name":"TypeError","message":"no cart","stack":"TypeError: no cart at connector.js:1"}}""")

        WebStore.waitFor { web.dialog("error_dialog")?.view != null }
        assertTrue(web.dialog("error_dialog")!!.requireView().findViewById<TextView>(R.id.error_text).text.contains("TypeError: no cart at connector.js:1"))
        assertNull(web.dialog("dialog_loading_coupon"))
    }

    @Test
    fun theSavingCanBeSharedAndTheAppRated() {
        // SPRING10 lowers the cart to 85.0, a saving of $15.00 that the share text quotes.
        page = ShopPage(mapOf("SPRING10" to 85.0))
        page.loaded()
        applyFromTheScanPopup()
        page.playUntilDone()
        WebStore.waitFor { web.dialog("dialog_discount")?.view != null }
        val result = web.dialog("dialog_discount")!!.requireView()

        result.findViewById<ImageView>(R.id.dialog_coupon_discount_lr_share).performClick()
        val chooser = shadowOf(web.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Just got discount $15.00 in Urban Threads"))

        // Confirming the result starts the in-app review flow and removes the popup.
        result.findViewById<TextView>(R.id.dialog_coupon_discount_tv_ok).performClick()
        WebStore.waitFor { web.activity.reviewInfo != null }
        assertFalse(web.dialog("dialog_discount")?.isAdded == true)
    }

    companion object {
        /**
         * The id cannot contain quotes; the expression runs up to the closing parenthesis and
         * semicolon.
         */
        private val CALL = Regex("""runAndCallback\("([^"]+)", (.*)\);""")
    }
}
