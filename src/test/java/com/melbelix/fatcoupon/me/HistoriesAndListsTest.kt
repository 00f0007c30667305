/*
 * Robolectric tests for the signed-in user's list screens: money histories in tabs, inviting
 * friends, favourites, the wish list, shopping trips and notifications, plus a check that dialogs
 * come back after the activity is recreated. Each screen is built with Robolectric.buildActivity.
 * Rows are read through texts, which waits for each row before reading it, and tabs through page,
 * which selects a pager page and waits for its fragment's view. The screen started by a tap is
 * taken from next and checked by opens. The hard-coded titles, ids and amounts match the data
 * served by backend, and some flows check both a toast and what the backend stored afterwards.
 */
package com.melbelix.fatcoupon.me

import android.content.ClipboardManager
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.dialog.ReportDialog
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.melbelix.fatcoupon.home.dialog.AddAlertsDialog
import com.melbelix.fatcoupon.home.dialog.CouponApplyingProcessPopup
import com.melbelix.fatcoupon.home.dialog.CouponDiscountDialog
import com.melbelix.fatcoupon.home.dialog.CouponUseDialog
import com.melbelix.fatcoupon.home.dialog.WebViewUrlDialog
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.row
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.me.dialog.GiftCardDialog
import com.melbelix.fatcoupon.me.dialog.RedeemCashCodeDialog
import com.melbelix.fatcoupon.me.dialog.RedeemCashDialog
import com.melbelix.fatcoupon.me.dialog.RedeemPayAddDialog
import com.melbelix.fatcoupon.me.dialog.SelectCountryDialog
import com.melbelix.fatcoupon.me.dialog.TranHistoryDialog
import com.melbelix.fatcoupon.publish.dialog.PubCancelFollowDialog
import com.melbelix.fatcoupon.publish.dialog.PubCommentBlockDeleteDialog
import fakebackend.s
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Money histories, inviting friends, favourites, wish list, shopping trips and notifications. */
@RunWith(RobolectricTestRunner::class)
class HistoriesAndListsTest : SignedInTest() {
    /** Texts of view [id] in the first [n] rows of [list] from row [from]. */
    private fun texts(list: RecyclerView, id: Int, n: Int, from: Int = 0) = (from until from + n).map {
        // Each row is awaited on its own before it is read; for n = 2 and from = 1, rows 1 and 2
        // are read and row 0 is skipped.
        awaitMain { row(list, it).findViewById<TextView>(id) != null } // not the empty view shown before the reply
        row(list, it).findViewById<TextView>(id).text.toString()
    }

    /** The list of tab [tab]'s page, after switching to it. */
    private fun page(pager: ViewPager, tab: Int, listId: Int): RecyclerView {
        // The page is selected before its fragment is fetched, and its list is read only once that
        // fragment has a view, since requireView throws otherwise.
        pager.currentItem = tab
        val page = (pager.adapter as PagerAdapter).getItem(tab)
        awaitMain { page.view != null }
        return page.requireView().findViewById(listId)
    }

    /**
     * Checks the started intent's class and, only when key is given, its string extra; a null
     * intent fails on the !!.
     */
    private inline fun <reified T> opens(intent: Intent?, key: String? = null, value: String? = null) {
        assertEquals(T::class.java.name, intent!!.component!!.className)
        if (key != null) assertEquals(value, intent.getStringExtra(key))
    }

