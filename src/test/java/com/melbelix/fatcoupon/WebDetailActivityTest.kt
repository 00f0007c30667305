/*
 * Runs the in-app browser through WebStore, which opens it on a store product served by a
 * FakeBackend. It checks the first load through the cash-back redirect with the user's token as a
 * header, and the titles, loading cover and promo count. It also checks back, forward and refresh,
 * the points button by sign-in state, the reload offer after a scan, and that some stores open
 * outside the app.
 */
package com.melbelix.fatcoupon

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melbelix.fatcoupon.me.IntegralActivity
import com.melbelix.fatcoupon.me.Login1Activity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Shopping a store's site in the in-app browser. */
@RunWith(RobolectricTestRunner::class)
class WebDetailActivityTest {
    private lateinit var web: WebStore

    @Before
    fun start() {
        web = WebStore()
    }

    @After
    fun stop() = web.close()

    @Test
    fun storeOpensThroughTheCashBackRedirectWithTheUsersToken() {
        web.signIn()
        val activity = web.open()

        val page = shadowOf(web.webView)
        // The store page's URL is encoded into the redirect's url parameter, next to storeId=1,
        // and the token goes in the "authorization" header.
        assertEquals("https://service.dealhub.example/redirect?url=${Uri.encode("${web.backend.url}shop/1?product=1")}&storeId=1", page.lastLoadedUrl)
        assertEquals(web.token, page.lastAdditionalHttpHeaders["authorization"])
        assertEquals("Urban Threads", activity.findViewById<TextView>(R.id.web_tv_title).text.toString())
        assertEquals("We are taking you to Urban Threads.", activity.findViewById<TextView>(R.id.load_web_tv_name).text.toString())

        // Page-load callbacks and 100% progress hide the loading cover. The promo count arrives
        // later from the backend, so it is polled.
        page.performSuccessfulPageLoadClientCallbacks()
        web.webView.webChromeClient!!.onProgressChanged(web.webView, 100)
        assertEquals(View.GONE, activity.findViewById<LinearLayout>(R.id.load_web_lr_all).visibility)
        WebStore.waitFor { activity.findViewById<TextView>(R.id.web_tv_code).text.toString() == "3 active promo codes" }
    }

    @Test
    fun backForwardAndRefreshMoveTheWebView() {
        val activity = web.open()
        val page = shadowOf(web.webView)
        // Two history entries make back and forward possible; refresh reloads the current URL, the
        // last one pushed.
        page.pushEntryToHistory("${web.backend.url}shop/1")
        page.pushEntryToHistory("${web.backend.url}shop/1?cart")

        activity.findViewById<LinearLayout>(R.id.web_lr_back).performClick()
        assertEquals(1, page.goBackInvocations)
        activity.findViewById<LinearLayout>(R.id.web_lr_forward).performClick()
        assertEquals(1, page.goForwardInvocations)
        activity.findViewById<LinearLayout>(R.id.web_lr_refresh).performClick()
        assertEquals("${web.backend.url}shop/1?cart", page.lastLoadedUrl)

        // With more history, the system back press also goes back in the web view, raising the
        // count to 2.
        listOf("shop/2", "shop/3", "shop/4").forEach { page.pushEntryToHistory("${web.backend.url}$it") }
        activity.onBackPressed()
        assertEquals(2, page.goBackInvocations)
    }

    @Test
    fun pointsButtonOpensCoinsWhenSignedInAndSignInOtherwise() {
        // Signed out, the points button leads to sign-in; the first WebStore is then closed and a
        // signed-in one opened for the second case.
        val signedOut = web.open()
        signedOut.findViewById<ImageView>(R.id.web_iv_point).performClick()
        assertEquals(Login1Activity::class.java.name, shadowOf(signedOut).nextStartedActivity.component!!.className)
        web.close()

        web = WebStore()
        web.signIn()
        val signedIn = web.open()
        signedIn.findViewById<ImageView>(R.id.web_iv_point).performClick()
        assertEquals(IntegralActivity::class.java.name, shadowOf(signedIn).nextStartedActivity.component!!.className)
    }

    @Test
    fun scanOffACheckoutPageOffersToReloadIt() {
        val activity = web.open()
        // Progress reaches 100 before the scan. The reload dialog's button loads the redirect URL
        // again, and the dialog then closes.
        web.webView.webChromeClient!!.onProgressChanged(web.webView, 100)
        activity.findViewById<ImageView>(R.id.web_iv_scan).performClick()
        WebStore.waitFor { web.dialog("reload_page_dialog")?.view != null }

        web.dialog("reload_page_dialog")!!.requireView().findViewById<TextView>(R.id.dialog_tv_reload).performClick()
        assertEquals("https://service.dealhub.example/redirect?url=${Uri.encode("${web.backend.url}shop/1?product=1")}&storeId=1", shadowOf(web.webView).lastLoadedUrl)
        WebStore.waitFor { web.dialog("reload_page_dialog") == null }
    }

    @Test
    fun browserStoresOpenOutsideTheApp() {
        // Product 8's store gives a VIEW intent to the redirect host with storeId 5.
        val intent = web.startFromProduct("8")

        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("service.dealhub.example", intent.data!!.host)
        assertEquals("5", intent.data!!.getQueryParameter("storeId"))
    }
}
