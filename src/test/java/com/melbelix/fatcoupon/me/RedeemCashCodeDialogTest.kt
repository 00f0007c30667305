/*
 * Checks RedeemCashCodeDialog, hosted in IntegralRedeemActivity, against the backend replacement.
 * buy() builds the sheet by hand from the backend's coupon type 1, with coin preselected and any
 * other payment types appended. It optionally taps a row, confirms in the sheet and then in the
 * nested RedeemCodeConfirmDialog, and returns the sheet with a one-slot array that the sheet's
 * callBack fills with the code. Each test then waits for backend calls, a toast or that slot. It
 * checks the user's coins, the order records and whether the sheet stayed open.
 */
package com.melbelix.fatcoupon.me

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.me.bean.IntegralRedeemCodeBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.me.dialog.RedeemCashCodeDialog
import com.melbelix.fatcoupon.me.dialog.RedeemCodeConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Buying a store's coupon code with coins in the code sheet (RedeemCashCodeDialog). */
@RunWith(RobolectricTestRunner::class)
class RedeemCashCodeDialogTest : SignedInTest() {
    /**
     * Shows the sheet for coupon type 1 with coins chosen, taps the [pick] row if given, confirms, and returns the sheet
     * and the code it hands on.
     */
    private fun buy(vararg others: String, pick: Int? = null): Pair<RedeemCashCodeDialog, Array<String?>> {
        // The activity serves only as a host whose fragment manager shows the sheet.
        val host = Robolectric.buildActivity(IntegralRedeemActivity::class.java).setup().get() as FragmentActivity
        val type = backend.findBy("couponTypes", "id", "1")!!
        // Title, points and price are copied from the backend's coupon type so the sheet shows the
        // values the backend will charge.
        val item = IntegralRedeemCodeBean.DataBean().apply {
            id = "1"; title = type.get("title").asString; points = type.get("points").asString; price = type.get("price").asString; isInStock = true
        }
        val coin = RedeemPaymentTypesBean().apply { this.type = "coin"; isEnabled = true; isSelect = true }
        // The callback writes into this one-element array so the test can read the handed-on code
        // afterwards.
        val code = arrayOfNulls<String>(1)
        // Coin is placed first at row 0, so the extra types start at row 1; pick = 1 selects the
        // first of them.
        val sheet = RedeemCashCodeDialog(item, arrayListOf(coin, *others.map { RedeemPaymentTypesBean().apply { this.type = it; isEnabled = true } }.toTypedArray())).apply { callBack = { code[0] = it } }
        sheet.show(host.supportFragmentManager, "dialog_redeem_cash_code")
        shadowOf(Looper.getMainLooper()).idle()
        // row waits until the sheet's list has the row bound before it is tapped.
        pick?.let { MeTestSupport.row(sheet.requireView().findViewById(R.id.dialog_redeem_cash_rv), it).performClick() }
        assertEquals(item.title, sheet.requireView().findViewById<TextView>(R.id.dialog_redeem_cash_tv_title).text.toString())
        // The confirm dialog is shown through the sheet's childFragmentManager, so it is looked up
        // there and not in the host's manager.
        sheet.requireView().findViewById<View>(R.id.dialog_redeem_cash_tv_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        (sheet.childFragmentManager.findFragmentByTag("dialog_redeem_confirm") as RedeemCodeConfirmDialog)
            .requireView().findViewById<View>(R.id.deal_redeem_pay_tv_open).performClick()
        return sheet to code
    }

    @Test
    fun buysACouponCodeWithCoins() {
        val (sheet, code) = buy()
        val create = awaitCall(backend, "POST user/redeemRequests")
        // The create call carries the coupon type's id as redeemableCouponTypeId.
        assertEquals("1", create.params["redeemableCouponTypeId"])
        awaitMain { code[0] != null }
        assertEquals("UTX-1001", code[0])
        assertEquals(400, demo.get("point").asInt)
        val order = backend.all("codeOrders").single()
        // A coin purchase records status "100" and paymentMethod "1"; the third test sends Alipay
        // as "2".
        assertEquals(listOf("100", "1", "android"), listOf(order.get("status").asString, order.get("paymentMethod").asString, order.get("device").asString))
        // Either flag counts as the sheet having closed after the purchase.
        assertTrue(sheet.isRemoving || sheet.dialog == null)
    }

    @Test
    fun tooFewCoinsAreRefusedAndTheSheetStays() {
        // The seed user's coins are set straight on the backend record, leaving too few for coupon
        // type 1.
        demo.addProperty("point", "100")
        val (sheet, code) = buy()
        awaitMain { toastText() == "You don't have enough coins" }
        assertNull(code[0])
        assertEquals(100, demo.get("point").asInt)
        // The coupon type still holds both its codes, so a refused purchase hands none out.
        assertEquals(2, backend.findBy("couponTypes", "id", "1")!!.getAsJsonArray("codes").size())
        // The sheet is still attached after the refusal.
        assertTrue(sheet.isAdded)
    }

    @Test
    fun theChosenPaymentTypeIsTheOneSent() {
        // Row 1 is the appended Alipay type, because coin occupies row 0.
        val (_, code) = buy("alipay", pick = 1)
        // Matching on the path ending "/pay" finds the pay call whatever precedes it in the path.
        awaitMain { backend.calls.any { it.path.endsWith("/pay") } }
        assertEquals("2", backend.calls.last { it.path.endsWith("/pay") }.params["paymentMethod"]) // Alipay
        // The backend refuses this method, so no code reaches the callback.
        awaitMain { toastText() == "This payment method is not available" }
        assertNull(code[0])
    }
}
