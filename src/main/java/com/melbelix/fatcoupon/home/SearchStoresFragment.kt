/*
 * Shows the store results of a search as a paged list. It reuses the deals layout and follows the
 * same flow as the deals search: a SearchStoreBean event stores the text and calls startRefresh,
 * and requestData sends it as the "name" filter to StoresViewModel. Registration is tied to the
 * view: it starts in onViewCreated and ends in onDestroyView, so events posted while no view
 * exists are not received.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.eventBean.SearchStoreBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.stores.adapter.StoresListAdapter
import com.melbelix.fatcoupon.stores.viewmodel.StoresViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 搜索得到的店铺
 */
class SearchStoresFragment : BaseRefreshFragment<StoresViewModel, StoresListBean.DataBean>() {
    /**
     * Null until a search event arrives; while null, requests carry no name filter.
     */
    private var searchContent: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Each event overwrites the previous search text and reloads the list.
     */
    @Subscribe
    fun refreshContent(eventBean: SearchStoreBean) {
        searchContent = eventBean.content
        startRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_deals
    }

    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.home_deals_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            // The divider is 1dp thick, with 15dp and 11dp insets, which differ from the deals
            // list.
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                    DensityUtil.dp2px(1F),
                    DensityUtil.dp2px(15F),
                    DensityUtil.dp2px(11F)
                )
            )
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder> {
        val adapter = StoresListAdapter(data)
        // Opens the store page, passing the tapped store's id under the "storeId" key.
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            Bundle().run {
                putString("storeId", bean?.id)
                startActivity(HomeBrandActivity::class.java, this)
            }
        }
        return adapter
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        // Stores are filtered by "name", not "title" as in the deals search.
        searchContent?.let {
            map["name"] = it
        }
        viewModel.getStoresList(map)
    }

    override fun initView() {
        super.initView()
        // Pull-down refresh is disabled; reloads come from search events.
        mRefreshLayout?.setEnableRefresh(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
