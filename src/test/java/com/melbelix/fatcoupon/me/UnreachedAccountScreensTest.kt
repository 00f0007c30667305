/*
 * Starts account screens directly by intent in Robolectric and checks them against a fake backend
 * that start() creates before each test and stop() shuts down after it. Tests that need a user
 * call signedIn() before building the activity; the login tests skip it because signing in is what
 * they check. List screens are read through loaded(), which waits on the BaseQuickAdapter's data
 * size. Private helpers build the login, payout-settings and saved-method screens, so each test
 * starts from the same state.
 */
package com.melbelix.fatcoupon.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.open
import com.melbelix.fatcoupon.me.MeTestSupport.row
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import fakebackend.FakeBackend
import fakebackend.obj
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Account screens nothing in the app starts (wallet, coin history, old e-mail login, old payout settings), started by intent. */
@RunWith(RobolectricTestRunner::class)
class UnreachedAccountScreensTest {
    private lateinit var backend: FakeBackend

    @Before
    fun start() {
        backend = MeTestSupport.startBackend()
    }

    @After
    fun stop() = backend.stop()

    /**
     * Signs the demo user in against this test's backend; it has to run before building any screen
     * that loads user data.
     */
    private fun signedIn() = MeTestSupport.signIn(backend)

    /**
     * Counts the adapter's data list, not itemCount, because BaseQuickAdapter adds header and
     * footer views to itemCount; an adapter of another type never satisfies the wait.
     */
    private fun loaded(list: RecyclerView, count: Int) = awaitMain { (list.adapter as? BaseQuickAdapter<*, *>)?.data?.size == count }

