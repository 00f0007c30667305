/*
 * Exercises MainActivity's Stores tab: its category strip, recommended and popular strips,
 * category tabs, sort popup, follow star and the screens its rows open. openStores resets two
 * MyApplication statics and the privacy flag, launches MainActivity, switches to the bottom bar's
 * third entry and waits until the visible store list has rows. The view helpers walk nested
 * fragment managers, tab() one level down to NewVersionStore1Fragment and list() two levels down
 * to the NewStoreListFragment the pager shows, so lookups stay inside the Stores tab. Each test
 * reads request paths and params from backend.calls to check what the screen asked for.
 */
package com.melbelix.fatcoupon.stores

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import android.view.ViewGroup
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.MyApplication
import com.sysavik.mudule_base.utils.SpUtil
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeSearchResultActivity
import com.melbelix.fatcoupon.home.HomeTestBase
import com.melbelix.fatcoupon.me.Login1Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.melbelix.fatcoupon.stores.adapter.StoresListAdapter2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StoresTabTest : HomeTestBase() {

    private fun openStores(): MainActivity {
        // Both are static and can outlive one test, so they are set before each launch; with this
        // sort the first stores request carries sortProp "priority".
        MyApplication.storeSort = "Popular"
        MyApplication.isRequest = false
        SpUtil.getInstance().commit("privacy_policy", true)
        val host = launch(MainActivity::class.java)
        host.findViewById<ViewGroup>(R.id.main_bottomBar).getChildAt(2).performClick()
        // list() throws until the fragment and its adapter exist, so runCatching turns early
        // failures into false and the wait keeps going.
        awaitMain { runCatching { host.list().adapter!!.itemCount > 0 }.getOrDefault(false) }
        awaitMain()
        return host
    }

    /** The store list of the tab the pager shows. */
    private fun MainActivity.list(): RecyclerView = supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.flatMap { it.childFragmentManager.fragments }
        .filterIsInstance<NewStoreListFragment>().first { it.userVisibleHint && it.view != null }
        .requireView().findViewById(R.id.deals_rv)

    private fun RecyclerView.names() = (0 until adapter!!.itemCount).map {
        row(it).findViewById<TextView>(R.id.item_store_tv_title).text.toString()
    }

    /** The Stores tab's own view (the Home tab holds views with the same ids). */
    private fun MainActivity.tab(): View = supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments }.first { it is NewVersionStore1Fragment }.requireView()

    private fun MainActivity.rv(id: Int) = tab().findViewById<RecyclerView>(id)

    @Test
    fun storesByCategoryWithRecommendedAndHighlightedRowsSortedByPopupChoice() {
        val stores = openStores()
        assertEquals(5, stores.rv(R.id.store_new1_rv1).adapter!!.itemCount)
        assertEquals("Recommended stores", stores.tab().findViewById<TextView>(R.id.store_new1_tv_store_title).text.toString())
        assertEquals(3, stores.rv(R.id.store_new1_rv2).adapter!!.itemCount)
        assertEquals("Popular now", stores.tab().findViewById<TextView>(R.id.item_new_home_tv_title).text.toString())
        assertEquals(3, stores.rv(R.id.item_new_home_rv).adapter!!.itemCount)
        val tabs = stores.tab().findViewById<TabLayout>(R.id.store_new1_tab)
        // Six tabs for five strip categories: tab indices run one ahead of strip rows, so
        // Electronics is strip row 1 but tab 2.
        assertEquals(6, tabs.tabCount)
        assertEquals("Urban Threads", stores.list().names().first())
        assertEquals("priority", backend.calls.last { it.path == "api/android/stores" }.params["sortProp"])

        tabs.getTabAt(2)!!.select() // Electronics
        // Selecting the tab reloads the list with the category's id; Electronics is "2", the same
        // categoryId its strip row carries.
        awaitMain { backend.calls.last().params["category"] == "2" }
        awaitMain()
        assertEquals(listOf("Gadget Hub", "Byte Corner", "BestBuy"), stores.list().names())

        stores.tab().findViewById<View>(R.id.store_new1_lr_select).performClick()
        // The sort menu is a PopupWindow outside the activity's view tree, so it is reached
        // through Robolectric's shadow of the application.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.pop_select_store_rv)
        menu.row(1).performClick() // A–Z
        awaitMain { backend.calls.last().params["sortProp"] == "name" }
        awaitMain()
        assertEquals("asc", backend.calls.last().params["sortOrder"])
        assertEquals("A–Z", stores.tab().findViewById<TextView>(R.id.store_new1_tv_type).text.toString())
        // The category filter stays in force: the same three Electronics stores come back, now in
        // name order.
        assertEquals(listOf("BestBuy", "Byte Corner", "Gadget Hub"), stores.list().names())
    }

    @Test
    fun starFollowsAndUnfollowsWhenSignedInElseAsksToSignIn() {
        val guest = openStores()
        guest.list().row(0).findViewById<View>(R.id.item_store_collection).performClick()
        assertEquals(Login1Activity::class.java.name, nextStarted(guest)!!.component!!.className)

        signIn()
        val stores = openStores()
        // the second store is not followed yet
        val second = { (stores.list().adapter as StoresListAdapter2).data[1] }
        stores.list().row(1).findViewById<View>(R.id.item_store_collection).performClick()
        // The favorite call is recorded first and the stores reload last, so the wait holds until
        // the toggle and the reload after it have both happened.
        awaitMain { backend.calls.any { it.path == "stores/5e90081a97ae8d00118d947a/favorite" } && backend.calls.last().path == "api/android/stores" }
        awaitMain()
        // the reload after a toggle asks for as many rows as the list shows
        assertEquals("8", backend.calls.last().params["pageSize"])
        assertTrue(second().isFavorite)
        stores.list().row(1).findViewById<View>(R.id.item_store_collection).performClick()
        awaitMain { backend.calls.any { it.path == "stores/5e90081a97ae8d00118d947a/unfavorite" } && backend.calls.last().path == "api/android/stores" }
        awaitMain()
        assertFalse(second().isFavorite)
    }

    @Test
    fun rowsStripAndSearchBarOpenTheirScreens() {
        val stores = openStores()
        stores.list().row(1).performClick()
        val brand = nextStarted(stores)!!
        assertEquals(HomeBrandActivity::class.java.name, brand.component!!.className)
        assertEquals("5e90081a97ae8d00118d947a", brand.getStringExtra("storeId"))

        stores.rv(R.id.store_new1_rv2).row(2).performClick()
        assertEquals("4", nextStarted(stores)!!.getStringExtra("storeId"))

        stores.rv(R.id.store_new1_rv1).row(1).performClick()
        val category = nextStarted(stores)!!
        assertEquals(CategoryDetailActivity::class.java.name, category.component!!.className)
        assertEquals("2", category.getStringExtra("categoryId"))
        assertEquals("Electronics", category.getStringExtra("name"))

        // The search bar opens the search results screen directly, with no query typed first.
        stores.tab().findViewById<View>(R.id.store_new_lr_search).performClick()
        assertEquals(HomeSearchResultActivity::class.java.name, nextStarted(stores)!!.component!!.className)
    }
}
