/*
 * Tests the Home tab of MainActivity against the fake backend. It checks the feed built from
 * sections, banners, recommended deals and categories, the points total, pull-to-refresh, and
 * which screen each tap opens. openHome() waits until all four home requests have been sent, then
 * idles once more so their replies are drawn. Navigation checks read the last started intent
 * through nextStarted, which also takes it off the queue. So each tap is checked right after it,
 * and an earlier intent can't be read twice.
 */
package com.melbelix.fatcoupon.home

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.me.TranHistoryActivity
import com.zhpan.bannerview.BannerViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : HomeTestBase() {

    /** The program's main screen, which shows the Home tab first. */
    private fun openHome(): MainActivity {
        val host = launch(MainActivity::class.java)
        // containsAll needs each of the four paths at least once, in any order. Only then is the
        // home screen treated as loaded.
        awaitMain { backend.calls.map { it.path }.containsAll(listOf("sections", "mobileBanners", "recommendOrder", "categories")) }
        awaitMain()
        return host
    }

    private fun MainActivity.feed() = findViewById<RecyclerView>(R.id.home_new_rv)

    @Test
    fun homeShowsSectionsBannersDealsCategoriesAndPointsAndPullReloads() {
        signIn()
        val home = openHome()
        val feed = home.feed()
        // header (banner) + the three sections + footer (deals, categories)
        assertEquals(5, feed.adapter!!.itemCount)
        // Row 1 is the first section after the banner header, and its nested list holds that
        // section's three stores.
        assertEquals("Top cash back", feed.row(1).findViewById<TextView>(R.id.item_new_home_title_tv).text.toString())
        assertEquals(3, feed.row(1).findViewById<RecyclerView>(R.id.item_new_home_rv).adapter!!.itemCount)
        assertEquals(View.VISIBLE, feed.row(3).findViewById<View>(R.id.item_new_home_des_tv).visibility)
        // The banner view holds one entry per banner the backend returned, four here.
        assertEquals(4, home.findViewById<BannerViewPager<*>>(R.id.banner_view).data.size)
        val footer = feed.row(4)
        assertEquals("Recommended deals", footer.findViewById<TextView>(R.id.home_deal_new1_tv_title).text.toString())
        assertEquals(3, footer.findViewById<RecyclerView>(R.id.view_home_new1_deal_title_rv).adapter!!.itemCount)
        assertEquals("Top categories", footer.findViewById<TextView>(R.id.home_category_new1_tv_title).text.toString())
        assertEquals(5, footer.findViewById<RecyclerView>(R.id.home_new1_category_rv).adapter!!.itemCount)
        // pending 300 + points 1200
        assertEquals("1,500", home.findViewById<TextView>(R.id.home_new_tv_point).text.toString())

        home.findViewById<TextView>(R.id.home_new_tv_point).performClick()
        assertEquals(TranHistoryActivity::class.java.name, nextStarted(home)!!.component!!.className)

        // Counts the sections calls made so far, so the pull-down can be shown to add exactly one
        // reload.
        val before = backend.calls.count { it.path == "sections" }
        // A synthetic drag from y 10 to y 600 on the refresh layout. That is far enough to start a
        // refresh, which requests sections again.
        pullDown(home.findViewById(R.id.refresh_layout))
        awaitMain { backend.calls.count { it.path == "sections" } > before }
        assertEquals(before + 1, backend.calls.count { it.path == "sections" })
    }

    /**
     * Builds on the banner structure: a ViewPager2 whose first child is a RecyclerView of pages.
     * The page list is measured and laid out at 1000 by 400 by hand so a holder exists for the
     * given position and can be clicked.
     */
    private fun clickBanner(home: MainActivity, position: Int) {
        val pager = (home.findViewById<BannerViewPager<*>>(R.id.banner_view).getChildAt(0) as ViewPager2)
        pager.setCurrentItem(position, false)
        val pages = pager.getChildAt(0) as RecyclerView
        pages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        pages.layout(0, 0, 1000, 400)
        pages.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aBannerOpensWhatItsTypeNames() {
        // No signIn() here, so the invite banner below leads to the sign-in screen instead of the
        // invite page.
        val home = openHome()
        clickBanner(home, 0) // type 30: a store
        nextStarted(home)!!.let {
            assertEquals(HomeBrandActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("storeId"))
        }
        clickBanner(home, 1) // type 10: a product
        nextStarted(home)!!.let {
            assertEquals(SingleItemDetailActivity::class.java.name, it.component!!.className)
            assertEquals("3", it.getStringExtra("productId"))
        }
        clickBanner(home, 2) // type 120: invite needs a signed-in user, so sign-in opens
        assertTrue(nextStarted(home)!!.component!!.className.endsWith("me.Login1Activity"))
        clickBanner(home, 3) // type 210: a web page
        nextStarted(home)!!.let {
            assertTrue(it.component!!.className.endsWith("WebPolicyActivity"))
            assertEquals(backend.url + "pages/spring-sale", it.getStringExtra("url"))
        }
    }

    @Test
    fun searchBarAndSectionStoresAndDealsOpenTheirScreens() {
        val home = openHome()
        // The search bar does not search in place. It only starts the search results screen.
        home.findViewById<View>(R.id.home_new_lr_search).performClick()
        assertEquals(HomeSearchResultActivity::class.java.name, nextStarted(home)!!.component!!.className)

        val feed = home.feed()
        // The first store in section 1 is store 4, and HomeBrandActivity receives that id as
        // storeId.
        val stores = feed.row(1).findViewById<RecyclerView>(R.id.item_new_home_rv)
        stores.row(0).performClick()
        nextStarted(home)!!.let {
            assertEquals(HomeBrandActivity::class.java.name, it.component!!.className)
            assertEquals("4", it.getStringExtra("storeId"))
        }
        // Footer row 4 holds the recommended deals. The first one opens HomeDealsDetailActivity
        // with id 1.
        val deals = feed.row(4).findViewById<RecyclerView>(R.id.view_home_new1_deal_title_rv)
        deals.row(0).performClick()
        nextStarted(home)!!.let {
            assertEquals(HomeDealsDetailActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("id"))
        }
    }
}
