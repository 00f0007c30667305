/*
 * Shows the user's favourite stores as a paged, pull-to-refresh list built on BaseRefreshFragment
 * with StoresViewModel. The base class gets the RecyclerView and SmartRefreshLayout from this
 * fragment's layout, an adapter over its data list, and a requestData that sends the current page
 * and pageSize to getStoreCollection2. startRefresh is called every time the fragment becomes
 * visible. Tapping a row opens that store's brand page. The empty view's button closes the host
 * activity and posts a GO_STORES event.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.LayoutInflater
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
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.me.adapter.StoreCollectionAdapter
import com.melbelix.fatcoupon.stores.viewmodel.StoresViewModel
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import org.greenrobot.eventbus.EventBus

class StoreCollectionFragment : BaseRefreshFragment<StoresViewModel, StoresListBean.DataBean>() {

    override fun initRefreshView(): RecyclerView {
        val recycleView = requireView().findViewById<BetterRecyclerView>(R.id.deals_rv)
            .apply {
                layoutManager = LinearLayoutManager(mContext)
                // The divider is drawn in the FFEBEBEB colour and is 0.5dp thick. The 90dp and
                // 12dp arguments are also converted to pixels before they reach DividerDecoration.
                addItemDecoration(
                    DividerDecoration(
                        ContextCompat.getColor(
                            mContext,
                            R.color.FFEBEBEB
                        ), DensityUtil.dp2px(0.5f), DensityUtil.dp2px(90f),DensityUtil.dp2px(12f)
                    )
                )
            }
        return recycleView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder> {
        // The adapter is built over the base class's data list, so rows come from whatever the
        // base class puts there.
        val adapter = StoreCollectionAdapter(data)
        val emptyView =
            layoutInflater.inflate(R.layout.view_favorites_empty, (view?.findViewById<ViewGroup>(R.id.deals_rv)), false)
        val tvBtnEmpty = emptyView.findViewById<TextView>(R.id.view_empty_tv)

        val tvContentEmpty = emptyView.findViewById<TextView>(R.id.view_empty_tv_content)

        // The shared empty layout gets store-specific wording here, so other screens that use
        // view_favorites_empty keep their own text.
        tvContentEmpty.text="You don't have a favorite stores"
        adapter.emptyView = emptyView

        // The activity is finished before the event is posted. Some subscriber elsewhere must
        // react to GO_STORES to show the stores screen.
        tvBtnEmpty.clickWithTrigger {
            _mActivity.finish()
            EventBus.getDefault().post(LoginEventBean(EventBean.GO_STORES))
        }
        // position indexes adapter.data. The store's id goes to HomeBrandActivity under the
        // "storeId" key, which the receiver must read under the same name.
        adapter.setOnItemClickListener { _, _, position ->
            val store = adapter.data[position]
            val bundle = Bundle()
            bundle.putString("storeId", store.id)
            startActivity(HomeBrandActivity::class.java, bundle)

        }
        return adapter
    }

    /**
     * page and pageSize are fields of the base class. They decide which slice getStoreCollection2
     * fetches.
     */
    override fun requestData() {
        val params = mutableMapOf<String,Any>()
        params["pageNum"] = page
        params["pageSize"] = pageSize
        viewModel.getStoreCollection2(params)
    }

    override fun initView() {
        super.initView()
        // deal_new_lr comes from the shared frg_deals_new layout and is painted white only for
        // this screen.
        requireView().findViewById<LinearLayout>(R.id.deal_new_lr).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
    }

    /**
     * This runs on every return to the fragment, not only the first time, so changes made
     * elsewhere show up here.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        startRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_new
    }
}
