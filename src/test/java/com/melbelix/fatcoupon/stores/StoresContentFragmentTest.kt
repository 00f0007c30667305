/*
 * Hosts StoresContentFragment alone as the root fragment of a bare SupportActivity and checks its
 * list, its search and a row click. After the rows appear, typing into the search field sends the
 * search request, whose text param and narrowed list are checked, and the one row left then opens
 * HomeBrandActivity carrying both the store id and the typed text.
 */
package com.melbelix.fatcoupon.stores

import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeTestBase
import me.yokeyword.fragmentation.SupportActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The older store search screen (nothing in the app shows it), hosted as a root fragment. */
@RunWith(RobolectricTestRunner::class)
class StoresContentFragmentTest : HomeTestBase() {

    @Test
    fun listsStoresSearchesByNameAndARowOpensTheStore() {
        val host = launch(SupportActivity::class.java)
        host.loadMultipleRootFragment(android.R.id.content, 0, StoresContentFragment())
        // A lambda, so each use looks the list up again; before the fragment's view exists the
        // lookup throws, which runCatching in the wait turns into false.
        val list = { host.findViewById<RecyclerView>(R.id.deals_rv) }
        fun names() = (0 until list().adapter!!.itemCount).map { list().row(it).findViewById<TextView>(R.id.item_store_tv_title).text.toString() }
        awaitMain { runCatching { list().adapter!!.itemCount > 0 }.getOrDefault(false) }
        awaitMain()
        assertEquals(listOf("Urban Threads", "Gadget Hub", "Green Nest", "Glow Lab", "Far Away Trips", "Byte Corner", "Walmart", "BestBuy"), names())

        afterCalls("api/android/stores/search") { host.findViewById<EditText>(R.id.deals_ed_search).setText("Gadget") }
        assertEquals("Gadget", lastCall("api/android/stores/search").params["text"])
        assertEquals(listOf("Gadget Hub"), names())

        list().row(0).performClick()
        val brand = nextStarted(host)!!
        assertEquals(HomeBrandActivity::class.java.name, brand.component!!.className)
        assertEquals("5e90081a97ae8d00118d947a", brand.getStringExtra("storeId"))
        assertEquals("Gadget", brand.getStringExtra("searchStoreContent"))
    }
}
