/*
 * Lists the tasks passed in the starting Intent, jumps to a requested row, and opens a tapped
 * row's store through WebDetailActivity.startWeb. The tapped item is read back from the adapter,
 * and every field taken from it is null-safe.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.adapter.TaskDetailListAdapter
import com.melbelix.fatcoupon.me.bean.NewTaskListBean.DataBean.TasksBean
import com.melbelix.fatcoupon.me.viewmodel.TaskDetailListViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger

/**
 * The tasks of one section ("recommend_bean"), scrolled to the tapped one ("position"); a row
 * opens its store page.
 */
class TaskDetailListActivity : BaseViewModelActivity<TaskDetailListViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.act_task_detail_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.task_detail_list_iv_back).clickWithTrigger {
            finish()
        }
        // A missing extra gives an empty list, so the screen opens blank instead of failing.
        val tasks = intent.extras?.getParcelableArrayList<TasksBean>("recommend_bean") ?: ArrayList()
        val rv = findViewById<RecyclerView>(R.id.task_detail_list_rv)
        rv.layoutManager = LinearLayoutManager(mContext)
        val adapter = TaskDetailListAdapter(tasks)
        rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            WebDetailActivity.startWeb(
                mContext,
                item?.store?.appOpenMode,
                item?.link,
                item?.storeId,
                item?.store?.name,
                "",
                "",
                item?.store?.commissionRate?.let {
                    // Picks rate when isDisableFirstOrderBonus is true, else originalRate; with no
                    // commissionRate the argument becomes an empty string.
                    if (it.isDisableFirstOrderBonus) it.rate else it.originalRate
                } ?: ""
            )
        }
        // Runs after the adapter is attached; with no position extra it stays at row 0, and an
        // extra of 3 shows the fourth task.
        rv.scrollToPosition(intent.getIntExtra("position", 0))
    }
}
