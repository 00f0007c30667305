/*
 * Tests the search screen against the fake backend. It covers the store list loaded on open, live
 * searching as text is typed, and the search history kept across launches. search() sets the box
 * text and waits for the products/search call that the text change triggers. The history test
 * sends each query both by typing and with the IME search action. It then checks that a repeated
 * query appears once, newest first, and that an empty box sends nothing.
 */
package com.melbelix.fatcoupon.home

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeSearchResultActivityTest : HomeTestBase() {

    /**
     * Setting the text alone starts a search. The helper returns once that call has been logged
     * and its reply shown.
     */
    private fun HomeSearchResultActivity.search(text: String) {
        afterCalls("products/search") { findViewById<EditText>(R.id.home_ed_search).setText(text) }
    }

    @Test
    fun typingSearchesStoresAndProductsAndTheSearchButtonKeepsTheQuery() {
        val screen = launch(HomeSearchResultActivity::class.java)
        awaitMain { backend.calls.any { it.path == "api/android/stores" } }
        // The first stores request asks for pageSize 6, which matches the six rows waited for
        // here.
        awaitMain { screen.findViewById<RecyclerView>(R.id.home_search_result_rv2).adapter!!.itemCount == 6 }
        assertEquals("6", backend.calls.first { it.path == "api/android/stores" }.params["pageSize"])

        screen.search("shirt")
        val products = screen.findViewById<RecyclerView>(R.id.categories_rv)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.refresh_layout).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.home_search_result_lr).visibility)
        // Row 0 of the results list is a header that quotes the query. Products start at row 1,
        // which is why the loop below begins there.
        assertEquals("Results for “shirt”", products.row(0).findViewById<TextView>(R.id.view_home_search_tv_title).text.toString())
        assertEquals("shirt", lastCall("products/search").params["text"])
        // header + the matching products
        val shown = (1 until products.adapter!!.itemCount).map { products.row(it).findViewById<TextView>(R.id.item_hot_picks_tv_content).text.toString() }
        assertTrue(shown.isNotEmpty() && shown.all { it.contains("shirt", true) })

        // Only the search button is tapped before finishing. The next launch shows "shirt" in the
        // visible history list, so the query outlives the screen.
        screen.findViewById<TextView>(R.id.home_tv_search).performClick()
        awaitMain()
        screen.finish()

        val again = launch(HomeSearchResultActivity::class.java)
        val history = again.findViewById<RecyclerView>(R.id.home_search_result_rv)
        assertEquals(View.VISIBLE, history.visibility)
        assertEquals("shirt", history.row(0).findViewById<TextView>(R.id.item_search_tv).text.toString())
    }

    @Test
    fun historyKeepsEachQueryOnceNewestFirstAndAnEmptyQueryIsNotSearched() {
        val screen = launch(HomeSearchResultActivity::class.java)
        val box = screen.findViewById<EditText>(R.id.home_ed_search)
        // "lamp" is sent twice, yet the history should end with two entries: lamp moved ahead of
        // shirt rather than listed again.
        for (q in listOf("lamp", "shirt", "lamp")) {
            screen.search(q)
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        box.setText("")
        // each query is searched twice (typed, then sent), a store and a product search each time
        awaitMain { listOf("products/search", "api/android/stores/search").all { p -> backend.calls.count { it.path == p } == 6 } }
        val before = apiCalls()
        // With the box emptied, the search button sends no request at all.
        screen.findViewById<TextView>(R.id.home_tv_search).performClick()
        awaitMain()
        assertEquals(before, apiCalls())

        val history = screen.findViewById<RecyclerView>(R.id.home_search_result_rv)
        assertEquals(2, history.adapter!!.itemCount)
        assertEquals("lamp", history.row(0).findViewById<TextView>(R.id.item_search_tv).text.toString())
        assertEquals("shirt", history.row(1).findViewById<TextView>(R.id.item_search_tv).text.toString())

        // Tapping a history row puts its query back into the search box.
        history.row(1).performClick()
        assertEquals("shirt", box.text.toString())
    }
}
