/*
 * A Robolectric test of AmazonFlashActivity against the fake backend. It walks the filters in
 * order: category tabs, the sort popup and the keyword box. Each change sends a new products/flash
 * request, and the test checks its params and the resulting titles. State carries over between
 * steps, so the price sort is checked with the Electronics category still set, and the last step
 * checks that a grid row opens the product detail with its id.
 */
package com.melbelix.fatcoupon.home

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melbelix.fatcoupon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AmazonFlashActivityTest : HomeTestBase() {

    /**
     * Reads each row's title in adapter order.
     */
    private fun AmazonFlashActivity.titles(): List<String> {
        val grid = findViewById<RecyclerView>(R.id.categories_rv)
        return (0 until grid.adapter!!.itemCount).map { grid.row(it).findViewById<TextView>(R.id.item_hot_picks_tv_content).text.toString() }
    }

    /**
     * Each filter change runs through afterCalls on the products/flash path before its results are
     * read.
     */
    private fun flash(change: () -> Unit) = afterCalls("products/flash", action = change)

    @Test
    fun flashSalesByCategorySortAndKeyword() {
        val screen = launch(AmazonFlashActivity::class.java)
        awaitMain { backend.calls.any { it.path == "products/flash" } }
        awaitMain()
        assertEquals("Flash deals", screen.findViewById<TextView>(R.id.categories_tv_type).text.toString())
        val tabs = screen.findViewById<TabLayout>(R.id.categories_tb)
        assertEquals(listOf("All", "Fashion", "Electronics", "Beauty"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(listOf("Linen shirt", "Smart watch", "Night cream", "Bluetooth speaker", "Game controller"), screen.titles())
        lastCall("products/flash").params.let {
            // The first request sorts by priority, descending, with no category.
            assertEquals("priority", it["sortProp"]); assertEquals("desc", it["sortOrder"]); assertFalse(it.containsKey("categoryId"))
        }

        flash { tabs.getTabAt(2)!!.select() }
        // Tab index 2, Electronics, sends categoryId 2 and leaves three of the five products.
        assertEquals("2", lastCall("products/flash").params["categoryId"])
        assertEquals(listOf("Smart watch", "Bluetooth speaker", "Game controller"), screen.titles())

        screen.findViewById<View>(R.id.categories_tv_sort).performClick()
        // The sort control opens a PopupWindow, found as the latest one the shadow application
        // recorded.
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rows = pop.contentView.findViewById<RecyclerView>(R.id.pop_sort_rv)
        assertEquals("Newest", rows.row(0).findViewById<TextView>(R.id.pop_sort_tv_priority).text.toString())
        // Before anything is chosen, row 0 shows its marker view.
        assertEquals(View.VISIBLE, rows.row(0).findViewById<View>(R.id.pop_sort_view_priority).visibility)
        // Row 2 picks the price sort: the popup closes, the label reads Sort:Price, and the
        // request carries price asc with categoryId 2 kept.
        flash { rows.row(2).performClick() }
        assertFalse(pop.isShowing)
        assertEquals("Sort:Price", screen.findViewById<TextView>(R.id.categories_tv_sort).text.toString())
        lastCall("products/flash").params.let { assertEquals("price", it["sortProp"]); assertEquals("asc", it["sortOrder"]); assertEquals("2", it["categoryId"]) }
        assertEquals(listOf("Bluetooth speaker", "Game controller", "Smart watch"), screen.titles())

        flash { screen.findViewById<EditText>(R.id.home_ed_search).setText("watch") }
        // A keyword request drops sortProp, and the sort control is hidden.
        lastCall("products/flash").params.let { assertEquals("watch", it["text"]); assertFalse(it.containsKey("sortProp")) }
        assertEquals(View.GONE, screen.findViewById<View>(R.id.categories_tv_sort).visibility)
        assertEquals(listOf("Smart watch"), screen.titles())

        screen.findViewById<RecyclerView>(R.id.categories_rv).row(0).performClick()
        nextStarted(screen)!!.let {
            assertEquals(SingleItemDetailActivity::class.java.name, it.component!!.className)
            // Smart watch is product 3 in the backend data.
            assertEquals("3", it.getStringExtra("productId"))
        }
    }
}