    @Test
    fun historiesShowEachTabsOwnList() {
        val history = Robolectric.buildActivity(TranHistoryActivity::class.java).setup().get()
        // The sum is read right after setup, with no wait.
        assertEquals("1,500", text(history, R.id.tran_history_tv_sum))
        val pager = history.findViewById<ViewPager>(R.id.tran_history_vp)

        val orders = page(pager, 0, R.id.tran_rv)
        // Compared as a set, because the order of the two orders is not checked.
        assertEquals(setOf("OrderID: UT-1001", "OrderID: GH-2002"), texts(orders, R.id.item_tran_tv_order, 2).toSet())
        assertTrue("+ Extra 5% Bonus" in texts(orders, R.id.item_tran_tv_extra, 2)) // UT-1001 was a first order
        // Tab 1 is expected to hold a single row whose price reads 36.
        assertEquals(listOf("36"), texts(page(pager, 1, R.id.tran_rv), R.id.item_integral_history_tv_price, 1))
        // The coins tab is checked in order: three titles, with the daily check-in first.
        assertEquals(listOf("Daily check-in", "Cash back from Urban Threads", "Viewed a product"),
            texts(page(pager, 2, R.id.tran_rv), R.id.item_coin_history_tv_title, 3))
        assertEquals(listOf("Order GH-1999 was not tracked", "Order UT-0990 was not tracked"),
            texts(page(pager, 3, R.id.tran_rv), R.id.item_adjust_tv_desc, 2, from = 1)) // row 0 is the header
    }

