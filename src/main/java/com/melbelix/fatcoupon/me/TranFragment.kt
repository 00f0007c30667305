/*
 * Lists the user's tran orders as a paged, pull-to-refresh list on BaseRefreshFragment with
 * TranViewModel. requestData sends the base class's page and pageSize to tranOrders, and
 * view_empty_tran is shown when there are no rows. loadData turns off item animations before
 * fetching.
 */
package com.melbelix.fatcoupon.me

import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.me.adapter.TranAdapter
import com.melbelix.fatcoupon.me.bean.TranBean
import com.melbelix.fatcoupon.me.viewmodel.TranViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class TranFragment : BaseRefreshFragment<TranViewModel, TranBean.DataBean>() {

    override fun initRefreshView(): RecyclerView {
        val recycleView = requireView().findViewById<RecyclerView>(R.id.tran_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            // A 1dp FFEEEEEE divider with 12dp values on both sides. setDrawLastItem(false) keeps
            // a line from being drawn under the final row.
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(
                        mContext,
                        R.color.FFEEEEEE
                    ), DensityUtil.dp2px(1f), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f)
                ).apply { setDrawLastItem(false) }
            )
        }
        return recycleView
    }

    override fun initRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.refresh_layout)
    override fun createAdapter(): BaseQuickAdapter<TranBean.DataBean, BaseViewHolder> {
        val tranAdapter = TranAdapter(data)
        // The RecyclerView is passed only for layout params. attachToRoot is false because the
        // adapter owns the empty view.
        tranAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_empty_tran, view?.findViewById<ViewGroup>(R.id.tran_rv), false))
        return tranAdapter
    }

    /**
     * The keys pageNum and pageSize must match what tranOrders sends to the server.
     */
    override fun requestData() {
        val map = mutableMapOf<String,Any>()
        map["pageNum"]=page
        map["pageSize"]=pageSize
        viewModel.tranOrders(map)
    }

    /**
     * super.loadData runs first, then animations are cleared, then the first page is requested.
     */
    override fun loadData() {
        super.loadData()

        // A null itemAnimator turns off RecyclerView's item animations, so rows don't animate when
        // the list updates. The safe call skips this if the base class has no view yet.
        mRefreshView?.itemAnimator = null
        //加载数据
        requestData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_tran
    }
}
