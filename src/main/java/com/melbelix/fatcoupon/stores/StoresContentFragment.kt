/*
 * Runs a store-search screen with a two-column trending grid, a horizontal row of the user's
 * favorite stores, and a paged store list driven by the search box. The flag isLoadMH is the state
 * shared between the text watcher, the keyboard search action and requestData, and requestData
 * reads it to choose between the plain store-list query and the fuzzy query. Because of this, each
 * handler sets the flag before it calls startRefresh. Taps on the favorite icon in either list go
 * to the view model. The observers registered in loadData then dismiss the loading state and
 * refresh the list when a result arrives.
 */
package com.melbelix.fatcoupon.stores

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.adapter.FavoriteAdapter
import com.melbelix.fatcoupon.home.adapter.SearchRetrievalAdapter
import com.melbelix.fatcoupon.home.adapter.SearchTrendAdapter
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.me.IntegralActivity
import com.melbelix.fatcoupon.stores.adapter.StoresListAdapter2
import com.melbelix.fatcoupon.stores.viewmodel.StoresViewModel
import com.google.gson.JsonElement
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration
import java.util.ArrayList
import java.util.LinkedHashMap

/**
 * desc   : 商店搜索
 */
class StoresContentFragment : BaseRefreshFragment<StoresViewModel, StoresListBean.DataBean>() {

    /**
     * Assigned in initRecyclerFavorite and filled by the storeCnData observer in loadData. As a
     * lateinit, reading it before that assignment throws.
     */
    private lateinit var favoriteAdapter: FavoriteAdapter

    /**
     * Assigned in initList, and backs the two-column trending grid.
     */
    private lateinit var searchTrendAdapter: SearchTrendAdapter

    /**
     * Backs the deals_change_rv suggestion list; it is nullable and set in initClick.
     */
    private var storesInputAdapter: SearchRetrievalAdapter? = null

    /**是否加载模糊查询*/
    private var isLoadMH = false