    @Test
    fun inviteFriendsByLinkShareAndEmailThenSeeThem() {
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java).setup().get()
        val link = text(invite, R.id.invite_friend_tv_link)
        assertEquals("https://shop.example/auth/sign-up?referrer=DEMO1", link)
        click(invite, R.id.invite_friend_iv_copy)
        // The copy button must put the link in as the first clip item and show Copied!.
        assertEquals(link, invite.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied!", toastText())
        click(invite, R.id.invite_friend_iv_tw)
        // The share tap starts a chooser, so the link is read as EXTRA_TEXT of the intent wrapped
        // in its EXTRA_INTENT.
        assertEquals(link, next(invite)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        invite.findViewById<EditText>(R.id.invite_friend_ed).setText("sam@example.com")
        click(invite, R.id.invite_friend_tv_send)
        // An address that already belongs to an account is refused with a toast.
        awaitMain { toastText() == "This friend already has an account" }
        invite.findViewById<EditText>(R.id.invite_friend_ed).setText("new.friend@example.com")
        Thread.sleep(700) // taps closer than 600 ms count as one
        click(invite, R.id.invite_friend_tv_send)
        // Success is checked in the backend's mails store, by a mail whose to field is the new
        // address.
        awaitMain { backend.all("mails").any { it.s("to") == "new.friend@example.com" } }

        click(invite, R.id.invite_friend_tv_at)
        val friends = MeTestSupport.open(invite, InviteListActivity::class.java)
        // Both invited addresses must be listed, in any order.
        assertEquals(setOf("sam@example.com", "lee@example.com"),
            texts(friends.findViewById(R.id.push_notice_rv), R.id.item_invite_tv_email, 2).toSet())
    }

    @Test
    fun favouriteStoresAndDealsOpenTheirPages() {
        val favourites = Robolectric.buildActivity(CollectionActivity::class.java).setup().get()
        val pager = favourites.findViewById<ViewPager>(R.id.home_vp)
        val stores = page(pager, 0, R.id.deals_rv)
        assertEquals(listOf("Urban Threads", "Glow Lab"), texts(stores, R.id.item_deals_tv_title, 2))
        // Row 1 is Glow Lab, so its store page is expected to open with storeId 4.
        row(stores, 1).performClick()
        opens<HomeBrandActivity>(next(favourites), "storeId", "4")

        val deals = page(pager, 1, R.id.deals_rv)
        assertEquals(listOf("Denim jacket", "Wireless earbuds"), texts(deals, R.id.item_deals_tv_title, 2))
        // Row 1 is Wireless earbuds, so its deal page is expected to open with id 2.
        row(deals, 1).performClick()
        opens<HomeDealsDetailActivity>(next(favourites), "id", "2")
    }

    @Test
    fun wishListShowsFollowedProductsAndOpensOne() {
        val wishes = Robolectric.buildActivity(WishListActivity::class.java).setup().get()
        val list = wishes.findViewById<RecyclerView>(R.id.push_notice_rv)
        // Rows 1 and 2 are read, so row 2, clicked next, is Smart watch, which is expected to open
        // productId 3.
        assertEquals(listOf("Linen shirt", "Smart watch"), texts(list, R.id.item_hot_picks_tv_content, 2, from = 1))
        row(list, 2).performClick()
        opens<SingleItemDetailActivity>(next(wishes), "productId", "3")
    }

    @Test
    fun shoppingTripsListTheStoresVisited() {
        val trips = Robolectric.buildActivity(ShoppingTripsActivity::class.java).setup().get()
        val list = trips.findViewById<RecyclerView>(R.id.shopping_trip_rv)
        assertEquals(listOf("Gadget Hub", "Urban Threads"), texts(list, R.id.item_shopping_tv_name, 2))
        // The expected text uses the full-width colon U+FF1A, not an ASCII colon.
        assertEquals("TripID\uff1a2", texts(list, R.id.item_shopping_tv_trip_id, 1)[0])
        assertEquals("2024-02-25 13:40", texts(list, R.id.item_shopping_tv_time, 1)[0])
    }

    @Test
    fun notificationsOpenTheirTargets() {
        val notices = Robolectric.buildActivity(PushNotificationActivity::class.java).setup().get()
        val list = notices.findViewById<RecyclerView>(R.id.push_notice_rv)
        assertEquals(listOf("New coupons", "Price drop", "Daily tasks", "Hot deal"), texts(list, R.id.item_push_notice_tv_title, 4))
        // The titles are read first, and the test waits for the notifications request before
        // tapping any row.
        awaitCall(backend, "GET notifications")
        // Each row opens a different screen: store 1, product 3, the task list with no extra, and
        // deal 1.
        row(list, 0).performClick(); opens<HomeBrandActivity>(next(notices), "storeId", "1")
        row(list, 1).performClick(); opens<SingleItemDetailActivity>(next(notices), "productId", "3")
        row(list, 2).performClick(); opens<TaskListActivity>(next(notices))
        row(list, 3).performClick(); opens<HomeDealsDetailActivity>(next(notices), "id", "1")
    }

    @Test
    fun theBalanceHelpAndTheOtherDialogsComeBackAfterTheScreenTurns() {
        val screen = Robolectric.buildActivity(TranHistoryActivity::class.java).setup()
        // Tapping the sum's title shows the balance help under the tag dialog_tran.
        click(screen.get(), R.id.tran_history_tv_sum_title)
        assertEquals("Account Balance", MeTestSupport.dialogView(screen.get(), "dialog_tran").findViewById<TextView>(R.id.dialog_tran_tv_title).text.toString())
        val others = listOf(ReportDialog("1"), WebViewUrlDialog("https://shop.example/"), CouponApplyingProcessPopup(1, null),
            PubCancelFollowDialog(null), PubCommentBlockDeleteDialog(true), RedeemCashDialog(null, arrayListOf()),
            RedeemPayAddDialog(arrayListOf("PayPal")), GiftCardDialog("100", "$1", "Urban Threads"), SelectCountryDialog(mutableListOf()),
            RedeemCashCodeDialog(null, arrayListOf()), AddAlertsDialog(1), CouponDiscountDialog(null, 0, null), CouponUseDialog(null))
        // Each of the thirteen dialogs is shown under its class's simple name, so every tag is
        // different.
        others.forEach { it.show(screen.get().supportFragmentManager, it.javaClass.simpleName) }
        // Idling commits the show transactions, so the dialogs are in the fragment manager before
        // the state is saved.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // recreate destroys the activity and builds a new one from its saved state, so the
        // fragment manager makes the dialogs again itself, not through the constructors above.
        val restored = screen.recreate().get().supportFragmentManager
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(restored.findFragmentByTag("dialog_tran") is TranHistoryDialog)
        // The ?. turns a missing tag into null, which fails the match; only the class is compared,
        // not the constructor arguments.
        others.forEach { assertEquals(it.javaClass, restored.findFragmentByTag(it.javaClass.simpleName)?.javaClass) }
    }
}
