/*
 * Tests the product detail screen for product 1 against the fake backend. It covers the shown
 * fields, the price tracking and wish-list toggles, sharing, the shop and redeem links, sections
 * that open one at a time, tip popups, and reviews that are written, voted on, reported, deleted
 * and paged. open() launches with a productId extra, waits for both the product's comments and the
 * random products requests, and then idles once more. tap() and review() wrap a click in
 * afterCalls, so assertions run after the matching request. For review(), they also run after the
 * comment list reload that follows. Tests that change data call signIn() first. The signed-out
 * test checks that clicks send nothing.
 */
package com.melbelix.fatcoupon.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.home.dialog.DealCommentReportDialog
import com.melbelix.fatcoupon.me.IntegralActivity
import fakebackend.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SingleItemDetailActivityTest : HomeTestBase() {

    /**
     * The screen counts as loaded only once both requests have been sent. The bare awaitMain after
     * that lets their replies be drawn.
     */
    private fun open(productId: String): SingleItemDetailActivity {
        val screen = launch(SingleItemDetailActivity::class.java, Intent().putExtra("productId", productId))
        awaitMain { backend.calls.any { it.path == "products/$productId/comments" } && backend.calls.any { it.path == "products/random" } }
        awaitMain()
        return screen
    }

    private fun SingleItemDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * The drawable resource an ImageView was created from, used to read each toggle's on or off
     * state.
     */
    private fun ImageView.res() = shadowOf(drawable).createdFromResId

    /** Clicks and waits until the backend got [path]. */
    private fun SingleItemDetailActivity.tap(id: Int, path: String, method: String = "POST") =
        afterCalls(path, method = method) { findViewById<View>(id).performClick() }

    @Test
    fun productPageShowsTheProductAndTracksWishListsSharesAndRedeems() {
        signIn()
        val screen = open("1")
        assertEquals("Linen shirt", screen.text(R.id.single_detail_tv_title))
        assertEquals("26.99", screen.text(R.id.single_detail_tv_fatcoupon))
        assertEquals("$49.99", screen.text(R.id.single_detail_tv_old_price))
        assertEquals("Urban Threads", screen.text(R.id.single_detail_tv_store_name))
        assertEquals("Breathable linen shirt", screen.text(R.id.single_detail_tv_des))
        assertEquals("4.5", screen.text(R.id.single_detail_tv_rate))
        assertEquals("3 Ratings", screen.text(R.id.single_detail_tv_sum_rate))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.single_detail_tv_store_tip).visibility)
        assertTrue(screen.findViewById<RecyclerView>(R.id.single_detail_rv).adapter!!.itemCount > 0)
        // Opening the product also records a browse call for it.
        assertTrue(backend.calls.any { it.path == "products/1/browse" })

        // Price tracking starts off. Each tap sends track or untrack in turn and flips the switch
        // icon to match.
        val track = screen.findViewById<ImageView>(R.id.single_detail_iv_price)
        assertEquals(R.mipmap.switch_off_detail, track.res())
        screen.tap(R.id.single_detail_iv_price, "products/1/track")
        assertEquals(R.mipmap.switch_on_detail, track.res())
        screen.tap(R.id.single_detail_iv_price, "products/1/untrack")
        assertEquals(R.mipmap.switch_off_detail, track.res())

        // the demo user has this product on the wish list already
        val wish = screen.findViewById<ImageView>(R.id.single_detail_iv_collection)
        assertEquals(R.mipmap.icon_wish_select, wish.res())
        screen.tap(R.id.single_detail_iv_collection, "products/1/unfavorite")
        assertEquals(R.mipmap.icon_wish_normal, wish.res())
        // The unfavorite reaches the backend's data: the first user's favoriteProducts no longer
        // contains "1".
        assertFalse(backend.db.getAsJsonArray("users")[0].asJsonObject.getAsJsonArray("favoriteProducts").any { it.asString == "1" })
        screen.tap(R.id.single_detail_iv_collection, "products/1/favorite")
        assertEquals(R.mipmap.icon_wish_select, wish.res())

        // Share starts a chooser that wraps a text intent beginning with the product title and a
        // newline.
        screen.findViewById<View>(R.id.single_detail_iv_share).performClick()
        val chooser = nextStarted(screen)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Linen shirt\n"))

        // The get button opens the store's shop page with the product as a query parameter. It
        // also passes the store id and cash-back text.
        screen.findViewById<View>(R.id.single_detail_tv_get).performClick()
        nextStarted(screen)!!.let {
            assertEquals(WebDetailActivity::class.java.name, it.component!!.className)
            assertEquals(backend.url + "shop/1?product=1", it.getStringExtra("url"))
            assertEquals("1", it.getStringExtra("store_id"))
            assertEquals("5%", it.getStringExtra("backPrice"))
        }

        // The redeem icon opens IntegralActivity.
        screen.findViewById<View>(R.id.single_detail_iv_redeem).performClick()
        assertEquals(IntegralActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun signedOutTrackingAsksToSignInAndSendsNothing() {
        val screen = open("1")
        val before = apiCalls()
        // Signed out, neither the tracking tap nor the wish-list tap reaches the API. A sign-in
        // screen is started instead.
        screen.findViewById<View>(R.id.single_detail_iv_price).performClick()
        screen.findViewById<View>(R.id.single_detail_iv_collection).performClick()
        awaitMain()
        assertEquals(before, apiCalls())
        assertTrue(nextStarted(screen)!!.component!!.className.endsWith("me.Login1Activity"))
    }

    @Test
    fun sectionsOpenOneAtATime() {
        val screen = open("1")
        // Opening one section closes the one before it: description, then reviews, then shipping.
        screen.findViewById<View>(R.id.single_detail_lr_des).performClick()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.single_detail_tv_des).visibility)
        screen.findViewById<View>(R.id.single_detail_lr_reviews).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.single_detail_tv_des).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.single_detail_rv_reviews).visibility)
        screen.findViewById<View>(R.id.single_detail_lr_shipping).performClick()
        assertEquals(View.GONE, screen.findViewById<View>(R.id.single_detail_rv_reviews).visibility)
        assertEquals("Free shipping", screen.text(R.id.single_detail_tv_shipping))
    }

    @Test
    fun couponCountAndPriceAlertTipsPopUp() {
        val screen = open("1")
        // The coupon count is 3 and tapping it shows a popup that mentions the three coupons. The
        // price tip reuses the same popup layout with its own text.
        assertEquals("3", screen.text(R.id.single_detail_tv_coupon))
        screen.findViewById<View>(R.id.single_detail_tv_coupon).performClick()
        val coupons = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(coupons.isShowing)
        assertTrue(coupons.contentView.findViewById<TextView>(R.id.pop_single_tv_content).text.contains("test 3 active coupons"))
        coupons.dismiss()
        screen.findViewById<View>(R.id.single_detail_iv_price_tip).performClick()
        val tip = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("Get notified when the price drops.", tip.contentView.findViewById<TextView>(R.id.pop_single_tv_content).text.toString())
    }

    private fun SingleItemDetailActivity.reviews() = findViewById<RecyclerView>(R.id.single_detail_rv_reviews)

    /**
     * The inner wait covers the vote or delete request. The outer wait covers the GET reload it
     * triggers, so rows are read from the refreshed list.
     */
    private fun SingleItemDetailActivity.review(pos: Int, id: Int, path: String, method: String = "POST") {
        afterCalls("products/1/comments", method = "GET") { afterCalls(path, method = method) { reviews().row(pos).findViewById<View>(id).performClick() } }
    }

    @Test
    fun reviewsAreWrittenVotedTakenBackDeletedAndReported() {
        signIn()
        val screen = open("1")
        // Reviews sit in a collapsed section, so it is opened first. The name field shows the
        // signed-in demo user.
        screen.findViewById<View>(R.id.single_detail_lr_reviews).performClick()
        assertEquals(3, screen.reviews().adapter!!.itemCount)
        assertEquals("Demo User", screen.text(R.id.single_detail_tv_name))

        val input = screen.findViewById<EditText>(R.id.single_detail_ed_reviews_input)
        val submit = screen.findViewById<TextView>(R.id.single_detail_tv_reviews_sm)
        // The submit button tracks the input: the padded short text leaves it disabled, and the
        // full sentence enables it.
        input.setText("  too short ")
        assertFalse(submit.isEnabled)
        input.setText("Soft fabric, true to size.")
        assertTrue(submit.isEnabled)
        screen.tap(R.id.single_detail_tv_reviews_sm, "products/1/comments")
        // The new review is listed first, which pushes comment 1 from row 2 to row 3 for the votes
        // below.
        awaitMain { screen.reviews().adapter!!.itemCount == 4 }
        assertEquals("", input.text.toString())
        val mine = screen.reviews().row(0)
        assertEquals("Soft fabric, true to size.", mine.findViewById<TextView>(R.id.item_review_tv_content).text.toString())
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.item_review_iv_delete).visibility)

        // comment 1 (now row 3): up, take back, up again, then switch to down
        screen.review(3, R.id.item_review_lr_fabulous, "products/1/comments/1/upvote")
        assertEquals("2", screen.reviews().row(3).findViewById<TextView>(R.id.item_review_tv_fabulous).text.toString())
        screen.review(3, R.id.item_review_lr_fabulous, "products/1/comments/1/unupvote")
        assertEquals("1", screen.reviews().row(3).findViewById<TextView>(R.id.item_review_tv_fabulous).text.toString())
        screen.review(3, R.id.item_review_lr_fabulous, "products/1/comments/1/upvote")
        // Moving an upvote to a downvote also sends unupvote. That leaves the row at one up and
        // one down.
        screen.review(3, R.id.item_review_lr_unfabulous, "products/1/comments/1/downvote")
        assertTrue(backend.calls.any { it.path == "products/1/comments/1/unupvote" })
        val row = screen.reviews().row(3)
        assertEquals("1", row.findViewById<TextView>(R.id.item_review_tv_fabulous).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.item_review_tv_unfabulous).text.toString())

        // report: confirmed in the dialog, kept on the row
        screen.reviews().row(2).findViewById<View>(R.id.item_review_iv_report).performClick()
        awaitMain()
        // Product reviews reuse the deal report dialog class, here under the tag
        // product_report_dialog.
        val dialog = (screen as FragmentActivity).supportFragmentManager.findFragmentByTag("product_report_dialog") as DealCommentReportDialog
        dialog.requireView().findViewById<View>(R.id.deal_report_tv_yes).performClick()
        awaitMain()
        assertEquals(R.mipmap.icon_report_select, shadowOf(screen.reviews().row(2).findViewById<ImageView>(R.id.item_review_iv_report).drawable).createdFromResId)

        // The last stored product comment is the review just written, and its id forms the DELETE
        // path.
        val newId = backend.db.getAsJsonArray("productComments").last().asJsonObject.get("id").asString
        screen.review(0, R.id.item_review_iv_delete, "products/1/comments/$newId", "DELETE")
        assertEquals(3, screen.reviews().adapter!!.itemCount)
    }

    @Test
    fun reviewsPageFiveAtATime() {
        // The test data already has three reviews for product 1. Four more make seven: five on
        // page 1 and two on page 2, so the total shows 2.
        repeat(4) { backend.add("productComments", obj("productId" to "1", "userId" to "3", "content" to "Review $it")) }
        val screen = open("1")
        screen.findViewById<View>(R.id.single_detail_lr_reviews).performClick()
        assertEquals(5, screen.reviews().adapter!!.itemCount)
        assertEquals("2", screen.text(R.id.single_detail_tv_total))
        assertEquals(View.VISIBLE, screen.findViewById<LinearLayout>(R.id.single_detail_lr_reviews_page).visibility)
        // Next requests pageNum 2, which holds the two remaining reviews.
        screen.tap(R.id.single_detail_tv_next, "products/1/comments", "GET")
        assertEquals("2", screen.text(R.id.single_detail_tv_page))
        assertEquals(2, screen.reviews().adapter!!.itemCount)
        assertEquals("2", lastCall("products/1/comments").params["pageNum"])
        // On the last page, Next sends no request.
        val before = apiCalls()
        screen.findViewById<View>(R.id.single_detail_tv_next).performClick()
        awaitMain()
        assertEquals(before, apiCalls())
        // Previous goes back to page 1 with another GET.
        screen.tap(R.id.single_detail_tv_previous, "products/1/comments", "GET")
        assertEquals("1", screen.text(R.id.single_detail_tv_page))
    }
}
