/*
 * Shows a paged list of point history through BaseRefreshFragment's template methods. It supplies
 * the recycler view, the refresh layout and an adapter built on the base class's data list. Each
 * request sends the base class's page and pageSize to IntegralViewModel.pointHistory.
 */
package com.melbelix.fatcoupon.me

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.me.adapter.CoinHistoryAdapter
import com.melbelix.fatcoupon.me.bean.IntegralBean
import com.melbelix.fatcoupon.me.viewmodel.IntegralViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import kotlinx.android.synthetic.main.frg_tran.*
import kotlinx.android.synthetic.main.frg_tran.view.*

class CoinHistoryFragment : BaseRefreshFragment<IntegralViewModel, IntegralBean.DataBean>() {
    override fun initRefreshView(): RecyclerView {
        return tran_rv.apply {
            layoutManager = LinearLayoutManager(mContext)
            // Adds a 1dp divider in FFEEEEEE with two 12dp size arguments; drawing for the last
            // item is turned off.
            DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEEEEEE),
                DensityUtil.dp2px(1f),
                DensityUtil.dp2px(12f),
                DensityUtil.dp2px(12f)
            ).run {
                setDrawLastItem(false)
                addItemDecoration(this)
            }
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_layout
    }

    override fun createAdapter(): BaseQuickAdapter<IntegralBean.DataBean, BaseViewHolder> {
        // The adapter receives the base class's data list rather than a new one.
        return CoinHistoryAdapter(data).apply {
            // Passing the recycler view as parent with attachToRoot false only supplies layout
            // params; the parent is null if the fragment's view is not yet created.
            emptyView = layoutInflater.inflate(R.layout.view_empty_tran, view?.tran_rv, false)
        }
    }

    override fun requestData() {
        showLoading()
        val map = mutableMapOf<String, Any>()
        // Both values come from the base class, which advances them between refresh and load-more.
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.pointHistory(map)
    }

    override fun loadData() {
        super.loadData()
        requestData()
        // Turns off item change animations on the base class's refresh view; the safe call skips
        // this while it is null.
        mRefreshView?.itemAnimator = null
    }

    override fun getLayoutRes(): Int = R.layout.frg_tran
}
