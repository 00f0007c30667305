/*
 * Robolectric tests of HomeBrandActivity, the store page, against the fake backend. open()
 * launches it with a storeId and waits until the store, its products and its deals have all been
 * requested, so each test starts from a loaded page. The tests cover the store info, category
 * tabs, following and saving with their icons and counts, and what the deal row and visit button
 * start. They also cover the terms and exclusions links, a flash row present for one store and
 * absent for another, and a signed-out follow that asks the user to sign in.
 */
package com.melbelix.fatcoupon.home

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.home.dialog.ExclusionsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBrandActivityTest : HomeTestBase() {

    private fun open(storeId: String): HomeBrandActivity {
        val screen = launch(HomeBrandActivity::class.java, Intent().putExtra("storeId", storeId))
        // All three paths must have been called before returning; the extra awaitMain lets work
        // posted by their replies run.
        awaitMain { listOf("stores/$storeId", "stores/$storeId/products", "api/android/deals").all { p -> backend.calls.any { it.path == p } } }
        awaitMain()
        return screen
    }

    private fun HomeBrandActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun HomeBrandActivity.products(): List<String> {
        val grid = findViewById<RecyclerView>(R.id.home_brand_tv_store)
        return (0 until grid.adapter!!.itemCount).map { grid.row(it).findViewById<TextView>(R.id.item_hot_picks_tv_content).text.toString() }
    }

    @Test
    fun storePageShowsInfoDealsAndProductsAndFollowsAndSaves() {
        signIn()
        val screen = open("1")
        assertEquals("Urban Threads", screen.text(R.id.home_tv_title))
        assertEquals("3", screen.text(R.id.home_tv_coupon))
        assertEquals("Cash back is not paid on gift card purchases.", screen.text(R.id.home_tv_tip))
        assertEquals("5% with FC Coins", screen.text(R.id.home_brand_tv_dec_title))
        assertEquals("Up to 8% cash back", screen.text(R.id.home_brand_tv_dec_content))
        val tabs = screen.findViewById<TabLayout>(R.id.home_brand_tb)
        assertEquals(listOf("All", "Women", "Men"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Sorted, because only the set of products on the All tab is checked here, not their
        // order.
        assertEquals(listOf("Linen shirt", "Running shoes"), screen.products().sorted())
        assertEquals("1", lastCall("api/android/deals").params["storeId"])

        // Tab 2, Men, sends categoryId 12 and leaves one product.
        afterCalls("stores/1/products") { tabs.getTabAt(2)!!.select() }
        assertEquals("12", lastCall("stores/1/products").params["categoryId"])
        assertEquals(listOf("Running shoes"), screen.products())

        // the demo user follows this store already
        val follow = screen.findViewById<ImageView>(R.id.home_brand_iv_store_collection)
        // The icon is identified by the resource its drawable was created from: the selected icon
        // while followed and the normal one after unfollowing.
        assertEquals(R.mipmap.icon_collection_select, shadowOf(follow.drawable).createdFromResId)
        afterCalls("stores/1/unfavorite") { follow.performClick() }
        assertEquals(R.mipmap.icon_brand_collection_normal, shadowOf(follow.drawable).createdFromResId)
        waitClickTrigger()
        afterCalls("stores/1/favorite") { follow.performClick() }
        assertEquals(R.mipmap.icon_collection_select, shadowOf(follow.drawable).createdFromResId)

        // the deals row: deal 1 is saved, a tap on its heart unsaves it
        val deals = screen.findViewById<RecyclerView>(R.id.home_brand_rv)
        assertEquals("Denim jacket", deals.row(0).findViewById<TextView>(R.id.item_deals_tv_title).text.toString())
        // Deal 1 shows 12 saves; unsaving drops the count to 11, and saving brings it back to 12.
        assertEquals("12", deals.row(0).findViewById<TextView>(R.id.item_deals_tv_collection).text.toString())
        afterCalls("deals/1/unfavorite") { deals.row(0).findViewById<View>(R.id.item_deals_lr_collection).performClick() }
        assertEquals("11", deals.row(0).findViewById<TextView>(R.id.item_deals_tv_collection).text.toString())
        afterCalls("deals/1/favorite") { deals.row(0).findViewById<View>(R.id.item_deals_lr_collection).performClick() }
        assertEquals("12", deals.row(0).findViewById<TextView>(R.id.item_deals_tv_collection).text.toString())

        deals.row(0).performClick()
        nextStarted(screen)!!.let {
            assertEquals(HomeDealsDetailActivity::class.java.name, it.component!!.className)
            assertEquals("1", it.getStringExtra("id"))
        }

        // shopping goes through the in-app browser with the store and its cash-back rate
        screen.findViewById<View>(R.id.home_tv_visit_store).performClick()
        nextStarted(screen)!!.let {
            assertEquals(WebDetailActivity::class.java.name, it.component!!.className)
            assertEquals("urbanthreads.example", it.getStringExtra("url"))
            assertEquals("1", it.getStringExtra("store_id"))
            assertEquals("Urban Threads", it.getStringExtra("storeTitle"))
            // backPrice is the 5% rate also shown in the store's "5% with FC Coins" title.
            assertEquals("5%", it.getStringExtra("backPrice"))
        }
    }

    @Test
    fun aCategoryFromTheIntentOpensOnItsTab() {
        // With categoryId 12 in the intent, the tabs open on Men, the same tab whose selection
        // sent categoryId 12 above.
        val screen = launch(HomeBrandActivity::class.java, Intent().putExtra("storeId", "1").putExtra("categoryId", "12"))
        val tabs = screen.findViewById<TabLayout>(R.id.home_brand_tb)
        // The tab count reaching three shows the tabs have been built before the selection is
        // read.
        awaitMain { tabs.tabCount == 3 }
        assertEquals("Men", tabs.getTabAt(tabs.selectedTabPosition)!!.text.toString())
    }

    @Test
    fun termsOpenThePolicyPageAndExclusionsTheDialog() {
        val screen = open("1")
        val terms = screen.findViewById<TextView>(R.id.home_brand_tv_term_exc)
        // The terms text holds clickable spans: the first opens WebPolicyActivity, and the second
        // shows the exclusions dialog.
        val spans = (terms.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        spans[0].onClick(terms)
        assertEquals(WebPolicyActivity::class.java.name, nextStarted(screen)!!.component!!.className)
        spans[1].onClick(terms)
        // The dialog can be found only after the main looper runs its fragment transaction.
        awaitMain()
        assertTrue(screen.supportFragmentManager.findFragmentByTag("dialog_exclusions") is ExclusionsDialog)
    }

    @Test
    fun theFlashStoreShowsItsFlashRowAndMore() {
        val screen = open("5e90081a97ae8d00118d947a")
        // This store id also brings a products/flash request, which fills the flash row.
        awaitMain { backend.calls.any { it.path == "products/flash" } }
        awaitMain()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.home_brand_lr_amazon).visibility)
        assertTrue(screen.findViewById<RecyclerView>(R.id.home_brand_rv_amazon).adapter!!.itemCount > 0)
        screen.findViewById<View>(R.id.home_brand__tv_more).performClick()
        assertEquals(AmazonFlashActivity::class.java.name, nextStarted(screen)!!.component!!.className)
    }

    @Test
    fun otherStoresHaveNoFlashRowAndSignedOutFollowAsksToSignIn() {
        val screen = open("3")
        assertEquals(View.GONE, screen.findViewById<View>(R.id.home_brand_lr_amazon).visibility)
        assertTrue(backend.calls.none { it.path == "products/flash" })
        // apiCalls() is compared before and after the tap to show that a signed-out follow sends
        // nothing.
        val before = apiCalls()
        screen.findViewById<View>(R.id.home_brand_iv_store_collection).performClick()
        awaitMain()
        assertEquals(before, apiCalls())
        assertTrue(nextStarted(screen)!!.component!!.className.endsWith("me.Login1Activity"))
    }
}
