package com.melbelix.fatcoupon.home

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.dialog.DealCommentReportDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeDealsDetailActivityTest : HomeTestBase() {

    private fun open(): HomeDealsDetailActivity {
        val screen = launch(HomeDealsDetailActivity::class.java, Intent().putExtra("id", "1"))
        awaitMain { backend.calls.any { it.path == "products/random" } && backend.calls.any { it.path == "deals/1/comments" } }
        awaitMain()
        return screen
    }

    private fun HomeDealsDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun HomeDealsDetailActivity.comments() = findViewById<RecyclerView>(R.id.deal_detail_rv_reviews)

    @Test
    fun dealShowsItsItemsCommentsAndStoreItemsAndIsSavedAndUnsaved() {
        signIn()
        val screen = open()
        assertEquals("Denim jacket", screen.text(R.id.deal_detail_tv_title))
        assertTrue(screen.text(R.id.deal_detail_tv_discount).contains("$39.99"))
        assertTrue(screen.text(R.id.deal_detail_tv_type).endsWith("| Urban Threads"))
        val items = screen.findViewById<RecyclerView>(R.id.deal_detail_rv_items)
        assertEquals(2, items.adapter!!.itemCount)
        assertEquals("Denim jacket S", items.row(0).findViewById<TextView>(R.id.item_deals_detail_tv_name).text.toString())
        assertEquals("$39.99", items.row(0).findViewById<TextView>(R.id.item_deals_detail_tv_price).text.toString())
        assertEquals(2, screen.comments().adapter!!.itemCount)
        assertEquals("1", lastCall("products/random").params["storeId"])
        assertEquals(2, screen.findViewById<RecyclerView>(R.id.deal_detail_rv).adapter!!.itemCount)
        assertTrue(backend.calls.any { it.path == "deals/1/browse" })

        // the demo user saved this deal before
        val heart = screen.findViewById<ImageView>(R.id.deal_detail_iv_collection)
        assertEquals(R.mipmap.icon_wish_select, shadowOf(heart.drawable).createdFromResId)
        assertEquals("12", screen.text(R.id.deal_detail_tv_collection))
        afterCalls("deals/1/unfavorite") { screen.findViewById<View>(R.id.deal_detail_lr_collection).performClick() }
        assertEquals(R.mipmap.icon_wish_normal, shadowOf(heart.drawable).createdFromResId)
        assertEquals("11", screen.text(R.id.deal_detail_tv_collection))
        waitClickTrigger()
        afterCalls("deals/1/favorite") { screen.findViewById<View>(R.id.deal_detail_lr_collection).performClick() }
        assertEquals("12", screen.text(R.id.deal_detail_tv_collection))
    }

    @Test
    fun commentsAreWrittenVotedReportedAndDeleted() {
        signIn()
        val screen = open()
        val input = screen.findViewById<EditText>(R.id.deal_detail_ed_comment)
        input.setText("short")
        val before = apiCalls()
        screen.findViewById<View>(R.id.deal_detail_tv_comment_sm).performClick()
        awaitMain()
        assertEquals(before, apiCalls())
        assertEquals("Comment text must be at least 10 characters.", toastText())

        input.setText("Fits true to size, good deal.")
        waitClickTrigger()
        afterCalls("deals/1/comments", method = "GET") { screen.findViewById<View>(R.id.deal_detail_tv_comment_sm).performClick() }
        assertEquals("Fits true to size, good deal.", backend.calls.last { it.path == "deals/1/comments" && it.method == "POST" }.params["content"])
        assertEquals(3, screen.comments().adapter!!.itemCount)
        assertEquals("", input.text.toString())
        val mine = screen.comments().row(0)
        assertEquals(View.VISIBLE, mine.findViewById<View>(R.id.item_review_iv_delete).visibility)

        // comment 1 (the last row, one upvote already): up, then switched to down
        afterCalls("deals/1/comments", method = "GET") { screen.comments().row(2).findViewById<View>(R.id.item_review_lr_fabulous).performClick() }
        assertEquals("2", screen.comments().row(2).findViewById<TextView>(R.id.item_review_tv_fabulous).text.toString())
        afterCalls("deals/1/comments/1/downvote") { screen.comments().row(2).findViewById<View>(R.id.item_review_lr_unfabulous).performClick() }
        awaitMain()
        assertTrue(backend.calls.any { it.path == "deals/1/comments/1/unupvote" })
        assertEquals("1", screen.comments().row(2).findViewById<TextView>(R.id.item_review_tv_fabulous).text.toString())
        assertEquals("1", screen.comments().row(2).findViewById<TextView>(R.id.item_review_tv_unfabulous).text.toString())

        screen.comments().row(1).findViewById<View>(R.id.item_review_iv_report).performClick()
        awaitMain()
        (screen.supportFragmentManager.findFragmentByTag("deal_report_dialog") as DealCommentReportDialog)
            .requireView().findViewById<View>(R.id.deal_report_tv_yes).performClick()
        awaitMain()
        assertEquals(R.mipmap.icon_report_select,
            shadowOf(screen.comments().row(1).findViewById<ImageView>(R.id.item_review_iv_report).drawable).createdFromResId)

        val newId = backend.db.getAsJsonArray("dealComments").last().asJsonObject.get("id").asString
        afterCalls("deals/1/comments", method = "GET") {
            afterCalls("deals/1/comments/$newId", method = "DELETE") { screen.comments().row(0).findViewById<View>(R.id.item_review_iv_delete).performClick() }
        }
        assertEquals(2, screen.comments().adapter!!.itemCount)
    }

    @Test
    fun signedOutSavingAsksToSignIn() {
        val screen = open()
        val before = apiCalls()
        screen.findViewById<View>(R.id.deal_detail_lr_collection).performClick()
        awaitMain()
        assertEquals(before, apiCalls())
        assertTrue(nextStarted(screen)!!.component!!.className.endsWith("me.Login1Activity"))
    }
}
