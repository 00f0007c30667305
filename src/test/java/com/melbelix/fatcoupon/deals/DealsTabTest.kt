/*
 * Robolectric tests for the Deals tab of MainActivity against the fake backend. They cover
 * category tabs, paging and pull-to-refresh, typed search and its reset, saving a deal, and what a
 * row passes to the deal detail. openDeals resets shared static state, starts MainActivity and
 * switches to the tab. tab() and list() then dig through nested fragment managers, because the
 * Home tab holds views with the same ids; list() picks the DealsNewFragment marked visible. Every
 * check follows an awaitMain for the backend call it depends on.
 */
package com.melbelix.fatcoupon.deals

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.MyApplication
import com.sysavik.mudule_base.utils.SpUtil
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.HomeTestBase
import com.melbelix.fatcoupon.me.Login1Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealsTabTest : HomeTestBase() {

    private fun openDeals(): MainActivity {
        // These statics on MyApplication are reset so every opening starts with no search text and
        // the request flag cleared.
        MyApplication.searchContent = null
        MyApplication.isRequest = false
        SpUtil.getInstance().commit("privacy_policy", true)
        val host = launch(MainActivity::class.java)
        // The bottom bar's second child is the Deals tab.
        host.findViewById<ViewGroup>(R.id.main_bottomBar).getChildAt(1).performClick()
        // list() throws until the nested fragments and the adapter exist, so runCatching counts
        // those failures as not yet. The second awaitMain lets work posted by the first reply run.
        awaitMain { runCatching { host.list().adapter!!.itemCount > 0 }.getOrDefault(false) }
        awaitMain()
        return host
    }

    /** The Deals tab's own view (the Home tab holds views with the same ids). */
    private fun MainActivity.tab(): android.view.View = supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.first { it is DealsCategoryFragment }.requireView()

    /** The deal list of the page the pager shows. */
    private fun MainActivity.list(): RecyclerView {
        val page = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .flatMap { it.childFragmentManager.fragments }.filterIsInstance<DealsNewFragment>()
            .first { it.userVisibleHint && it.view != null }
        return page.requireView().findViewById(R.id.deals_rv)
    }

    private fun RecyclerView.titles() = (0 until adapter!!.itemCount).map {
        row(it).findViewById<TextView>(R.id.item_deals_tv_title).text.toString()
    }

    @Test
    fun dealsByCategoryTabAndNextPage() {
        val deals = openDeals()
        val tabs = deals.tab().findViewById<TabLayout>(R.id.home_tab)
        assertEquals(7, tabs.tabCount)
        assertEquals("Hot", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tv_top_item).text.toString())
        assertEquals(6, deals.list().adapter!!.itemCount)
        assertEquals("Denim jacket", deals.list().titles()[0])
        val first = backend.calls.last { it.path == "api/android/deals" }
        // The Hot tab's request asks for pageNum 1 with no category parameter.
        assertEquals("1", first.params["pageNum"])
        assertFalse(first.params.containsKey("category"))

        tabs.getTabAt(3)!!.select() // Electronics
        awaitMain { backend.calls.any { it.params["category"] == "5ec61748fac9e00011557e8b" } }
        awaitMain()
        assertEquals(listOf("Wireless earbuds", "USB-C laptop charger"), deals.list().titles())

        // scrolled to its end, the list asks for the next page; a short page ends paging
        tabs.getTabAt(0)!!.select()
        awaitMain()
        // Only calls after this point count, so the earlier page-1 request cannot satisfy the
        // page-2 check.
        val before = backend.calls.size
        deals.window.decorView.requestLayout() // back to the screen's own sizes
        awaitMain()
        // Position 5 is the last of the six rows, and reaching it prompts the request for page 2.
        deals.list().scrollToPosition(5)
        val nextPage = { backend.calls.drop(before).any { it.path == "api/android/deals" && it.params["pageNum"] == "2" } }
        awaitMain(nextPage)
        assertTrue(nextPage())
        // Still six rows, so the second page added none.
        assertEquals(6, deals.list().adapter!!.itemCount)

        deals.list().scrollToPosition(0)
        awaitMain()
        val pulled = backend.calls.size
        // pullDown drags the list's parent, and the refresh is recognised by a new pageNum 1
        // request made after this point.
        pullDown((deals.list().parent as android.view.View))
        val reloaded = { backend.calls.drop(pulled).any { it.path == "api/android/deals" && it.params["pageNum"] == "1" } }
        awaitMain(reloaded)
        assertTrue(reloaded())
    }

    @Test
    fun searchBoxSearchesAndEmptyBoxBringsBackTheList() {
        val deals = openDeals()
        val box = deals.tab().findViewById<EditText>(R.id.deals_ed_search)
        box.setText("denim")
        awaitMain { backend.calls.any { it.path == "api/android/deals/search" } }
        awaitMain()
        assertEquals("denim", backend.calls.last().params["text"])
        assertEquals(listOf("Denim jacket"), deals.list().titles())

        // The delete icon brings back the full list from api/android/deals, six deals again.
        deals.tab().findViewById<android.view.View>(R.id.deals_iv_delete).performClick()
        awaitMain { backend.calls.last().path == "api/android/deals" }
        awaitMain()
        assertEquals(6, deals.list().adapter!!.itemCount)

        // the shared request flag was cleared by the list reply, so the next search goes out
        box.setText("serum")
        awaitMain { backend.calls.last().params["text"] == "serum" }
        awaitMain()
        assertEquals(listOf("Vitamin C serum"), deals.list().titles())
    }

    @Test
    fun heartSavesAndUnsavesWhenSignedInElseAsksToSignIn() {
        val guest = openDeals()
        // Signed out, the heart opens Login1Activity and sends no favorite request.
        guest.list().row(0).findViewById<android.view.View>(R.id.item_deals_lr_collection).performClick()
        assertEquals(Login1Activity::class.java.name, nextStarted(guest)!!.component!!.className)
        assertFalse(backend.calls.any { it.path.endsWith("/favorite") })

        signIn()
        // A fresh MainActivity is built after sign-in.
        val deals = openDeals()
        // the third deal is not saved yet
        val heart = { deals.list().row(2).findViewById<android.view.View>(R.id.item_deals_lr_collection) }
        val count = { deals.list().row(2).findViewById<TextView>(R.id.item_deals_tv_collection).text.toString().toInt() }
        val saved = count()
        heart().performClick()
        awaitMain { backend.calls.last().path == "deals/3/favorite" }
        awaitMain()
        // The count rises by one after favorite and returns after unfavorite: with saved at 4, it
        // reads 5 and then 4.
        assertEquals(saved + 1, count())
        heart().performClick()
        awaitMain { backend.calls.last().path == "deals/3/unfavorite" }
        awaitMain()
        assertEquals(saved, count())
    }

    @Test
    fun rowOpensDealDetailAndTellsItTheSearch() {
        val deals = openDeals()
        deals.list().row(1).performClick()
        val plain = nextStarted(deals)!!
        assertEquals(HomeDealsDetailActivity::class.java.name, plain.component!!.className)
        assertEquals("2", plain.getStringExtra("id"))
        // A row opened without a search passes only the deal id, with no searchDeal flag.
        assertFalse(plain.hasExtra("searchDeal"))

        deals.tab().findViewById<EditText>(R.id.deals_ed_search).setText("earbuds")
        awaitMain { backend.calls.any { it.path == "api/android/deals/search" } }
        awaitMain()
        deals.list().row(0).performClick()
        val found = nextStarted(deals)!!
        assertTrue(found.getBooleanExtra("searchDeal", false))
        assertEquals("earbuds", found.getStringExtra("searchDealContent"))
    }
}
