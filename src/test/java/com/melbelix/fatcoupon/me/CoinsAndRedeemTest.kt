/*
 * Robolectric tests for the coins screen, the redeem screen and its history, each built with
 * Robolectric.buildActivity for a signed-in user whose profile is held in demo and served by
 * backend. Each test taps through the screen's views and dialogs, waits with awaitCall for the
 * expected request and with awaitMain for its effect, and then checks the shown text, a toast or
 * the stored coin balance. Dialogs are fetched by fragment tag through the dialog helper, which
 * idles the looper before looking.
 */
package com.melbelix.fatcoupon.me

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.open
import com.melbelix.fatcoupon.me.MeTestSupport.row
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.utils.RegixUtil
import fakebackend.obj
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Coins (balance, check-in calendar, history tab) and redeeming them for a gift card or cash. */
@RunWith(RobolectricTestRunner::class)
class CoinsAndRedeemTest : SignedInTest() {
    /**
     * Idles the main looper first so a dialog shown by the last click has its fragment transaction
     * committed; the cast throws when the tag is missing or the fragment is not a
     * BaseDialogFragment, and requireView throws when it has no view yet.
     */
    private fun dialog(activity: FragmentActivity, tag: String): View {
        shadowOf(Looper.getMainLooper()).idle()
        return (activity.supportFragmentManager.findFragmentByTag(tag) as BaseDialogFragment).requireView()
    }

    @Test
    fun coinsScreenShowsBalanceMarksTodayAfterCheckInAndOpensCoinsHistory() {
        // setup drives the activity through create, start and resume, so the screen's first
        // requests go out here.
        val coins = Robolectric.buildActivity(IntegralActivity::class.java).setup().get()
        awaitCall(backend, "GET user/checkIn/summary")
        // The expected text is the stored point string grouped by RegixUtil.splitThree, so the
        // test follows whatever balance demo holds instead of a fixed number.
        awaitMain { text(coins, R.id.integral_tv_point) == RegixUtil.splitThree(demo.get("point").asString) }

        click(coins, R.id.integral_lr_check)
        awaitCall(backend, "POST user/checkIn")
        // After the check-in POST, the check-in area must end up disabled.
        awaitMain { !coins.findViewById<View>(R.id.integral_lr_check).isEnabled }

        click(coins, R.id.integral_tv_history)
        val history = open(coins, TranHistoryActivity::class.java)
        // The history screen must open on the tab titled Coins History, found through the pager's
        // current item.
        assertEquals("Coins History", history.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tran_history_tab)
            .getTabAt(history.findViewById<ViewPager>(R.id.tran_history_vp).currentItem)!!.text)
    }

    @Test
    fun redeemForCashToASavedPaypalAccount() {
        demo.addProperty("point", "5000")
        val redeem = Robolectric.buildActivity(IntegralRedeemActivity::class.java).setup().get()
        val list = redeem.findViewById<RecyclerView>(R.id.integral_redeem_rv)
        // the dialog offers the payout types and saved accounts loaded by then
        awaitMain { redeem.viewModel.paymentTypesData.value != null && redeem.viewModel.paymentLisData.value != null }
        row(list, 0).findViewById<View>(R.id.item_redeem_tv_btn).performClick()

        val cash = dialog(redeem, "dialog_redeem_cash")
        val types = cash.findViewById<RecyclerView>(R.id.dialog_redeem_cash_rv)
        row(types, 4).performClick() // zelle, check, alipay, card, paypal: the saved one is paypal
        cash.findViewById<View>(R.id.dialog_redeem_cash_tv_ok).performClick()
        dialog(redeem, "dialog_gift_card").findViewById<View>(R.id.gift_card_tv_yes).performClick()

        val call = awaitCall(backend, "POST giftCards/1/redeemWithPayment")
        // The saved paypal account chosen in the cash dialog reaches the request as paymentId "1".
        assertEquals("1", call.params["paymentId"])
        awaitMain { toastText() == "Successful!" }
        // The 5000 set above less this redemption leaves 4500, so the card in row 0 is expected to
        // cost 500 coins.
        assertEquals(4500, demo.get("point").asInt)
    }

    @Test
    fun tooFewCoinsIsRefused() {
        demo.addProperty("point", "100")
        // A card costing 500 against a balance of 100 is what forces the refusal.
        backend.arr("giftCards").add(obj("id" to "62399f4724efb5001230a6f0", "title" to "Coin Card", "subtitle" to "Any store",
            "cost" to 500, "price" to "5.00"))
        val redeem = Robolectric.buildActivity(IntegralRedeemActivity::class.java).setup().get()
        val list = redeem.findViewById<RecyclerView>(R.id.integral_redeem_rv)
        // Waits until the list has at least as many rows as the backend has cards, a count that
        // includes the card just added.
        awaitMain { (list.adapter?.itemCount ?: 0) >= backend.arr("giftCards").size() }
        // Found by title, since the test does not fix the added card's position in the list.
        val card = (0 until list.adapter!!.itemCount).map { row(list, it) }
            .first { it.findViewById<TextView>(R.id.item_redeem_tv_title).text.toString() == "Coin Card" }
        card.findViewById<View>(R.id.item_redeem_tv_btn).performClick()

        dialog(redeem, "dialog_gift_card").findViewById<View>(R.id.gift_card_tv_yes).performClick()

        awaitCall(backend, "POST giftCards/62399f4724efb5001230a6f0/redeem")
        awaitMain { toastText() == "You don't have enough coins" }
        // A refused redemption leaves the balance at the 100 set above.
        assertEquals(100, demo.get("point").asInt)
    }

    @Test
    fun redeemHistoryShowsTheGiftCardCodeAndPin() {
        val redeem = Robolectric.buildActivity(IntegralRedeemActivity::class.java).setup().get()
        click(redeem, R.id.redeem_lr_hisstory)
        val history = open(redeem, RedeemHistoryActivity::class.java)

        val list = history.findViewById<RecyclerView>(R.id.redeem_history_rv)
        awaitMain { row(list, 0).findViewById<View>(R.id.item_redeem_history_tv_type) != null } // not the empty view shown before the reply
        // mapNotNull skips positions that have no bound view holder; first throws if no shown row
        // has the type Redeemed.
        val redeemed = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.item_redeem_history_tv_type).text.toString() == "Redeemed" }
        assertEquals("GC5-7781-2203", redeemed.findViewById<TextView>(R.id.item_redeem_history_tv_via).text.toString())
        assertEquals("4410", redeemed.findViewById<TextView>(R.id.item_redeem_history_tv_comment).text.toString())
    }
}
