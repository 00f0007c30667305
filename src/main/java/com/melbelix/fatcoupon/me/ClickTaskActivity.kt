/*
 * Lists the click tasks passed in the starting Intent and sends a tapped row's go button to
 * TaskReceiveDetailActivity. The adapter shows converted copies, and the original list keeps the
 * same positions, so a tapped index picks the task to pass on.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.adapter.TaskClickAdapter
import com.melbelix.fatcoupon.me.bean.NewTaskListBean.DataBean.TasksBean
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.me.viewmodel.ClickTaskViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger

/**
 * All click tasks ("click_bean"); a row's go button opens the task's receive screen, as in the
 * task centre's preview.
 */
class ClickTaskActivity : BaseViewModelActivity<ClickTaskViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.act_click_task
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.click_task_iv_back).clickWithTrigger {
            finish()
        }
        // A missing extra gives an empty list rather than null, so the screen still opens, with no
        // rows.
        val tasks = intent.extras?.getParcelableArrayList<TasksBean>("click_bean") ?: ArrayList()
        val rv = findViewById<RecyclerView>(R.id.click_task_rv)
        rv.layoutManager = LinearLayoutManager(mContext)
        // Only image, title and description are copied for display; map keeps the order, so row i
        // shows tasks[i].
        val adapter = TaskClickAdapter(tasks.map {
            TaskListBean.DataBean().apply { image = it.image; title = it.title; description = it.description }
        }.toMutableList())
        rv.adapter = adapter
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_task_click_tv_go) {
                val bundle = Bundle()
                // Passes the original task, not the display copy, under the same key this screen
                // reads.
                bundle.putParcelable("click_bean", tasks[position])
                startActivity(TaskReceiveDetailActivity::class.java, bundle)
            }
        }
    }
}
