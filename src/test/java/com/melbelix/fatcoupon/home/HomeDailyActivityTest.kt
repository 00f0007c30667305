/*
 * Drives the Hot Picks screen through Robolectric against the fake backend and checks two things:
 * which sort and search parameters each user action sends, and what the grid shows afterwards.
 * Each action is wrapped in afterCalls, which waits until the backend has logged the expected path
 * and then idles once more. That way, assertions on params and titles read state after the reply
 * was applied. The single test depends on its order: first load, a sort tab, the sort popup, a
 * keyword search that hides the tabs, then clearing the keyword, which brings the tabs back.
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

/** Hot Picks, as the task detail page opens it (no extras). */
@RunWith(RobolectricTestRunner::class)
class HomeDailyActivityTest : HomeTestBase() {

    /**
     * Collects each row's title in adapter order. row() first lays the grid out with a very tall
     * measure, so every position has a view holder to read.
     */
    private fun HomeDailyActivity.titles(): List<String> {
        val grid = findViewById<RecyclerView>(R.id.categories_rv)
        return (0 until grid.adapter!!.itemCount).map { grid.row(it).findViewById<TextView>(R.id.item_hot_picks_tv_content).text.toString() }
    }

    @Test
    fun hotPicksBySortTabSortPopAndKeyword() {
        val screen = launch(HomeDailyActivity::class.java)
        // The first wait ends once the request has been sent. The bare second awaitMain gives the
        // reply another 400 ms of looper time to reach the views.
        awaitMain { backend.calls.any { it.path == "products/hot" } }
        awaitMain()
        assertEquals("Daily Hot Picks", screen.findViewById<TextView>(R.id.categories_tv_type).text.toString())
        lastCall("products/hot").params.let { assertEquals("priority", it["sortProp"]); assertEquals("asc", it["sortOrder"]) }
        assertEquals("City hotel, 2 nights", screen.titles().first())
        assertEquals(6, screen.titles().size)

        val tabs = screen.findViewById<TabLayout>(R.id.categories_tb)
        assertEquals(listOf("Newest", "Discount", "Price: Low - High", "Price: High - Low"),
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.type_tv_title).text.toString() })
        // Tab 1 is Discount in the list just checked, so the next request must carry sortProp
        // discount and sortOrder desc.
        afterCalls("products/hot") { tabs.getTabAt(1)!!.select() }
        lastCall("products/hot").params.let { assertEquals("discount", it["sortProp"]); assertEquals("desc", it["sortOrder"]) }

        screen.findViewById<View>(R.id.categories_tv_sort).performClick()
        val pop = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        val rows = pop.contentView.findViewById<RecyclerView>(R.id.pop_sort_rv)
        assertEquals(View.VISIBLE, rows.row(1).findViewById<View>(R.id.pop_sort_view_priority).visibility)
        // Popup row 3 switches to price, descending. The label changes and the first title stays
        // the same for this backend data.
        afterCalls("products/hot") { rows.row(3).performClick() }
        assertEquals("Sort:Price", screen.findViewById<TextView>(R.id.categories_tv_sort).text.toString())
        lastCall("products/hot").params.let { assertEquals("price", it["sortProp"]); assertEquals("desc", it["sortOrder"]) }
        assertEquals("City hotel, 2 nights", screen.titles().first())

        afterCalls("products/search") { screen.findViewById<EditText>(R.id.home_ed_search).setText("shoes") }
        // A keyword search goes to products/search with the text and no sortProp, and the sort
        // tabs stay hidden while it is in effect.
        lastCall("products/search").params.let { assertEquals("shoes", it["text"]); assertFalse(it.containsKey("sortProp")) }
        assertEquals(View.GONE, tabs.visibility)
        assertEquals(listOf("Running shoes"), screen.titles())

        // Tapping delete clears the keyword, sends products/hot again and shows the tabs once
        // more.
        afterCalls("products/hot") { screen.findViewById<View>(R.id.home_iv_delete).performClick() }
        assertEquals(View.VISIBLE, tabs.visibility)
    }
}