    @Test
    fun walletListsRedeemedCodesAndCopiesThePin() {
        signedIn()
        val wallet = Robolectric.buildActivity(CardWalletActivity::class.java).setup().get()
        val list = wallet.findViewById<RecyclerView>(R.id.coin_history_rv)
        loaded(list, 1)
        val card = row(list, 0)
        assertEquals("My Wallet", text(wallet, R.id.coin_history_title))
        // The code is checked on screen; the pin is checked only through the clipboard below.
        assertEquals("GC5-7781-2203", card.findViewById<TextView>(R.id.item_wallet_tv_code).text.toString())

        card.findViewById<View>(R.id.item_wallet_iv_pin_code).performClick()

        val clipboard = wallet.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Tapping the pin icon copies the pin, not the card code.
        assertEquals("4410", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("Copied!", toastText())
    }

    @Test
    fun coinHistoryListsRecordsAndOpensTheProductOneWasEarnedOn() {
        signedIn()
        val history = Robolectric.buildActivity(IntegralHistoryActivity::class.java).setup().get()
        val list = history.findViewById<RecyclerView>(R.id.coin_history_rv)
        loaded(list, 3)

        // Row 2 is the record tied to a product; its product id must be passed on as a string
        // extra.
        row(list, 2).performClick()

        val product = next(history)!!
        assertEquals(SingleItemDetailActivity::class.java.name, product.component!!.className)
        assertEquals("1", product.getStringExtra("productId"))
    }

    /**
     * Starts LoginActivity with the boot_page extra, fills both fields and taps login; the caller
     * then waits for the request and its outcome.
     */
    private fun login(email: String, password: String, bootPage: Boolean = false): LoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java).putExtra("boot_page", bootPage)
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        login.findViewById<EditText>(R.id.login_ed_email).setText(email)
        login.findViewById<EditText>(R.id.login_ed_pwd).setText(password)
        click(login, R.id.login_tv_login)
        return login
    }

    @Test
    fun emailLoginSignsInAndFromTheBootPageGoesOnToMain() {
        val login = login("demo@example.com", "demo1234", bootPage = true)

        awaitCall(backend, "POST api/android/auth/login")
        // Started from the boot page, a successful login both finishes this screen and starts
        // MainActivity.
        awaitMain { login.isFinishing }
        // The signed-in user is read back from the locally stored user info, not from the screen.
        assertEquals("Demo User", UserLoginBiz.getInstance().readUserInfo()!!.data.name)
        assertEquals(MainActivity::class.java.name, next(login)!!.component!!.className)
    }

    @Test
    fun wrongPasswordKeepsTheLoginScreenOpen() {
        val login = login("demo@example.com", "nope")

        awaitMain { toastText() == "Incorrect email or password" }
        // A failed login leaves the screen open and stores no signed-in user.
        assertFalse(login.isFinishing)
        assertFalse(UserLoginBiz.getInstance().detectUserLoginStatus())
    }

    /**
     * Signs in, opens the payout settings screen and returns it with its list; the caller must
     * still wait on the list with loaded().
     */
    private fun payoutSettings(): Pair<RedeemPayActivity, RecyclerView> {
        signedIn()
        val pay = Robolectric.buildActivity(RedeemPayActivity::class.java).setup().get()
        return pay to pay.findViewById(R.id.redeem_history_rv)
    }

    @Test
    fun payoutSettingsListMethodsAndMarkTheDefault() {
        // Adds a second, non-default method for user 1 next to the one the backend already holds,
        // so the list should show two rows.
        backend.add("payments", obj("userId" to "1", "type" to "zelle", "name" to "Demo", "account" to "5550100", "isDefault" to false))
        val (pay, list) = payoutSettings()
        loaded(list, 2)

        assertEquals("Payment Settings", text(pay, R.id.redeem_history_tv_title))
        val marks = (0..1).map { row(list, it).findViewById<View>(R.id.icon_redeem_pay_iv_mark).visibility }
        // Exactly one row shows the default mark, whichever position it has.
        assertEquals(1, marks.count { it == View.VISIBLE })
    }

    @Test
    fun addOffersOnlyTypesNotSetUpAndOpensTheFormForThePickedOne() {
        val (pay, list) = payoutSettings()
        loaded(list, 1)

        click(pay, R.id.redeem_history_iv_right)
        // The dialog fragment is committed asynchronously, so the main looper is drained before
        // looking it up by tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = (pay.supportFragmentManager.findFragmentByTag("dialog_redeem_pay") as BaseDialogFragment).requireView()
        val types = dialog.findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv)
        val labels = (0 until types.adapter!!.itemCount).map { row(types, it).findViewById<TextView>(R.id.item_redeem_pay_tv_title).text.toString() }
        // The type already saved is left out, so only the types not yet set up are offered.
        assertEquals(listOf("Alipay", "Bill pay", "Zelle"), labels)

        row(types, 2).performClick()

        // Picking the third type opens the add form titled with that type and with Save as its
        // action.
        val add = open(pay, RedeemPayAddActivity::class.java)
        assertEquals("Zelle", text(add, R.id.redeem_pay_edit_tv_title))
        assertEquals("Save", text(add, R.id.redeem_pay_edit_tv_ed))
    }

    /** Taps the saved PayPal account in the settings list. */
    private fun openSavedPaypal(): RedeemPayEditActivity {
        val (pay, list) = payoutSettings()
        loaded(list, 1)
        row(list, 0).performClick()
        return open(pay, RedeemPayEditActivity::class.java)
    }

    /**
     * Row 1 of the edit list holds the account value; row 0 is the header that carries the default
     * sign.
     */
    private fun shownValue(edit: FragmentActivity) =
        row(edit.findViewById(R.id.redeem_pay_ed_rv), 1).findViewById<TextView>(R.id.redeem_pay_edit_tv_account_values).text.toString()

    @Test
    fun aSavedMethodShowsMaskedWithItsDefaultMark() {
        val edit = openSavedPaypal()

        assertEquals("Paypal", text(edit, R.id.redeem_pay_edit_tv_title))
        // All but the last four characters are shown as stars, so a saved value of 16 characters
        // gives 12 stars and its final four.
        assertEquals("*".repeat(12) + ".com", shownValue(edit))
        assertEquals(View.VISIBLE, row(edit.findViewById(R.id.redeem_pay_ed_rv), 0).findViewById<View>(R.id.view_header_iv_sign).visibility)
    }

    @Test
    fun editingASavedMethodUpdatesItAndRedrawsTheView() {
        val edit = openSavedPaypal()
        click(edit, R.id.redeem_pay_edit_tv_ed)
        // The edit screen starts the form for a result, and the form is built from that same
        // intent so its result can be delivered back below.
        val request = shadowOf(edit).nextStartedActivityForResult
        val add = Robolectric.buildActivity(RedeemPayAddActivity::class.java, request.intent).setup().get()
        Thread.sleep(700) // taps closer than 600 ms count as one
        // This first tap comes before the value is typed; the save request is only awaited after
        // the second tap.
        click(add, R.id.redeem_pay_edit_tv_ed)
        row(add.findViewById(R.id.redeem_pay_ed_rv), 1).findViewById<EditText>(R.id.redeem_pay_add_ed_account_values).setText("pay@example.org")

        Thread.sleep(700)
        click(add, R.id.redeem_pay_edit_tv_ed)

        // awaitCall returns the recorded request, and its body must carry the new value.
        assertTrue(awaitCall(backend, "PUT user/payments/1").body.contains("pay@example.org"))
        awaitMain { add.isFinishing }
        // Activities built separately are not linked by Robolectric, so the form's result code and
        // intent are handed to the edit screen by hand.
        shadowOf(edit).receiveResult(request.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertEquals("*".repeat(11) + ".org", shownValue(edit))
        // The edit replaced the saved method rather than adding a second one.
        assertEquals(1, backend.all("payments").size)
    }
}
