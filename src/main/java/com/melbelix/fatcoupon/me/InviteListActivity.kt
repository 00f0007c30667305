/*
 * Shows the user's invite history as a paged, refreshable list on the shared notice layout. The
 * base refresh activity holds the page, pageSize and data list, and calls the overrides here for
 * the recycler, refresh layout, adapter and each data request. This screen also sets the title,
 * reveals the invite section and triggers the first load itself.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.me.adapter.InviteListAdapter
import com.melbelix.fatcoupon.me.bean.InviteBean
import com.melbelix.fatcoupon.me.viewmodel.InviteListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class InviteListActivity : BaseRefreshActivity<InviteListViewModel, InviteBean.InviteData>() {

    override fun getLayoutId(): Int {
        return R.layout.act_push_notice
    }

    override fun initRefreshView(): RecyclerView {
        findViewById<RecyclerView>(R.id.push_notice_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            // Draws a 1dp light-grey divider between rows, inset 16dp on each side.
            val decoration = DividerDecoration(ContextCompat.getColor(mContext, R.color.FFEEEEEE),
                    DensityUtil.dp2px(1f),
                    DensityUtil.dp2px(16f),
                    DensityUtil.dp2px(16f))
            addItemDecoration(decoration)
            // Returning from inside apply exits initRefreshView with the configured recycler view.
            return this
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<InviteBean.InviteData, BaseViewHolder> {
        // The adapter is built over the base class's data list, so pages the base adds are shown
        // through it.
        return InviteListAdapter(data).apply {
            // The empty view replaces the list when the adapter has no rows.
            setEmptyView(R.layout.view_empty_point, findViewById(R.id.push_notice_rv))
        }
    }

    override fun requestData() {
        showLoading()
        // page and pageSize come from the base class, which changes them between refresh and
        // load-more before this is called again.
        val map = mutableMapOf<String, Any>().apply {
            this["pageNum"] = page
            this["pageSize"] = pageSize
        }
        viewModel.pointHistory(map)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The notice layout is reused here, so this screen turns on its invite section.
        findViewById<LinearLayout>(R.id.push_notice_lr_invite).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.push_notice_tv_title).text = "Invite Activity"
        // The first page is requested explicitly once the base setup in super.initView has run.
        requestData()
    }
}
