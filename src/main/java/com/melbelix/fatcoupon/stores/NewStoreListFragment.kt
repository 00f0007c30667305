/*
 * Shows a paged list of stores for one category, sorted by the app-wide MyApplication.storeSort
 * choice, inside the refresh and paging frame that BaseRefreshFragment supplies. requestData turns
 * the base class's page and pageSize plus those filters into a query map for
 * StoresViewModel.getStoresList. startRefresh is called when the fragment becomes visible, when a
 * StoreSelectTypeEvent arrives, and after a favorite toggle returns. MyApplication.isRequest is a
 * shared flag: the event handler sets it before refreshing, and viewModel.callBackSearch clears
 * it. EventBus registration in onCreate is paired with unregistration in onDestroy.
 */
package com.melbelix.fatcoupon.stores

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.StoreSelectTypeEvent
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.stores.adapter.StoresListAdapter2
import com.melbelix.fatcoupon.stores.viewmodel.StoresViewModel
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NewStoreListFragment : BaseRefreshFragment<StoresViewModel, StoresListBean.DataBean>() {
    /**
     * Read from the arguments in initView; when null or empty, no category filter is sent and the
     * list covers all stores.
     */
    private var categoryId: String? = null

    /**
     * The event's contents are ignored and only its arrival matters. Delivery happens on the main
     * thread because startRefresh touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStoreList(storeSelectTypeEvent: StoreSelectTypeEvent) {
        // Only the fragment the user currently sees reacts. The isRequest flag then blocks further
        // event-driven refreshes until callBackSearch clears it.
        if (isSupportVisible) {
            if (!MyApplication.isRequest) {
                MyApplication.isRequest = true
                startRefresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration lasts from onCreate to onDestroy, so events also arrive while the fragment
        // is hidden; the visibility check above filters those out.
        EventBus.getDefault().register(this)
    }

    override fun initRefreshView(): RecyclerView {
        // requireView throws if the view has not been created yet, so the base class must call
        // this after inflation.
        val view = requireView().findViewById<BetterRecyclerView>(R.id.deals_rv)
        view.layoutManager = LinearLayoutManager(mContext)
        return view
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder> {
        // The adapter is built on the base class's data list, so paging updates and the adapter
        // read the same items.
        val storesListAdapter2 = StoresListAdapter2(data)
        storesListAdapter2.setEmptyView(
            layoutInflater.inflate(
                R.layout.view_empty_point,
                view?.findViewById<ViewGroup>(R.id.deals_rv),
                false
            )
        )
        // A row tap opens the store's brand page with the store id under the "storeId" key; a null
        // element passes a null id.
        storesListAdapter2.setOnItemClickListener { _, _, i ->
            val dataDTO = storesListAdapter2.data[i]
            val bundle = Bundle()
            bundle.putString("storeId", dataDTO?.id)
            startActivity(
                HomeBrandActivity::class.java,
                bundle
            )
        }
        // Only the favorite button reacts. Logged-out users get the sign-in dialog, and no request
        // is sent.
        storesListAdapter2.setOnItemChildClickListener { _, view, i ->
            if (view.id == R.id.item_store_collection) {
                if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                    signInDialog()
                    return@setOnItemChildClickListener
                }
                val dataDTO = storesListAdapter2.data[i]
                // The spinner is closed by stopLoading in the collectionData and unCollectionData
                // observers in loadData.
                showLoading()
                // The row's current isFavorite flag decides whether to add or remove the favorite;
                // the flag is not changed here, and the refresh after the response reloads it.
                if (!dataDTO.isFavorite) {
                    viewModel.getStoreCollection(dataDTO.id)
                } else {
                    viewModel.getStoreUnCollection(dataDTO.id)
                }
            }
        }
        return storesListAdapter2
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        // Any other value, including null, falls back to ascending order by name.
        if (MyApplication.storeSort == "Popular") {
            map["sortOrder"] = "desc"
            map["sortProp"] = "priority"
        } else {
            map["sortOrder"] = "asc"
            map["sortProp"] = "name"
        }
        if (!categoryId.isNullOrEmpty()) {
            // The isNullOrEmpty check above guarantees the non-null assertion holds here.
            map["category"] = categoryId!!
        }
        map["isMobile"] = true
        viewModel.getStoresList(map)
    }

    override fun initView() {
        super.initView()
        // getInstance always sets arguments, but a fragment created any other way keeps categoryId
        // null.
        if (arguments != null) {
            categoryId = requireArguments().getString("categoryId")
        }
        // Clearing the flag when a search result returns lets the next StoreSelectTypeEvent
        // trigger a refresh again.
        viewModel.callBackSearch = {
            MyApplication.isRequest = false
        }
    }

    override fun loadData() {
        super.loadData()
        // mContext!! assumes the fragment is attached when loadData runs.
        requireView().findViewById<LinearLayout>(R.id.deal_new_lr).setBackgroundColor(
            ContextCompat.getColor(
                mContext!!, R.color.white
            )
        )
        // With no item animator, reloaded rows are redrawn in place without RecyclerView's default
        // change animations.
        mRefreshView?.itemAnimator = null
        // Pull-to-refresh is disabled, so reloads come only from the startRefresh calls in this
        // class.
        mRefreshLayout?.setEnableRefresh(false)
        viewModel.collectionData.observe(this) {
            stopLoading()
            if (it != null) {
                // Before reloading, pageSize is widened to cover every row loaded so far. For
                // example, 25 rows across two pages set pageSize to 25, so one request returns
                // them all. With one row or none, pageSize stays as it is.
                if (mAdapter != null && mAdapter!!.itemCount > 1) {
                    pageSize = mAdapter!!.itemCount
                }
                startRefresh()
            }
        }
        // Same handling as collectionData, for the response to removing a favorite.
        viewModel.unCollectionData.observe(this) {
            stopLoading()
            if (it != null) {
                if (mAdapter != null && mAdapter!!.itemCount > 1) {
                    pageSize = mAdapter!!.itemCount
                }
                startRefresh()
            }
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // This refresh runs on every return to visibility and is not gated by
        // MyApplication.isRequest.
        startRefresh()
    }

    companion object {
        fun getInstance(categoryId: String): NewStoreListFragment {
            val newStoreListFragment = NewStoreListFragment()
            val bundle = Bundle()
            bundle.putString("categoryId", categoryId)
            // The "categoryId" key must match the one initView reads.
            newStoreListFragment.arguments = bundle
            return newStoreListFragment
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_new
    }
}
