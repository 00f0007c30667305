/*
 * Drives the coin and task screens of the account area in Robolectric against the fake backend
 * inherited from SignedInTest, which also provides the demo user record used to check the coin
 * balance. Each test builds an activity, waits for its list to fill from the backend, and taps
 * rows, buttons or dialog buttons. It then checks the backend's recorded calls, the toast, the
 * screen text, or the intent the activity started next. The task-centre test builds
 * TaskListActivity twice, so the progress saved by the first instance is read by a fresh one.
 */
package com.melbelix.fatcoupon.me

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.home.HomeDailyActivity
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.dialogView
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.open
import com.melbelix.fatcoupon.me.MeTestSupport.row
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.me.adapter.CheckChildAdapter
import fakebackend.obj
import fakebackend.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Gift cards for coins, how to earn, the task centre and its guides, and the about/help pages. */
@RunWith(RobolectricTestRunner::class)
class TasksAndPagesTest : SignedInTest() {
    @Test
    fun redeemCoinsForAGiftCard() {
        // Adds a card to the backend's giftCards array before the screen is built, so the first
        // load already includes it; its id must match the redeem path awaited below.
        backend.arr("giftCards").add(obj("id" to "6239982d6cdbb50015bf74f1", "title" to "Coin Card", "subtitle" to "Any store", "cost" to 500, "price" to "5.00"))
        val redeem = Robolectric.buildActivity(IntegralRedeemActivity::class.java).setup().get()
        val list = redeem.findViewById<RecyclerView>(R.id.integral_redeem_rv)
        // Waits until the adapter has at least as many rows as the backend has cards, so the test
        // holds whatever cards the backend starts with; the title search below then finds the
        // added card at any position.
        awaitMain { (list.adapter?.itemCount ?: 0) >= backend.arr("giftCards").size() }
        (0 until list.adapter!!.itemCount).map { row(list, it) }
            .first { it.findViewById<TextView>(R.id.item_redeem_tv_title).text.toString() == "Coin Card" }
            .findViewById<View>(R.id.item_redeem_tv_btn).performClick()

        // The row's button only opens a confirmation dialog fragment tagged dialog_gift_card; the
        // redeem request is sent after its yes button is pressed.
        dialogView(redeem, "dialog_gift_card").findViewById<View>(R.id.gift_card_tv_yes).performClick()

        awaitCall(backend, "POST giftCards/6239982d6cdbb50015bf74f1/redeem")
        awaitMain { toastText() == "Successful!" }
        // The balance is read from the demo user record on the backend side, so this checks that
        // the server deducted the cost, not just what the screen shows.
        assertEquals(700, demo.get("point").asInt)
        // Each redemption appends a request that should carry a code; last() picks the one this
        // test made.
        assertNotNull(backend.all("redeemRequests").last().s("code"))
        // The coin count on screen can update after the toast appears, so it is awaited rather
        // than asserted at once.
        awaitMain { text(redeem, R.id.integral_redeem_tv_fc) == "700" }
    }

    @Test
    fun howToEarnListsDailyAndOneTimeTasks() {
        val earn = Robolectric.buildActivity(CheckListActivity::class.java).setup().get()
        val list = earn.findViewById<RecyclerView>(R.id.check_list_rv)
        awaitMain { list.adapter!!.itemCount == 4 } // each title with its task list below it
        assertEquals("Daily Tasks", row(list, 0).findViewById<TextView>(R.id.item_check_tv_title).text.toString())
        assertEquals("One-time Tasks", row(list, 2).findViewById<TextView>(R.id.item_check_tv_title).text.toString())
        // Each task-list row holds a nested RecyclerView whose CheckChildAdapter data gives the
        // task titles in display order, so rows 1 and 3 are read through it.
        fun tasks(at: Int) = (row(list, at).findViewById<RecyclerView>(R.id.item_check_rv).adapter as CheckChildAdapter).data.map { it.title }
        assertEquals(listOf("Daily check-in", "Visit a store", "View a product", "View a deal"), tasks(1))
        assertEquals(listOf("Invite a friend", "First purchase"), tasks(3))
        click(earn, R.id.check_list_tv_bottom)
        // Only the target class of the started intent is checked, not its extras.
        assertEquals(WebPolicyActivity::class.java.name, next(earn)!!.component!!.className)
    }

    @Test
    fun taskCentreKeepsTodaysProgressAndOpensItsGuides() {
        var tasks = Robolectric.buildActivity(TaskListActivity::class.java).setup().get()
        var list = tasks.findViewById<RecyclerView>(R.id.task_list_rv)
        awaitMain { list.adapter!!.itemCount == 6 } // check-in, one brand, three fixed tasks, footer
        assertEquals(listOf("Daily check-in", "First purchase", "View a product", "View a deal", "Visit a store"),
            (0..4).map { row(list, it).findViewById<TextView>(R.id.item_task_tv_title).text.toString() })

        row(list, 2).performClick() // the products guide
        val guide = open(tasks, TaskDetailActivity::class.java)
        // The guide is told which task was tapped through the click_item extra, which carries the
        // row position, here 2 for the products row.
        assertEquals(2, guide.intent.getIntExtra("click_item", 0))
        click(guide, R.id.task_detail_tv_go_products)
        assertEquals(HomeDailyActivity::class.java.name, next(guide)!!.component!!.className)
        row(list, 0).performClick() // check in
        awaitCall(backend, "POST user/checkIn")
        // The done counter reads 2 after check-in because the products guide opened above also
        // counts, as the done marks below confirm.
        awaitMain { text(tasks, R.id.task_list_tv_doing) == "2" }

        // the progress is kept on the device: a new visit shows the same rows done
        tasks = Robolectric.buildActivity(TaskListActivity::class.java).setup().get()
        list = tasks.findViewById(R.id.task_list_rv)
        awaitMain { list.adapter!!.itemCount == 6 && text(tasks, R.id.task_list_tv_doing) == "2" }
        // Rows 0 and 2, check-in and the viewed-product task, show their done mark; the undone
        // rows are INVISIBLE rather than GONE, so the row layout stays the same.
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE, View.VISIBLE, View.INVISIBLE, View.INVISIBLE),
            (0..4).map { row(list, it).findViewById<View>(R.id.item_task_iv_complete).visibility })

        row(list, 5).performClick() // the footer: the browser extension guide
        open(tasks, ExtensionDetailActivity::class.java)
    }

    @Test
    fun helpAboutContactAndTheTutorialAgain() {
        val main = MeTestSupport.openAccountTab()
        click(main, R.id.mine_tv_help)
        // Help starts a web page whose address is passed in the url extra.
        assertEquals("https://www.shop.example/policy", next(main)!!.getStringExtra("url"))
        click(main, R.id.mine_tv_about)
        // open returns the started activity built from the intent it was given, so the clicks
        // below act on the about screen.
        val about = open(main, AboutUsActivity::class.java)

        click(about, R.id.about_tv_fb)
        val contact = open(about, WebPolicyActivity::class.java)
        // The contact page reuses WebPolicyActivity, and only its title tells it apart from the
        // policy page.
        assertEquals("Contact Us", text(contact, R.id.web_tv_title))
        // All three buttons are tapped on the same about screen, and each open takes the next
        // intent it started, in order.
        click(about, R.id.about_tv_coins)
        open(about, IntegralActivity::class.java)
        click(about, R.id.about_tv_tutorial)
        open(about, BootPageActivity::class.java)
    }
}
