/*
 * Two Robolectric tests on screens launched straight by intent through HomeTestBase.
 * SetAlertActivity adds and deletes a keyword against the fake backend for a signed-in user.
 * DealsSearchActivity filters its list as text is typed and passes the search on to the deal
 * detail. Each step waits on the main looper for the backend call or list size it depends on.
 */
package com.melbelix.fatcoupon.alert

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.DealsSearchActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.HomeTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Keyword alerts and the standalone deal search: screens nothing in the app starts, opened by intent. */
@RunWith(RobolectricTestRunner::class)
class KeywordAlertsAndDealSearchTest : HomeTestBase() {

    @Test
    fun addsAndRemovesAKeywordAlert() {
        signIn()
        val page = launch(SetAlertActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.set_alert_rv)
        // The empty count is read only after the screen's subscribes request has gone out.
        awaitMain { backend.calls.any { it.path == "subscribes" } }
        assertEquals(0, list.adapter!!.itemCount)

        page.findViewById<EditText>(R.id.set_alert_ed_add).setText("jacket")
        page.findViewById<View>(R.id.set_alert_tv_add).performClick()
        awaitMain { list.adapter!!.itemCount == 1 }
        assertEquals("jacket", list.row(0).findViewById<TextView>(R.id.item_add_alert_tv_name).text.toString())
        // Adding a keyword also clears the input box.
        assertEquals("", page.findViewById<EditText>(R.id.set_alert_ed_add).text.toString())

        list.row(0).findViewById<View>(R.id.item_add_alert_tv_delete).performClick()
        // Waits for both the DELETE request and the emptied list before the request body is
        // checked.
        awaitMain { backend.calls.any { it.method == "DELETE" } && list.adapter!!.itemCount == 0 }
        assertTrue(backend.calls.last { it.method == "DELETE" }.body.contains("keywords"))
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun searchesDealsAndOpensOneWithItsSearch() {
        val page = launch(DealsSearchActivity::class.java)
        val list = page.findViewById<RecyclerView>(R.id.deals_rv)
        awaitMain { list.adapter!!.itemCount == 6 }
        page.findViewById<EditText>(R.id.deals_ed_search).setText("plant")
        // Typing alone starts the search, with no button pressed, and the six-row list narrows to
        // one.
        awaitMain { list.adapter!!.itemCount == 1 }
        assertEquals("plant", backend.calls.last { it.path == "api/android/deals/search" }.params["text"])

        list.row(0).performClick()
        val detail = nextStarted(page)!!
        assertEquals(HomeDealsDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("3", detail.getStringExtra("id"))
        assertEquals("plant", detail.getStringExtra("searchDealContent"))
    }
}
