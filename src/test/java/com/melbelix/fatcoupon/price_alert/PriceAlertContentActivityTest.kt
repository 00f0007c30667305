/*
 * Checks the deal-alert screen against HomeTestBase's fake backend, reaching it as a user would:
 * sign in, store the privacy flag, open the account tab of MainActivity and tap deal alert. The
 * page loads its alerts with GET user/dailyAlerts, and each change to an alert is followed by
 * another such GET. reloaded() waits for that GET, counting only calls made after the action
 * began. Assertions read rows of price_alert_rv and the path and params of the calls the backend
 * recorded.
 */
package com.melbelix.fatcoupon.price_alert

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.WebDetailActivity
import com.sysavik.mudule_base.utils.SpUtil
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(RobolectricTestRunner::class)
class PriceAlertContentActivityTest : HomeTestBase() {

    /** Opened from the Account tab's "Deal alert", signed in. */
    private fun open(): PriceAlertContentActivity {
        signIn()
        // The privacy_policy flag is stored as accepted before MainActivity starts.
        SpUtil.getInstance().commit("privacy_policy", true)
        val main = launch(MainActivity::class.java)
        // Child 3 of the bottom bar is the account tab.
        main.findViewById<ViewGroup>(R.id.main_bottomBar).getChildAt(3).performClick()
        awaitMain()
        main.findViewById<View>(R.id.mine_tv_deal_alert).performClick()
        // The tap only records the started intent; the page is then launched from it by hand.
        val intent = nextStarted(main)!!
        assertEquals(PriceAlertContentActivity::class.java.name, intent.component!!.className)
        val page = launch(PriceAlertContentActivity::class.java, intent)
        // Waits for the first alerts request, then drains the main thread again so the loaded rows
        // are bound before returning.
        awaitMain { backend.calls.any { it.path == "user/dailyAlerts" } }
        awaitMain()
        return page
    }

    private fun PriceAlertContentActivity.list() = findViewById<RecyclerView>(R.id.price_alert_rv)

    private fun PriceAlertContentActivity.text(row: Int, id: Int) = list().row(row).findViewById<TextView>(id).text.toString()

    /**
     * Notes the call count before the action, so a GET made before the action cannot satisfy the
     * wait.
     */
    private fun PriceAlertContentActivity.reloaded(action: () -> Unit) {
        val before = backend.calls.size
        action()
        awaitMain { backend.calls.drop(before).any { it.method == "GET" && it.path == "user/dailyAlerts" } }
        awaitMain()
    }

