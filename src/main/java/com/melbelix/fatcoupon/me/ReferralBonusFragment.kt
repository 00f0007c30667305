/*
 * Lists referral bonus records (TranBean.DataBean) in a paged, pull-to-refresh list on top of
 * BaseRefreshFragment. The base class gets its RecyclerView, SmartRefreshLayout and adapter from
 * the overrides here. Each request sends the base's page and pageSize to
 * ReferralViewModel.getReferral. The adapter is built over the base's data list and shows an
 * empty-state layout when that list has no items.
 */
package com.melbelix.fatcoupon.me

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.me.adapter.ReferralAdapter
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.me.viewmodel.ReferralViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class ReferralBonusFragment: BaseRefreshFragment<ReferralViewModel, TranBean.DataBean>() {
    override fun initRefreshView(): RecyclerView {
      // Uses requireView, so this must be called after the fragment's view exists, or it throws.
      return requireView().findViewById<RecyclerView>(R.id.tran_rv).apply {
          layoutManager = LinearLayoutManager(mContext)
          val divider = DividerDecoration(
              ContextCompat.getColor(mContext, R.color.FFEEEEEE),
              DensityUtil.dp2px(1f),
              DensityUtil.dp2px(12f),
              DensityUtil.dp2px(12f))
          divider.setDrawLastItem(false)
          addItemDecoration(divider)
      }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_layout)

    }

    override fun createAdapter(): BaseQuickAdapter<TranBean.DataBean, BaseViewHolder> {
        val adapter = ReferralAdapter(data)
        // Passing the list as parent while attachToRoot is false gives the empty view proper
        // layout params without adding it to the RecyclerView.
        val mEmptyView = layoutInflater.inflate(R.layout.view_empty_tran,
            view?.findViewById<RecyclerView>(R.id.tran_rv),
            false)
        adapter.setEmptyView(mEmptyView)
        return adapter
    }
    override fun requestData() {
        showLoading()
        val params = LinkedHashMap<String, Any>()
        // Paging values come from the base class. The request shape is a pageNum/pageSize map.
        params["pageNum"] = page
        params["pageSize"] = pageSize
        viewModel.getReferral(params)
    }

    override fun loadData() {
        super.loadData()
        requestData()
        // Setting the item animator to null turns off the RecyclerView's default item change
        // animations.
        mRefreshView?.itemAnimator = null

    }

    override fun getLayoutRes() = R.layout.frg_tran
}
