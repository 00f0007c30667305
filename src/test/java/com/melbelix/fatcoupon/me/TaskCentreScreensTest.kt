/*
 * Opens the task centre and the screens its rows lead to, and checks them against the backend
 * replacement's seed data. A local RecyclerView.row extension waits until a position is bound and
 * returns its view. sections waits for the four section views the backend's reply builds.
 * assertShopsAt checks that the next started screen is WebDetailActivity, and that its url is
 * backend.url plus "shop/<id>" with matching store extras. Each test builds one screen, taps rows
 * or buttons, and follows the intent started with open or next.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.open
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.bean.NewTaskListBean.DataBean.TasksBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The task centre (started by intent: nothing in the app opens it) and the screens its rows open. */
@RunWith(RobolectricTestRunner::class)
class TaskCentreScreensTest : SignedInTest() {
    /**
     * The adapter must first report more items than position; after scrolling, the holder must
     * exist before its view is returned.
     */
    private fun RecyclerView.row(position: Int): View {
        awaitMain { (adapter?.itemCount ?: 0) > position }
        scrollToPosition(position)
        awaitMain { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun title(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /** The sections of the backend's reply (banner "50" aside), in order. */
    private fun sections(free: NewTaskFreeActivity): List<View> {
        val all = free.findViewById<LinearLayout>(R.id.new_task_lr_all)
        // Exactly four sections are expected, so a reply that builds a different number times out
        // in awaitMain.
        awaitMain { all.childCount == 4 }
        return (0 until all.childCount).map { all.getChildAt(it) }
    }

    private fun assertShopsAt(from: android.app.Activity, storeId: String, storeTitle: String, backPrice: String) {
        val web = next(from)!!
        assertEquals(WebDetailActivity::class.java.name, web.component!!.className)
        // The url is the backend's base url plus "shop/" and the store id, e.g. backend.url +
        // "shop/3" for store "3".
        assertEquals(backend.url + "shop/$storeId", web.getStringExtra("url"))
        assertEquals(storeId, web.getStringExtra("store_id"))
        assertEquals(storeTitle, web.getStringExtra("storeTitle"))
        assertEquals(backPrice, web.getStringExtra("backPrice"))
    }

    @Test
    fun taskCentreShowsTheBackendSectionsAndARecommendedTaskOpensTheSectionList() {
        val free = Robolectric.buildActivity(NewTaskFreeActivity::class.java).setup().get()
        // The section list comes from the newTasks call, so it is awaited before sections are
        // read.
        awaitCall(backend, "GET user/points/newTasks")
        val sections = sections(free)
        assertEquals(listOf("Recommended", "Exclusive offers", "Featured stores", "Click tasks"),
            sections.map { title(it, R.id.new_task_tv_title) })
        assertEquals(View.VISIBLE, free.findViewById<View>(R.id.task_free_banner).visibility)

        // Row 1 of the Recommended section opens the section's task list, passing position 1 as an
        // extra.
        sections[0].findViewById<RecyclerView>(R.id.new_task_rv).row(1).performClick()
        val list = open(free, TaskDetailListActivity::class.java)
        assertEquals(1, list.intent.getIntExtra("position", -1))
        val rows = list.findViewById<RecyclerView>(R.id.task_detail_list_rv)
        assertEquals("Shop Urban Threads", title(rows.row(0), R.id.task_detail_tv_title))
        // Points show as " X 40", with a leading space and "X" before the number.
        assertEquals(" X 40", title(rows.row(1), R.id.task_detail_tv_point))
        rows.row(1).performClick()
        // The second listed task shops at store "3", "Green Nest", at a back price of "4%".
        assertShopsAt(list, "3", "Green Nest", "4%")
    }

    @Test
    fun aClickTaskIsReceivedAndItsButtonShopsThroughTheBrowserScreen() {
        val free = Robolectric.buildActivity(NewTaskFreeActivity::class.java).setup().get()
        // Section index 3 is "Click tasks"; the receive button is on its row 1.
        val clicks = sections(free)[3].findViewById<RecyclerView>(R.id.new_task_rv)
        clicks.row(1).findViewById<View>(R.id.item_task_click_tv_receive).performClick()

        val receive = open(free, TaskReceiveDetailActivity::class.java)
        assertEquals("Visit Urban Threads", text(receive, R.id.task_receive_detail_tv_cash))
        assertEquals("Open the store page", text(receive, R.id.task_receive_detail_tv_tip))
        click(receive, R.id.task_receive_detail_lr_complete)
        // the first-order bonus is on for Urban Threads, so the usual rate is shown
        assertShopsAt(receive, "1", "Urban Threads", "5%")
    }

    @Test
    fun clickTaskListShowsTheHandedInTasksAndGoOpensOne() {
        // The task list is fetched straight from Api.apiService and blocked on; the tasks of the
        // section typed "40" are passed to ClickTaskActivity as its click_bean extra.
        val tasks = Api.apiService.newTaskList().blockingFirst().data!!.data.first { it.type == "40" }.tasks
        val screen = Robolectric.buildActivity(ClickTaskActivity::class.java,
            Intent().putParcelableArrayListExtra("click_bean", ArrayList<TasksBean>(tasks))).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.click_task_rv)
        // The handed-in tasks are shown in the order they were given.
        assertEquals(listOf("Visit Far Away Trips", "Visit Urban Threads"), (0..1).map { title(rows.row(it), R.id.item_task_click_tv_name) })

        rows.row(1).findViewById<View>(R.id.item_task_click_tv_go).performClick()
        assertEquals("Visit Urban Threads", text(open(screen, TaskReceiveDetailActivity::class.java), R.id.task_receive_detail_tv_cash))
    }

    @Test
    fun rankScreenOpensWithItsHeaderAndNumberedRows() {
        val rank = Robolectric.buildActivity(TaskRankActivity::class.java).setup().get()
        val rows = rank.findViewById<RecyclerView>(R.id.task_rank_rv)
        // The rank list is filled on setup, so its count of four is read without waiting.
        assertEquals(4, rows.adapter!!.itemCount)
        // Row 3 shows "3", so the number shown equals the adapter position.
        assertEquals("3", title(rows.row(3), R.id.item_task_rank_tv_num))
        click(rank, R.id.task_rank_iv_back)
        // The back button finishes the rank screen at once, so this is checked right after the
        // click.
        assertEquals(true, rank.isFinishing)
    }
}
