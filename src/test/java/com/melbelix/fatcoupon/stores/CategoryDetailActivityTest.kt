/*
 * Drives the category detail screen the way a user reaches it, from the category strip on
 * MainActivity's Stores tab, and checks what the page shows and where its rows and banner lead.
 * open() commits the privacy_policy flag, switches the bottom bar to the Stores tab, waits for the
 * tab's categories and stores requests, clicks a strip row and asserts that the started intent
 * targets CategoryDetailActivity. It then launches that same intent, so the page gets the extras
 * the strip put in it, and waits for the page's own three requests before handing the activity
 * back. The test compares titles and row counts with the data the test backend serves, and follows
 * each click through nextStarted.
 */
package com.melbelix.fatcoupon.stores

import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.WebDetailActivity
import com.sysavik.mudule_base.utils.SpUtil
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.HomeTestBase
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CategoryDetailActivityTest : HomeTestBase() {

    /** Opened from the Stores tab's category strip. */
    private fun open(position: Int): CategoryDetailActivity {
        SpUtil.getInstance().commit("privacy_policy", true)
        val main = launch(MainActivity::class.java)
        // The bottom bar's child at index 2 is the Stores entry; if another tab opened, the
        // NewVersionStore1Fragment lookup below would find nothing and throw.
        main.findViewById<ViewGroup>(R.id.main_bottomBar).getChildAt(2).performClick()
        awaitMain { backend.calls.any { it.path == "categories" } && backend.calls.any { it.path == "api/android/stores" } }
        awaitMain()
        // Each top-level fragment hosts child fragments; the strip is read from
        // NewVersionStore1Fragment's own view so that views with the same id in other tabs cannot
        // match first.
        val strip = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .first { it is NewVersionStore1Fragment }.requireView().findViewById<RecyclerView>(R.id.store_new1_rv1)
        strip.row(position).performClick()
        val intent = nextStarted(main)!!
        assertEquals(CategoryDetailActivity::class.java.name, intent.component!!.className)
        // Counting calls now lets the wait below look only at requests made after the detail page
        // starts, not at the tab's earlier stores request.
        val before = backend.calls.size
        val page = launch(CategoryDetailActivity::class.java, intent)
        val id = intent.getStringExtra("categoryId")
        // The id from the intent builds the first path: strip row 1 (Electronics) carries
        // categoryId "2", so the wait needs "categories/2/recommendStores" plus a stores and a
        // deals request, all made after the page launched.
        awaitMain { listOf("categories/$id/recommendStores", "api/android/stores", "api/android/deals").all { p -> backend.calls.drop(before).any { it.path == p } } }
        awaitMain()
        return page
    }

    @Test
    fun categoryShowsStoresBannerCashBackStoresAndBestDeals() {
        val page = open(1) // Electronics
        assertEquals("Electronics", page.findViewById<TextView>(R.id.categories_detail_tv_title).text.toString())
        val banner = page.findViewById<BannerViewPager<*>>(R.id.banner_view)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals(3, banner.data.size)
        assertEquals("All Cash Back for Electronics", page.findViewById<TextView>(R.id.category_detail_tv_store_title).text.toString())
        val stores = page.findViewById<RecyclerView>(R.id.category_detail_rv)
        assertEquals(3, stores.adapter!!.itemCount)
        assertEquals("Today’s best Deals for Electronics", page.findViewById<TextView>(R.id.home_deal_new1_tv_title).text.toString())
        val deals = page.findViewById<RecyclerView>(R.id.home_new1_rv)
        assertEquals(3, deals.adapter!!.itemCount)

        stores.row(0).performClick()
        val store = nextStarted(page)!!
        assertEquals(HomeBrandActivity::class.java.name, store.component!!.className)
        // This is the id the other Stores tests tie to Gadget Hub, the first Electronics store,
        // which the banner's first page also names.
        assertEquals("5e90081a97ae8d00118d947a", store.getStringExtra("storeId"))
        deals.row(0).performClick()
        val deal = nextStarted(page)!!
        assertEquals(HomeDealsDetailActivity::class.java.name, deal.component!!.className)
        assertEquals("2", deal.getStringExtra("id"))

        // the banner's "Shop" opens the store's site in the in-app browser
        val pages = (banner.getChildAt(0) as ViewPager2).getChildAt(0) as RecyclerView
        // findViewHolderForAdapterPosition only finds holders that have been laid out, so the
        // pager's list is measured and laid out at a fixed 1000 by 400 first; without that the
        // holder for page 0 may be null.
        pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1000, 400)
        pages.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.banner_tv_shop).performClick()
        val shop = nextStarted(page)!!
        assertEquals(WebDetailActivity::class.java.name, shop.component!!.className)
        assertEquals("Gadget Hub", shop.getStringExtra("storeTitle"))
    }
}