    /**
     * Drains the main thread first so a just-shown dialog is attached before looking it up by tag.
     */
    private fun PriceAlertContentActivity.dialog(tag: String): View {
        awaitMain()
        return (supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    @Test
    fun createsAnAlertForAProductLinkAndListsIt() {
        val page = open()
        // The backend starts with two alerts for the signed-in user.
        assertEquals(2, page.list().adapter!!.itemCount)
        assertEquals("Running shoes", page.text(0, R.id.item_price_tv_dec))
        assertEquals("Urban Threads", page.text(0, R.id.item_price_tv_name))
        assertEquals("$84.00", page.text(0, R.id.item_price_tv_price))

        page.findViewById<TextView>(R.id.price_alert_tv_change).performClick()
        // Row 1 of the store picker is the second store, and picking it replaces the store label
        // above the form.
        page.dialog("dialog_select_price").findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv).row(1).performClick()
        assertEquals("BestBuy", page.findViewById<TextView>(R.id.price_alert_tv_change).text.toString())
        page.add("https://www.bestbuy.com/site/smart-tv/77", "120")
        val create = backend.calls.last { it.method == "POST" && it.path == "user/dailyAlerts" }
        // The store id and target price are sent as request params and must match the picked store
        // and the typed price.
        assertEquals("5e900b5297ae8d00118d9480", create.params["storeId"])
        assertEquals("120", create.params["alertPrice"])
        // The new alert is listed at the top, so row 0 now shows the picked store and the typed
        // target price.
        assertEquals(3, page.list().adapter!!.itemCount)
        assertEquals("BestBuy", page.text(0, R.id.item_price_tv_name))
        assertEquals("120", page.text(0, R.id.item_price_ed_price))

        // a link the backend holds as a product brings that product's title and price
        page.add("${backend.url}shop/5e90081a97ae8d00118d947a?product=3", "130")
        // A fourth row appears, and its title and price come from the backend's product record
        // rather than the form.
        assertEquals(4, page.list().adapter!!.itemCount)
        assertEquals("Smart watch", page.text(0, R.id.item_price_tv_dec))
        assertEquals("$149.00", page.text(0, R.id.item_price_tv_price))
    }

    private fun PriceAlertContentActivity.add(link: String, price: String) {
        findViewById<EditText>(R.id.price_alert_ed_url).setText(link)
        findViewById<EditText>(R.id.price_alert_ed_money).setText(price)
        reloaded { findViewById<TextView>(R.id.price_alert_tv_add).performClick() }
    }

    @Test
    fun refusedLinkShowsTheServersReasonAndEmptyFormSendsNothing() {
        val page = open()
        // Tapping add with both fields empty sends no request at all.
        val before = backend.calls.size
        page.findViewById<TextView>(R.id.price_alert_tv_add).performClick()
        awaitMain()
        assertEquals(before, backend.calls.size)

        page.findViewById<EditText>(R.id.price_alert_ed_url).setText("https://elsewhere.example/item/9")
        page.findViewById<EditText>(R.id.price_alert_ed_money).setText("10")
        page.findViewById<TextView>(R.id.price_alert_tv_add).performClick()
        // The server refuses a link it cannot match; the page shows the server's reason below the
        // form with a leading asterisk, and the list keeps its two rows.
        awaitMain { backend.calls.size > before }
        awaitMain()
        val error = page.findViewById<TextView>(R.id.price_alert_tv_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals("*Deal alerts are not available for this link", error.text.toString())
        assertEquals(2, page.list().adapter!!.itemCount)
    }

    @Test
    fun switchesAnAlertOffAndOnAndDeletesIt() {
        val page = open()
        // row 1 is the speaker alert, on (status "0")
        page.reloaded { page.list().row(1).findViewById<View>(R.id.item_price_iv_switch).performClick() }
        // Switching off posts to close and switching on again posts to open, each followed by a
        // reload.
        assertEquals("dailyAlerts/1/close", backend.calls.last { it.method == "POST" }.path)
        page.reloaded { page.list().row(1).findViewById<View>(R.id.item_price_iv_switch).performClick() }
        assertEquals("dailyAlerts/1/open", backend.calls.last { it.method == "POST" }.path)

        page.list().row(1).findViewById<View>(R.id.item_price_lr_delete).performClick()
        // Deleting first asks for confirmation in a dialog tagged dialog_price_alert_delete;
        // nothing is sent until yes is pressed.
        val confirm = page.dialog("dialog_price_alert_delete")
        assertEquals("Are you sure you want to delete this deal alert?", confirm.findViewById<TextView>(R.id.gift_card_tv_title).text.toString())
        page.reloaded { confirm.findViewById<View>(R.id.gift_card_tv_yes).performClick() }
        assertEquals("dailyAlerts/1/delete", backend.calls.last { it.method == "POST" }.path)
        // After deletion only the first alert is left.
        assertEquals(1, page.list().adapter!!.itemCount)
        assertEquals("Running shoes", page.text(0, R.id.item_price_tv_dec))
    }

    @Test
    fun editedTargetPriceIsSentWhenTheKeyboardCloses() {
        val page = open()
        val field = page.list().row(1).findViewById<EditText>(R.id.item_price_ed_price)
        field.requestFocus()
        field.setText("35")
        // The page sends the edited price when a global layout change shows the keyboard closing:
        // shrinking the display height by 600 pixels reads as the keyboard opening and restoring
        // it as closing.
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = ShadowDisplay.getDefaultDisplay().height
        val decor = page.window.decorView
        display.setHeight(height - 600) // keyboard up
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        display.setHeight(height) // keyboard down
        decor.viewTreeObserver.dispatchOnGlobalLayout()
        awaitMain { backend.calls.any { it.method == "PUT" } }
        awaitMain()
        val put = backend.calls.last { it.method == "PUT" }
        assertEquals("dailyAlerts/1", put.path)
        assertEquals("35", put.params["alertPrice"])
        // The stored record, first in the backend's array, now holds the new price as well.
        assertEquals("35", backend.db.getAsJsonArray("dailyAlerts")[0].asJsonObject["alertPrice"].asString)
        assertEquals("35", page.text(1, R.id.item_price_ed_price))
    }

    @Test
    fun copiesTheShareLinkAndOpensTheProduct() {
        val page = open()
        // Copy puts the product link, built on the backend's url, on the clipboard.
        page.list().row(0).findViewById<View>(R.id.item_price_lr_copy).performClick()
        val clip = (page.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("${backend.url}shop/1?product=2", clip.getItemAt(0).text.toString())

        // Tapping the row opens that link in WebDetailActivity with the store id and store title
        // as extras.
        page.list().row(0).performClick()
        val web = nextStarted(page)!!
        assertEquals(WebDetailActivity::class.java.name, web.component!!.className)
        assertEquals("${backend.url}shop/1?product=2", web.getStringExtra("url"))
        assertEquals("1", web.getStringExtra("store_id"))
        assertEquals("Urban Threads", web.getStringExtra("storeTitle"))
    }
}
