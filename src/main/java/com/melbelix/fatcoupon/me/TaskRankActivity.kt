/*
 * Shows a ranking list screen by filling the hooks of BaseRefreshActivity: the layout id, the
 * RecyclerView and SmartRefreshLayout it drives, and a TaskRankAdapter over the data list with a
 * header view inflated on top. Three empty rows go into data when the list is set up, and the back
 * icon closes the screen.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.me.adapter.TaskRankAdapter
import com.melbelix.fatcoupon.me.viewmodel.TaskRankViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class TaskRankActivity : BaseRefreshActivity<TaskRankViewModel, String>(){
    override fun getLayoutId(): Int {
        return R.layout.act_task_rank
    }

    /**
     * ImmersionBar collects settings and applies them on init(), so init() must stay after the two
     * setters; the safe calls skip all of it when immersionBar is null.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.statusBarDarkFont(false)
        immersionBar?.navigationBarEnable(false)
        immersionBar?.init()
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.task_rank_rv)
        // Rows are laid out in one vertical column, the default orientation of
        // LinearLayoutManager.
        val layoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = layoutManager
        // placeholder rows
        data.add("")
        data.add("")
        data.add("")
        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<String, BaseViewHolder> {
        val adapter = TaskRankAdapter(data)
        // Passing the RecyclerView as parent with attachToRoot false gives the header layout
        // params for that parent without attaching it, since addHeaderView places it in the list.
        val inflate = layoutInflater.inflate(
            R.layout.view_task_rank_head,
            findViewById<RecyclerView>(R.id.task_rank_rv),
            false
        )
        adapter.addHeaderView(inflate)
        return adapter
    }

    override fun requestData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.task_rank_iv_back).clickWithTrigger {
            finish()
        }
    }

}
