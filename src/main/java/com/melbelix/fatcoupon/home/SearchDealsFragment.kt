/*
 * Shows the deal results of a search as a paged list. The query text arrives as a SearchStoreBean
 * event, is kept in searchContent and triggers startRefresh. requestData then builds the paging
 * map with that text as the title filter and hands it to the view model. The EventBus registration
 * in onCreate is paired with the unregister in onDestroy.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.deals.adapter.DealsListAdapter
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.eventBean.SearchStoreBean
import com.melbelix.fatcoupon.home.viewmodel.SearchDealsViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 搜索中的商品结果
 */
class SearchDealsFragment:BaseRefreshFragment<SearchDealsViewModel, DealsListBean.DataBean>(){
    /**
     * Null until the first search event; while null, requests carry no title filter.
     */
    private var searchContent:String? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Every posted SearchStoreBean replaces the stored text and reloads the list, so repeated
     * events each cause a request.
     */
    @Subscribe
    fun refreshContent(eventBean:SearchStoreBean){
        searchContent = eventBean.content
        startRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_deals
    }

    override fun initRefreshView(): RecyclerView {
        // requireView() throws if there is no view yet, so this must run after the layout is
        // inflated.
        return requireView().findViewById<RecyclerView>(R.id.home_deals_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                    DensityUtil.dp2px(1F),
                    DensityUtil.dp2px(13F),
                    DensityUtil.dp2px(13F)
                )
            )
        }
    }
    override fun initRefreshLayout(): SmartRefreshLayout {
       return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }
    override fun createAdapter(): BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder> {
        val adapter = DealsListAdapter(data)
        // Opens the deal detail screen, passing the tapped deal's id under the "id" key.
        adapter.setOnItemClickListener { _, _, position ->
            val bean= adapter.data[position]
            Bundle().run {
                putString("id",bean.id)
                startActivity(HomeDealsDetailActivity::class.java, this)
            }
        }
        return adapter
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        // Only a non-null text adds "title"; an empty string is still sent as an empty filter.
        searchContent?.let {
            map["title"] = it
        }
        viewModel.getDealsList(map)
    }
    override fun initView() {
        super.initView()
        // Pull-down refresh is turned off, so new results come from search events rather than user
        // gestures.
        mRefreshLayout?.setEnableRefresh(false)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
