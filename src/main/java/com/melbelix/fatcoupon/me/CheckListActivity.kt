/*
 * Shows a checklist of tasks in two expandable sections. initView wires the back and contact
 * buttons, sets up pull-to-refresh and the list, then asks CheckListViewModel for tasks. The
 * taskData observer sorts each returned item by its type into one of two groups. It then rebuilds
 * the adapter as two title entries, each holding one content entry that carries its group's list.
 * Every refresh repeats requestData, which shows the loading indicator that the observer later
 * stops.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.adapter.CheckListAdapter
import com.melbelix.fatcoupon.me.bean.MenuCheckContentBean
import com.melbelix.fatcoupon.me.bean.MenuCheckTitleBean
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.me.popup.CheckListTipPop
import com.melbelix.fatcoupon.me.viewmodel.CheckListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import kotlinx.android.synthetic.main.act_check_list.*

class CheckListActivity : BaseViewModelActivity<CheckListViewModel>() {
    // Assigned in initRecycler, which initView runs before the first request, so the observer can
    // use it.
    private lateinit var adapter: CheckListAdapter


    override fun getLayoutId(): Int {
        return R.layout.act_check_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only pull-to-refresh is used; initRefresh also turns off load-more for content that does
        // not fill the screen.
        refresh_layout.setEnableLoadMore(false)
        id_image_back.clickWithTrigger {
            finish()
        }
        initRefresh()
        initRecycler()
        requestData()
        // Opens WebPolicyActivity, passing the page to show through the "url" and "title" bundle
        // keys.
        check_list_tv_bottom.clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("url", "https://coupons.example/contact")
            bundle.putString("title", "Contact Us")
            startActivity(WebPolicyActivity::class.java, bundle)
        }
        viewModel.taskData.observe(this, Observer {
            // Runs for both success and a null result, so the indicator from requestData never
            // stays up.
            stopLoading()
            if (it != null) {
                refresh_layout.finishRefresh(true)
                val taskData = it.data
                val daily = ArrayList<TaskListBean.DataBean>()
                val oneTime = ArrayList<TaskListBean.DataBean>()
                // A null or empty list leaves the adapter untouched, so earlier rows or the empty
                // view stay on screen.
                if (taskData != null && taskData.size > 0) {
                    for (i in taskData.indices) {
                        val dataBean = taskData[i]
                        // Items whose type is neither "20" nor "10" fall into no group and are not
                        // shown; for example, type "20" with operation "300" goes to daily with
                        // limit true.
                        if (dataBean.type == "20") {
                            dataBean.limit = dataBean.operation == "200" || dataBean.operation == "300"
                            daily.add(dataBean)
                        } else if (dataBean.type == "10") {
                            dataBean.limit = false
                            oneTime.add(dataBean)
                        }
                    }
                    val entityList = ArrayList<MultiItemEntity>()
                    val titles = listOf("Daily Tasks", "One-time Tasks")
                    // Index 0 pairs "Daily Tasks" with daily and index 1 pairs "One-time Tasks"
                    // with oneTime; both sections are added even when one group is empty.
                    for (i in titles.indices) {
                        val titleBean = MenuCheckTitleBean()
                        titleBean.title = titles[i]
                        titleBean.dataBeans = if (i == 0) daily else oneTime
                        titleBean.addSubItem(MenuCheckContentBean(titleBean.dataBeans as ArrayList<TaskListBean.DataBean>))
                        entityList.add(titleBean)
                    }
                    adapter.setNewData(entityList)
                    // Opens every section so the content rows show without a tap.
                    adapter.expandAll()
                }
            } else {
                refresh_layout.finishRefresh(false)
            }
        })
    }

    private fun initRefresh() {
        val refreshLayout: SmartRefreshLayout = refresh_layout
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false)
        refreshLayout.setOnRefreshListener {
            requestData()
        }
    }

    private fun requestData() {
        showLoading()
        viewModel.getTaskList()
    }

    private fun initRecycler() {
        check_list_rv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        adapter = CheckListAdapter(arrayListOf())
        check_list_rv.adapter = adapter
        adapter.emptyView = layoutInflater.inflate(R.layout.view_empty_point, check_list_rv, false)
        // Places the tip popup with an x offset of the text view's measured width minus dp2px(50f)
        // and a y of the view's on-screen top plus dp2px(15f).
        adapter.callBack = { textView: TextView, content: String ->
            val location = IntArray(2)
            textView.getLocationOnScreen(location)
            val popupWindow = CheckListTipPop(mContext, content)
            popupWindow.showAtLocation(textView, Gravity.NO_GRAVITY, textView.measuredWidth - DensityUtil.dp2px(50f), location[1] + (DensityUtil.dp2px(15f)))
        }
    }
}