    /**
     * Gives the base class the main paged store list, laid out vertically.
     */
    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.deals_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    /**
     * Wraps the base class's data list. A row tap opens HomeBrandActivity with the row's storeId.
     */
    override fun createAdapter(): BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder> {
        val modelAdapter = StoresListAdapter2(data)
        modelAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = modelAdapter.data[position]
            val bundle = Bundle()
            val name = requireView().findViewById<EditText>(R.id.deals_ed_search).text.toString()
            // searchStoreContent is added only when the box holds text, so the brand screen gets
            // it only after the user typed something.
            if (name.isNotEmpty()) {
                bundle.putString("searchStoreContent", name)
            }
            bundle.putString("storeId", dataBean?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }
        modelAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_store_collection -> {
                    /**检查用户是否登录*/
                    if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                        signInDialog()
                        return@setOnItemChildClickListener
                    }
                    val dataBean = modelAdapter.data[position]
                    showLoading()
                    // The flag toggles the call: isFavorite false collects, true uncollects. The
                    // result comes back through collectionData or unCollectionData in loadData.
                    if (!dataBean.isFavorite) {
                        viewModel.getStoreCollection(dataBean.id)
                    } else {
                        viewModel.getStoreUnCollection(dataBean.id)
                    }
                }
            }
        }

        return modelAdapter
    }

    /**
     * Builds one of two query shapes from the box text. Example: isLoadMH false, box "nike" →
     * getStoresList with pageNum, pageSize, isMobile=true, name="nike", plus a favorites fetch
     * when logged in. With isLoadMH true the same text goes to getVagueStore2 under the key
     * "text", and no favorites fetch is made.
     */
    override fun requestData() {
        /**获取搜索内容*/
        val name = requireView().findViewById<EditText>(R.id.deals_ed_search).text.toString()
        if (!isLoadMH) {
            /**加载热门荐加载*/
            val params = LinkedHashMap<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            params["isMobile"] = true
            if (name.isNotEmpty()) {
                params["name"] = name
            }
            viewModel.getStoresList(params)
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                // This new empty map shadows the outer params, which were already handed to
                // getStoresList above.
                val params = LinkedHashMap<String, Any>()
                viewModel.getStoreCollection(params)
            } else {
                // When logged out, the favorites row is hidden and the home_tv_favorite layout is
                // shown. The storeCnData observer toggles the same pair.
                requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.home_tv_favorite).visibility = View.VISIBLE
            }
        } else {
            /**加载模糊查询*/
            val params = LinkedHashMap<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            if (name.isNotEmpty()) {
                params["text"] = name
            }
            params["isMobile"] = true
            viewModel.getVagueStore2(params)
        }
    }

    /**
     * Forces the favorites header views visible before wiring the suggestion, trending and
     * favorites lists.
     */
    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.home_tv_favorite_title).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.home_lr_favorite).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.home_liner).visibility = View.VISIBLE

        initClick()
        initList()
        initRecyclerFavorite()
    }

    private fun initRecyclerFavorite() {
        // Spacing of 20 passed through DensityUtil.dp2px, with header and footer padding on and
        // start and edge-side padding off.
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(20f))
        spaceDecoration.setPaddingStart(false)
        spaceDecoration.setPaddingEdgeSide(false)
        spaceDecoration.setPaddingHeaderFooter(true)
        requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).addItemDecoration(spaceDecoration)

        favoriteAdapter = FavoriteAdapter(ArrayList())
        val topLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).layoutManager = topLayoutManager
        requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).adapter = favoriteAdapter
        favoriteAdapter.setOnItemClickListener { adapter, view, position ->
            val item = favoriteAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }
    }

    private fun initClick() {
        /**搜索文本框动态获取内容*/
        storesInputAdapter = SearchRetrievalAdapter(ArrayList())
        val linearLayoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.deals_change_rv).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.deals_change_rv).adapter = storesInputAdapter
        // Setting the name fires the TextWatcher below. For non-empty text, the watcher switches
        // to fuzzy mode and refreshes before this handler refreshes again and opens the brand
        // screen.
        storesInputAdapter?.setOnItemClickListener { _, _, position ->
            val item = storesInputAdapter?.getItem(position)
            requireView().findViewById<EditText>(R.id.deals_ed_search).setText(item?.name)
            item?.name?.let { requireView().findViewById<EditText>(R.id.deals_ed_search).setSelection(it.length) }
            startRefresh()
            val bundle = Bundle()
            bundle.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }
        /**清除文本框里面的内容*/
        requireView().findViewById<ImageView>(R.id.deals_iv_delete).clickWithTrigger {
            val name = requireView().findViewById<EditText>(R.id.deals_ed_search).text.toString()
            FirebaseLogEvent.searchOnCancel(name, mContext)
            FaceBookLogEvent.logSearchOnCancelEvent(name, this.mContext)
            requireView().findViewById<EditText>(R.id.deals_ed_search).setText("")
        }

        /**兑换优惠券*/
        requireView().findViewById<ImageView>(R.id.deals_iv_redeem).clickWithTrigger {
            // Redeeming points requires login; otherwise the sign-in dialog is shown.
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(IntegralActivity::class.java)
            } else {
                signInDialog()
            }
        }

        requireView().findViewById<EditText>(R.id.deals_ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Every edit resets the empty view and the flag first. Empty text then refreshes the
            // plain list. Non-empty text is logged, shows the delete icon, turns on fuzzy mode and
            // scrolls past the header sections.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mAdapter.setEmptyView(R.layout.view_search_empty, requireView().findViewById<ViewGroup>(R.id.deals_rv))
                isLoadMH = false
                val name = s.toString()
                if (name.isEmpty()) {
                    requireView().findViewById<ImageView>(R.id.deals_iv_delete).visibility = View.GONE
                    startRefresh()
                    return
                }
                /**搜索文字埋点*/
                FirebaseLogEvent.searchOnType(name, mContext)
                FaceBookLogEvent.logSearchOnTypeEvent(name, mContext)

                requireView().findViewById<ImageView>(R.id.deals_iv_delete).visibility = View.VISIBLE
                isLoadMH = true
                val sv = requireView().findViewById<NestedScrollView>(R.id.deals_sv)
                // Posted so the scroll runs after layout, when the measured heights are current.
                // The offset is the sum of the trending grid, trending title, favorites title and
                // favorites row heights plus dp2px(140f). For example, 400 + 48 + 48 + 300 px plus
                // that margin.
                sv.post {
                    sv.scrollTo(0, requireView().findViewById<RecyclerView>(R.id.deals_rv_trending).measuredHeight + requireView().findViewById<TextView>(R.id.deals_tv_trending).measuredHeight + requireView().findViewById<TextView>(R.id.home_tv_favorite_title).measuredHeight + requireView().findViewById<LinearLayout>(R.id.home_lr_favorite).measuredHeight + DensityUtil.dp2px(140f))
                }
                startRefresh()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        requireView().findViewById<EditText>(R.id.deals_ed_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Follows the same flag rules as the text watcher and returns true to consume the
                // search action. Any other action returns false, leaving it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isLoadMH = false
                    if ("${v?.text}".isEmpty()) {
                        startRefresh()
                        return true
                    }
                    isLoadMH = true

                    startRefresh()
                    return true
                }
                return false
            }

        })
    }

    /**
     * Trending items open the brand screen. Favorite-icon taps follow the main list's login check
     * and toggle, but skip a null item.
     */
    private fun initList() {
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        requireView().findViewById<RecyclerView>(R.id.deals_rv_trending).layoutManager = gridLayoutManager
        searchTrendAdapter = SearchTrendAdapter(ArrayList())
        requireView().findViewById<RecyclerView>(R.id.deals_rv_trending).adapter = searchTrendAdapter
        searchTrendAdapter.setOnItemClickListener { adapter, view, position ->
            val item = searchTrendAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }
        searchTrendAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.item_store_collection -> {
                    /**检查用户是否登录*/
                    if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                        signInDialog()
                        return@setOnItemChildClickListener
                    }
                    val item = searchTrendAdapter.getItem(position)
                    if (item != null) {
                        showLoading()
                        if (!item.isFavorite) {
                            viewModel.getStoreCollection(item.id)
                        } else {
                            viewModel.getStoreUnCollection(item.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the first request, then registers observers bound to this fragment's lifecycle.
     */
    override fun loadData() {
        super.loadData()
        requestData()
        viewModel.storeCnData.observe(this) {
            // Clears the global refreshData flag on each favorites result, so onSupportVisible
            // does not refresh again until something sets it back.
            MyApplication.refreshData = false
            if (it != null) {
                favoriteAdapter.setNewData(it.data)
                // Null or empty data hides the row and shows the placeholder layout.
                if (it.data?.isNotEmpty() == true) {
                    requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).visibility = View.VISIBLE
                    requireView().findViewById<LinearLayout>(R.id.home_tv_favorite).visibility = View.GONE
                } else {
                    requireView().findViewById<RecyclerView>(R.id.home_rv_favorite).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.home_tv_favorite).visibility = View.VISIBLE
                }
            }
        }

        // Loading is dismissed for any result, but the list is refreshed only for a non-null one,
        // so the isFavorite states reload.
        viewModel.collectionData.observe(this) {
            stopLoading()
            if (it != null) {
                startRefresh()
            }
        }
        viewModel.unCollectionData.observe(this) {
            stopLoading()
            if (it != null) {
                startRefresh()
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_content
    }

    /**
     * Refreshes on becoming visible only when refreshData is set and the box is empty, so a typed
     * search is not replaced.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        if (MyApplication.refreshData) {
            if (requireView().findViewById<EditText>(R.id.deals_ed_search).text.toString().isEmpty()) {
                startRefresh()
            }
        }
    }
}
