/*
 * Shows stored web-history rows as a reversed horizontal list capped at 30 entries, and lets the
 * user clear them all. readQueryThreadData reads the rows on the IO dispatcher and deletes any row
 * past the 30th. initRecycler runs from loadData, sets the shared DAO field, does the first read
 * and builds the adapter. A REFRESH_HTML login event rereads into that same adapter. onDestroyView
 * cancels both read jobs and undoes the EventBus registration made in onCreate or onViewCreated.
 */
package com.melbelix.fatcoupon.recent

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.browse.viewmodel.BrowseViewModel
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.greendao.SaveWebHistoryBeanDao
import com.melbelix.fatcoupon.home.adapter.WebHistoryAdapter
import com.melbelix.fatcoupon.home.bean.SaveWebHistoryBean
import com.sysavik.mudule_base.extend.clickWithTrigger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 最近浏览
 */
class RecentContentFragment : BaseFragment<BrowseViewModel>() {

    /**
     * Set only in initRecycler, so a read started before then gets a null DAO and returns an empty
     * list.
     */
    private var saveWebHistoryBeanDao: SaveWebHistoryBeanDao? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshHtml(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.REFRESH_HTML) {
            // Cancels any read still running, so an older result cannot overwrite this newer one.
            readJob?.cancel()
            readJob = null
            readJob = GlobalScope.launch(Dispatchers.Main) {
                val tmpData = readQueryThreadData(saveWebHistoryBeanDao)
                // The adapter exists only after initRecycler's coroutine has finished; until then
                // the refreshed rows are dropped.
                if (adapter != null) {
                    adapter?.setNewData(tmpData)
                    if (tmpData.size > 0) {
                        view?.findViewById<TextView>(R.id.recent_tv_clear)!!.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.recent_tv_clear)!!.visibility = View.GONE
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers again when the view is recreated, because onDestroyView unregisters while the
        // fragment itself stays alive; the check avoids a second registration after onCreate.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.recent_tv_clear)!!.clickWithTrigger {
            view?.findViewById<TextView>(R.id.recent_tv_clear)!!.visibility = View.GONE
            // Deletes every history row on the main thread, then queries the now empty table so
            // the adapter holds the table's current contents.
            val daoSession = (MyApplication.mContext as MyApplication).getDaoSession()
            daoSession?.saveWebHistoryBeanDao?.deleteAll()
            val tmData = daoSession?.saveWebHistoryBeanDao?.queryBuilder()?.list()
            adapter?.setNewData(tmData)
        }
    }

    override fun loadData() {
        super.loadData()
        initRecycler()
    }

    private var readJob: Job? = null
    private var readJob2: Job? = null
    /**
     * Rows come back in query order and are then reversed, so the last row of the query is shown
     * first. The list is empty when the DAO is null.
     */
    private suspend fun readQueryThreadData(saveWebHistoryBeanDao: SaveWebHistoryBeanDao?): MutableList<SaveWebHistoryBean> = withContext(Dispatchers.IO) {
        val tmpData = ArrayList<SaveWebHistoryBean>()
        val data = saveWebHistoryBeanDao?.queryBuilder()?.build()
        // forCurrentThread gives a query instance that may be used on this IO thread.
        data?.forCurrentThread()?.list()?.apply {
            tmpData.addAll(this)
            tmpData.reverse()
            // Keeps indices 0 to 29, which is 30 rows. With 40 rows, the ten at indices 30 to 39
            // are deleted from the database and removed from this list.
            if (tmpData.size > 30) {
                tmpData.forEachIndexed { index, saveWebHistoryBean ->
                    if (index >= 30) {
                        saveWebHistoryBeanDao?.delete(saveWebHistoryBean)
                    }
                }
                // Clearing the subList view also removes those entries from tmpData itself.
                tmpData.subList(30, tmpData.size).clear()
            }
        }
        tmpData
    }

    private var adapter : WebHistoryAdapter? = null
    private fun initRecycler() {
        val daoSession = (MyApplication.mContext as MyApplication).getDaoSession()
        saveWebHistoryBeanDao = daoSession?.saveWebHistoryBeanDao
        // The coroutine runs on Main, so the views and adapter are touched on the UI thread; only
        // the read switches to IO.
        readJob2 = GlobalScope.launch(Dispatchers.Main) {
            val tmpData = readQueryThreadData(saveWebHistoryBeanDao)

            // With reverseLayout set to true, item 0 sits at the end edge of the horizontal row.
            val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true)
            view?.findViewById<RecyclerView>(R.id.recent_rv)!!.layoutManager = manager
            adapter = WebHistoryAdapter(arrayListOf())
            view?.findViewById<RecyclerView>(R.id.recent_rv)!!.adapter = adapter
            adapter?.setNewData(tmpData)
            // Hides the clear button when nothing is stored.
            if (adapter?.itemCount == 0) view?.findViewById<TextView>(R.id.recent_tv_clear)!!.visibility = View.GONE
            adapter?.setOnItemClickListener { _, _, position ->
                val item = adapter?.getItem(position)
                WebDetailActivity.startWeb(mContext, "webview", item?.url, item?.store_id, item?.name, "", "", item?.originalRate)
            }
            adapter?.setEmptyView(R.layout.view_recent_empty, view?.findViewById<ViewGroup>(R.id.recent_rv))
        }
    }

    override fun getLayoutRes(): Int = R.layout.frg_recent

    /**
     * The GlobalScope jobs are not tied to the fragment's lifecycle, so they are cancelled here to
     * stop them from touching the destroyed view.
     */
    override fun onDestroyView() {
        readJob?.cancel()
        readJob = null
        readJob2?.cancel()
        readJob2 = null
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
