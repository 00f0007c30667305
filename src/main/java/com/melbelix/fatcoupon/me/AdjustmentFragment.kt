/*
 * Shows a paged list of adjustment records inside BaseRefreshFragment. This subclass supplies the
 * layout, the RecyclerView, the refresh layout and the adapter. requestData sends the base class's
 * current page and pageSize to AdjustmentViewModel.getAdjustment. loadData removes the item
 * animator before the first request.
 */
package com.melbelix.fatcoupon.me

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.me.adapter.AdjustmentAdapter
import com.melbelix.fatcoupon.me.bean.AdjustmentBean
import com.melbelix.fatcoupon.me.viewmodel.AdjustmentViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class AdjustmentFragment : BaseRefreshFragment<AdjustmentViewModel, AdjustmentBean.DataBean.AdjustDataBean>(){

    override fun initRefreshView(): RecyclerView {
        // The !! throws if the fragment's view is not created yet, so the base class must call
        // this after the layout is inflated.
        return view?.findViewById<RecyclerView>(R.id.tran_rv)!!.apply {
            layoutManager = LinearLayoutManager(mContext)

            val itemDecoration = DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEEEEEE),
                DensityUtil.dp2px(1f),
                DensityUtil.dp2px(12f),
                DensityUtil.dp2px(12f)
            )
            // Dividers go between items but not after the last one.
            itemDecoration.setDrawLastItem(false)
            addItemDecoration(itemDecoration)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    override fun createAdapter(): BaseQuickAdapter<AdjustmentBean.DataBean.AdjustDataBean, BaseViewHolder> {
        // The adapter is built on the base class's data list, so it works on that same list.
        return AdjustmentAdapter(data).apply {
            // Both views are inflated against tran_rv with attachToRoot false, which takes layout
            // params from the RecyclerView and leaves attaching to the adapter.
            setEmptyView(layoutInflater.inflate(R.layout.view_empty_tran,view?.findViewById(R.id.tran_rv),false))
            addHeaderView(layoutInflater.inflate(R.layout.view_adjust_header,view?.findViewById(R.id.tran_rv),false))
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_tran
    }

    override fun requestData() {
        val map = mutableMapOf<String,Any>()
        // With page 1 and pageSize 20, the map sent is pageNum=1, pageSize=20.
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getAdjustment(map)
    }

    override fun loadData() {
        super.loadData()
        // Without an item animator, refreshed items appear at once rather than through the default
        // change animation.
        mRefreshView?.itemAnimator = null
        requestData()
    }

}
