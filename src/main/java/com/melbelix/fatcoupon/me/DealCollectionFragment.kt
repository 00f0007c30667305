/*
 * Shows the user's favorite deals as a paged, pull-to-refresh list built on BaseRefreshFragment,
 * which this class supplies with its recycler view, refresh layout, adapter and page request.
 * requestData hands the inherited page and pageSize to CollectionViewModel.collectionDealsList,
 * and the adapter is built over the inherited data list. A refresh starts each time the fragment
 * becomes visible. An empty-state button closes the host activity and posts a GO_DEALS event,
 * while tapping a row opens the deal detail screen.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.me.adapter.CollectionAdapter
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.melbelix.fatcoupon.me.viewmodel.CollectionViewModel
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

import org.greenrobot.eventbus.EventBus

class DealCollectionFragment : BaseRefreshFragment<CollectionViewModel, CollectionBean.DataBean>() {

    override fun initRefreshView(): RecyclerView {
        // The `!!` throws if this runs before the fragment's view exists or if the layout has no
        // deals_rv.
        return view?.findViewById<BetterRecyclerView>(R.id.deals_rv)!!.apply {
            layoutManager = LinearLayoutManager(mContext)
            // Draws a 0.5 dp divider between rows; every size is converted from dp to pixels.
            val dividerDecoration = DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                DensityUtil.dp2px(0.5f), DensityUtil.dp2px(90f), DensityUtil.dp2px(12f)
            )
            addItemDecoration(dividerDecoration)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    override fun createAdapter(): BaseQuickAdapter<CollectionBean.DataBean, BaseViewHolder> {
        val adapter = CollectionAdapter(data)
        //Empty View
        val emptyView = layoutInflater.inflate(
            R.layout.view_favorites_empty,
            view?.findViewById<ViewGroup>(R.id.deals_rv), false
        )
        val emptyTv: TextView = emptyView.findViewById(R.id.view_empty_tv)
        val emptyTvContent: TextView = emptyView.findViewById(R.id.view_empty_tv_content)
        emptyTvContent.text = "You don't have a favorite deals"
        adapter.setEmptyView(emptyView)
        // The activity is finished before the event is posted, so a subscriber can switch to the
        // deals screen once this one closes.
        emptyTv.clickWithTrigger {
            _mActivity.finish()
            EventBus.getDefault().post(LoginEventBean(EventBean.GO_DEALS))
        }
        // The position indexes adapter.data, and only deal.id is passed on, under the key "id".
        adapter.setOnItemClickListener { _, _, i ->
            val item = adapter.data[i]
            val bundle = Bundle()
            bundle.putString("id", item.deal.id)
            startActivity(HomeDealsDetailActivity::class.java,bundle)
        }
        return adapter
    }

    override fun requestData() {
        // Only the page number and page size are sent, so the request covers whatever page the
        // base class is on.
        val params = mutableMapOf<String, Any>()
        params["pageNum"] = page
        params["pageSize"] = pageSize
        viewModel.collectionDealsList(params)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<LinearLayout>(R.id.deal_new_lr)!!
            .setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    /**
     * Reloading on every visibility change keeps the list in step with favorites changed on other
     * screens.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        startRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_new
    }
}
