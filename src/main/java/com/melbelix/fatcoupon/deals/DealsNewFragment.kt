/*
 * Shows a refreshable, paged list of deals. The list is filtered either by the category passed to
 * getInstance or, when the app-wide MyApplication.searchContent is non-empty, by that search text.
 * The base refresh fragment drives loading through startRefresh and requestData, and the view
 * model's LiveData results return to the observers set up in loadData. MyApplication.isRequest is
 * a shared in-flight flag: a DealsSearchEvent starts a refresh only while it is false and the
 * fragment is visible. Favorite toggles record the tapped index in position, and the favorite
 * observers later update the item at that index.
 */
package com.melbelix.fatcoupon.deals

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.deals.adapter.DealsListAdapter
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.eventBean.DealsSearchEvent
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.viewmodel.SearchDealsViewModel
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DealsNewFragment : BaseRefreshFragment<SearchDealsViewModel, DealsListBean.DataBean>() {

    companion object {
        /**
         * Builds a fragment whose argument bundle carries the category under the key that initView
         * reads back, so the id survives fragment re-creation.
         */
        fun getInstance(categoryId: String): DealsNewFragment {
            val instance = DealsNewFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            instance.arguments = bundle
            return instance
        }
    }

    /**
     * Null until initView reads the argument; an empty value makes requestData leave out the
     * category filter.
     */
    private var categoryId: String? = null
    /**
     * Adapter index of the last item whose favorite button was tapped; both favorite observers
     * update data at this index.
     */
    private var position = 0
    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_new
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshSearch(dealsSearchEvent: DealsSearchEvent) {
        // Only the visible fragment reacts, and setting the flag before startRefresh blocks
        // further events from starting requests until a response clears it.
        if (isSupportVisible && !MyApplication.isRequest) {
            MyApplication.isRequest = true
            startRefresh()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events also arrive while the fragment
        // is hidden, which is why refreshSearch checks visibility.
        EventBus.getDefault().register(this)
    }

    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<BetterRecyclerView>(R.id.deals_rv)
            .also { it.layoutManager = LinearLayoutManager(mContext) }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder> {
        val dealsListAdapter = DealsListAdapter(data)
        // The list is passed as parent only so the empty view gets matching layout params;
        // attachToRoot is false so setEmptyView can hand it to the adapter.
        val emptyView = layoutInflater.inflate(R.layout.view_empty_point, view?.findViewById<ViewGroup>(R.id.deals_rv), false)
        dealsListAdapter.setEmptyView(emptyView)
        dealsListAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = dealsListAdapter.data[position]
            val bundle = Bundle()
            bundle.putString("id", dataBean?.id)
            // Search flags go into the bundle only while a search term is set; for category
            // browsing only the id is passed.
            MyApplication.searchContent.takeIf { !it.isNullOrEmpty() }?.let {
                bundle.putBoolean("searchDeal", true)
                bundle.putString("searchDealContent", MyApplication.searchContent)
            }
            startActivity(HomeDealsDetailActivity::class.java, bundle)
        }
        dealsListAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                signInDialog()
                return@setOnItemChildClickListener
            }
            // Stored because the result arrives later through favoriteDealData or
            // unfavoriteDealData, which read this index.
            this.position = position
            val dataBean = dealsListAdapter.data[position]
            when (view.id) {
                R.id.item_deals_lr_collection -> {
                    showLoading()
                    // The current flag picks the call, so one button toggles the state;
                    // showLoading is paired with stopLoading in both observers.
                    if (dataBean.isFavorite) {
                        //取消点赞
                        viewModel.unfavoriteDeals(dataBean.id)
                    } else {
                        //点赞
                        viewModel.favoriteDeals(dataBean.id)
                    }
                }
            }
        }
        return dealsListAdapter
    }


    override fun requestData() {
        // Search text wins over category: while MyApplication.searchContent is set, the category
        // is ignored and the text search is sent.
        if (MyApplication.searchContent.isNullOrEmpty()) {
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            if (!categoryId.isNullOrEmpty()) {
                params["category"] = categoryId!!
            }
            viewModel.getDealsList(params)
        } else {
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            params["text"] = MyApplication.searchContent!!
            viewModel.getDealsSearch(params)
        }
    }

    override fun initView() {
        super.initView()
        arguments?.let { it ->
            this@DealsNewFragment.categoryId = it.getString("categoryId").toString()
        }
        // Clearing the flag here, as the listData observer also does, lets the next
        // DealsSearchEvent start a refresh.
        viewModel.callBackSearch = {
            MyApplication.isRequest = false
        }
    }

    override fun loadData() {
        super.loadData()
        // Item animations are off, so notifyItemChanged after a favorite toggle redraws the row
        // without a change animation.
        mRefreshView?.itemAnimator = null
        viewModel.listData.observe(this) { MyApplication.isRequest = false }
        viewModel.favoriteDealData.observe(this) { it ->
            stopLoading()
            it?.let {
                // pageSize grows to the number of rows shown, so a later refresh asks for all of
                // them in one page; with 23 rows loaded, pageSize becomes 23.
                if (mAdapter != null && mAdapter?.itemCount!! > 0) {
                    pageSize = mAdapter?.itemCount!!
                }
                val dataBean = data[position]
                val favoriteCount = dataBean.favoriteCount
                // Counts are kept as strings: "4" becomes "5", and a null or empty count becomes
                // "1".
                var likeNum =
                    if (favoriteCount.isNullOrEmpty()) 1 else favoriteCount.toInt() + 1
                dataBean.favoriteCount = likeNum.toString()
                dataBean.isFavorite = true
                mAdapter?.notifyItemChanged(position)
            }
        }
        viewModel.unfavoriteDealData.observe(this) { it ->
            stopLoading()
            it?.let {
                if (mAdapter != null && mAdapter?.itemCount!! > 0) {
                    pageSize = mAdapter?.itemCount!!
                }
                val dataBean = data[position]
                val favoriteCount = dataBean.favoriteCount
                // Reverse of the favorite case: "4" becomes "3", and a null or empty count becomes
                // "0".
                var likeNum =
                    if (favoriteCount.isNullOrEmpty()) 0 else favoriteCount.toInt() - 1
                dataBean.favoriteCount = likeNum.toString()
                dataBean.isFavorite = false
                mAdapter?.notifyItemChanged(position)
            }
        }
    }


    override fun onSupportVisible() {
        super.onSupportVisible()
        // Each time the fragment becomes visible it reloads, asking for as many rows as were shown
        // when there are more than one; 40 loaded rows give pageSize 40.
        if (mAdapter != null && mAdapter?.itemCount!! > 1) {
            pageSize = mAdapter?.itemCount!!
        }
        startRefresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
