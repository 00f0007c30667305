/*
 * Runs a search screen with two modes, switched by whether the query box is empty. With an empty
 * box it shows recent queries from the greenDAO history table and a grid of popular stores. With
 * text present it shows a paged product grid whose header holds a horizontal strip of matching
 * stores and result counts. Text changes, the search button and the keyboard search action set
 * isLoadMH and start a refresh; requestData then sends requests only while that flag is true.
 * LiveData observers and the itemCounts callback on the view model push the results back into the
 * adapters and header texts.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.greendao.DaoSession
import com.melbelix.fatcoupon.greendao.SearchHistoryBeanDao
import com.melbelix.fatcoupon.home.adapter.HomeSearchAdapter
import com.melbelix.fatcoupon.home.adapter.HomeSearchPopAdapter
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.SearchLocalAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.SearchHistoryBean
import com.melbelix.fatcoupon.home.viewmodel.HomeSearchResultViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration
import java.text.NumberFormat

/**
 * Both the product grid and the header widgets come from createAdapter, so the header fields must
 * be assigned there before initView touches them.
 */
class HomeSearchResultActivity : BaseRefreshActivity<HomeSearchResultViewModel, HotPicksBean.DataBean>() {

    /**
     * Only requestStore reads this flag; while it is false the popular-store request is sent.
     */
    private var isStoreLoadMH: Boolean = false
    /**
     * Gate for requestData: true only after a non-empty query has triggered a search, and reset to
     * false whenever the box is cleared.
     */
    private var isLoadMH: Boolean = false
    /**
     * Obtained in initView and nulled in onDestroy; every use goes through ?. so calls after
     * destroy do nothing.
     */
    private var daoSession: DaoSession? = null
    private lateinit var searchAdapter: HomeSearchAdapter
    /**
     * Header height minus 20dp, recomputed on every global layout pass.
     */
    private var headerHeight: Int = 0
    private lateinit var searchRecentAdapter: SearchLocalAdapter
    private lateinit var popAdapter: HomeSearchPopAdapter
    override fun initStatusBar() {
        super.initStatusBar()
        // keyboardEnable with SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the soft keyboard to be
        // shown when the window gains focus, which matches the focus request on the search box in
        // initView.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        val mRefreshView = findViewById<RecyclerView>(R.id.categories_rv)
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(11f))
        spaceDecoration.setPaddingStart(false)
        // Products are laid out two per row.
        mRefreshView.layoutManager = GridLayoutManager(mContext, 2)
        mRefreshView.addItemDecoration(spaceDecoration)
        return mRefreshView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    private lateinit var view_home_search_lr_types: LinearLayout
    private lateinit var view_home_search_rv_store: RecyclerView
    private lateinit var view_home_search_tv_title: TextView
    private lateinit var view_home_search_tv_item: TextView
    private lateinit var view_home_search_tv_num: TextView
    private lateinit var view_home_search_tv_type: TextView

    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        val productAdapter =
            HotPicksAdapter(data)
        // The RecyclerView is passed as parent only so the header gets matching layout params;
        // attachToRoot is false because addHeaderView attaches it.
        val headerView: View = layoutInflater.inflate(
            R.layout.view_home_search_header,
            findViewById<RecyclerView>(R.id.categories_rv),
            false
        )
        view_home_search_lr_types = headerView.findViewById<LinearLayout>(R.id.view_home_search_lr_types)
        view_home_search_rv_store = headerView.findViewById<RecyclerView>(R.id.view_home_search_rv_store)
        view_home_search_tv_title = headerView.findViewById<TextView>(R.id.view_home_search_tv_title)
        view_home_search_tv_type = headerView.findViewById<TextView>(R.id.view_home_search_tv_type)
        view_home_search_tv_num = headerView.findViewById<TextView>(R.id.view_home_search_tv_num)
        view_home_search_tv_item = headerView.findViewById<TextView>(R.id.view_home_search_tv_item)

        productAdapter.addHeaderView(headerView)

        // Positions come straight from productAdapter.data, which holds only products, so the
        // header is not counted here.
        productAdapter.setOnItemClickListener { _, _, position ->
            val item = productAdapter.data[position]
            val b = Bundle()
            b.putString("productId", item?.id)
            startActivity(SingleItemDetailActivity::class.java, b)
        }
        return productAdapter
    }

    override fun requestData() {
        val s = findViewById<EditText>(R.id.home_ed_search).text.toString()
        // Nothing is requested until a non-empty query has set isLoadMH.
        if (isLoadMH) {
            // Matching stores are fetched only on a refresh, always page 1 with up to 20 entries;
            // a load-more fetches only the next product page.
            if (what == Constant.REFRESH) {
                val vagueParams = LinkedHashMap<String, Any>()
                vagueParams["pageNum"] = 1
                vagueParams["pageSize"] = 20
                vagueParams["isMobile"] = true
                // The store request leaves out text when the box is empty, while the product
                // request below always sends it.
                if (s.isNotEmpty()) {
                    vagueParams["text"] = s
                }
                viewModel.getVagueStore(vagueParams)
            }
            val searchParams = LinkedHashMap<String, Any>()
            searchParams["pageNum"] = page
            searchParams["pageSize"] = pageSize
            searchParams["text"] = s
            viewModel.getProductsSearch(searchParams)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        daoSession = (MyApplication.mContext as MyApplication).getDaoSession()
        // The result list starts hidden so the history and popular-store section shows first.
        findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.GONE)
        findViewById<EditText>(R.id.home_ed_search)?.requestFocus()
        findViewById<ImageView>(R.id.id_image_back2).clickWithTrigger {
            finish()
        }
        // This listener is never removed, so headerHeight follows the header's current measured
        // height after each layout.
        mRefreshView?.viewTreeObserver?.addOnGlobalLayoutListener(ViewTreeObserver.OnGlobalLayoutListener {
            headerHeight = mAdapter.headerLayout.measuredHeight-DensityUtil.dp2px(20f)
        })

        findViewById<ImageView>(R.id.home_iv_delete).clickWithTrigger {
            // Setting empty text below also fires onTextChanged, whose empty branch reloads the
            // history list and swaps the sections back.
            querySearchList()
            findViewById<EditText>(R.id.home_ed_search).setText("")
        }
        findViewById<EditText>(R.id.home_ed_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Each keystroke runs a search, so results update as the user types; only the search
            // button and keyboard action write to history.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isLoadMH = false
                val query = s.toString()
                if (query.isEmpty()) {
                    querySearchList()
                    findViewById<LinearLayout>(R.id.home_search_result_lr).setVisibility(View.VISIBLE)
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.GONE)
                    findViewById<ImageView>(R.id.home_iv_delete).setVisibility(View.GONE)
                    // isLoadMH was cleared just above, so this call sends no request.
                    requestData()

                } else {
                    view_home_search_tv_title.setText("Results for “${query}”")
                    view_home_search_tv_type.setText("Stores that match “${query}”")
                    findViewById<SmartRefreshLayout>(R.id.refresh_layout).setVisibility(View.VISIBLE)
                    findViewById<ImageView>(R.id.home_iv_delete).setVisibility(View.VISIBLE)
                    findViewById<LinearLayout>(R.id.home_search_result_lr).setVisibility(View.GONE)
                    // The flag must be set before startRefresh, or the refresh would reach
                    // requestData with the gate still closed.
                    isLoadMH = true
                    startRefresh()
                }
            }
        })
        findViewById<TextView>(R.id.home_tv_search).clickWithTrigger {
            // Same flow as the keyboard search action below: clear the gate, and for a non-empty
            // query reopen it, refresh, then record the query.
            isLoadMH = false
            var searchContent = findViewById<EditText>(R.id.home_ed_search)?.text.toString()
            if (searchContent.isEmpty()) {
                requestData()
            } else {
                isLoadMH = true
                startRefresh()
                saveContent(searchContent)
            }
        }
        findViewById<EditText>(R.id.home_ed_search).setOnEditorActionListener { v, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isLoadMH = false
                val content = v?.text.toString()
                if (content.isEmpty()) {
                    requestData()
                } else {
                    isLoadMH = true
                    startRefresh()
                    saveContent(content)
                }
                true
            } else {
                false
            }
        }
        // initStoreList needs view_home_search_rv_store from createAdapter, and querySearchList
        // needs searchRecentAdapter from initDefaultRv, so these set-up calls must run before any
        // search path; reading a lateinit field before assignment throws.
        initStoreList()
        initDefaultRv()
        initDefaultRv2()
        // requestData only sends requests while isLoadMH is true, so this call does nothing unless
        // a non-empty query was already entered.
        requestData()
        requestStore()
        // The count arrives as a string. For "12345" in a US locale NumberFormat gives "12,345",
        // shown as "Items(12,345+)" and "12,345+ results"; an empty string or "0" shows the 0+
        // texts.
        viewModel.itemCounts = {
            if (it.isNotEmpty() && it != "0") {
                val formattedCount = NumberFormat.getNumberInstance().format(it.toInt())

                view_home_search_tv_num.setText("Items(${formattedCount}+)")
                view_home_search_tv_item.setText("${formattedCount}+ results")
            } else {
                view_home_search_tv_num.setText("Items(0+)")
                view_home_search_tv_item.setText("0+ results")
            }

        }
        // Each response stops the loading indicator first, and only then refills the header store
        // strip if data is non-null.
        viewModel.vagueData.observe(this) {
            stopLoading()
            it?.let {
                searchAdapter.setNewData(it.data)
            }

        }
        // Fills the popular-store grid shown while the query box is empty.
        viewModel.storeData.observe(this) {
            stopLoading()
            it?.let {
                popAdapter.setNewData(it.data)
            }

        }
    }

    /**
     * Rebuilds the recent-search list on an adapter that initDefaultRv already created, and hides
     * the title and list when history is empty.
     */
    private fun querySearchList() {
        val queryBuilder = daoSession?.searchHistoryBeanDao?.queryBuilder()
        val list = queryBuilder?.list()
        // newest entries first, showing at most 10
        list?.reverse()
        // Keeps the first 10 entries after the reverse; with 13 saved rows, the 10 newest are
        // shown and the remaining 3 are skipped.
        if (list != null && list.size > 0) {
            val iterator = list.iterator()
            val mlist = ArrayList<SearchHistoryBean>()
            var position = 0
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (position < 10) {
                    mlist.add(next)
                }
                position++
            }
            findViewById<TextView>(R.id.home_search_result_tv1).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.home_search_result_rv).setVisibility(View.VISIBLE)

            searchRecentAdapter.setNewData(mlist)
        } else {

            findViewById<TextView>(R.id.home_search_result_tv1).setVisibility(View.GONE)
            findViewById<RecyclerView>(R.id.home_search_result_rv).setVisibility(View.GONE)
            searchRecentAdapter.setNewData(ArrayList())
        }
    }

    /**
     * Popular stores come back as one fixed page of 6, sent in initView.
     */
    private fun requestStore() {
        if (!isStoreLoadMH) {
            val storeParams = LinkedHashMap<String, Any>()
            storeParams["pageNum"] = 1
            storeParams["pageSize"] = 6
            storeParams["isMobile"] = true
            viewModel.getStoresList(storeParams)
        }

    }

    /**
     * The popular-store grid uses two columns with 8dp spacing, and a tap opens HomeBrandActivity
     * with the store id.
     */
    private fun initDefaultRv2() {
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.home_search_result_rv2).layoutManager = gridLayoutManager
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(8f))
        findViewById<RecyclerView>(R.id.home_search_result_rv2).addItemDecoration(spaceDecoration)
        popAdapter =
            HomeSearchPopAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.home_search_result_rv2).adapter = popAdapter
        popAdapter.setOnItemClickListener { adapter, view, position ->
            val item = popAdapter.getItem(position)
            val b = Bundle()
            b.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, b)
        }
    }

    /**
     * Uses the same newest-first, at-most-10 selection as querySearchList, but creates
     * searchRecentAdapter here, so this must run before querySearchList is ever called.
     */
    private fun initDefaultRv() {
        val queryBuilder = daoSession?.searchHistoryBeanDao?.queryBuilder()
        val list = queryBuilder?.list()
        list?.reverse()
        if (list != null && list.size > 0) {
            val iterator = list.iterator()
            val mlist = ArrayList<SearchHistoryBean>()
            var position = 0
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (position < 10) {
                    mlist.add(next)
                }
                position++
            }
            findViewById<TextView>(R.id.home_search_result_tv1).setVisibility(View.VISIBLE)
            findViewById<RecyclerView>(R.id.home_search_result_rv).setVisibility(View.VISIBLE)
            searchRecentAdapter = SearchLocalAdapter(mlist)
        } else {
            searchRecentAdapter = SearchLocalAdapter(ArrayList())
        }
        val gridLayoutManager = GridLayoutManager(mContext, 2)
        findViewById<RecyclerView>(R.id.home_search_result_rv).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.home_search_result_rv).adapter = searchRecentAdapter
        // Putting the saved title into the box fires onTextChanged, which runs the search; the
        // cursor is then moved to the end of the text.
        searchRecentAdapter.setOnItemClickListener { adapter, view, position ->
            val item = searchRecentAdapter.getItem(position)
            findViewById<EditText>(R.id.home_ed_search).setText(item?.title)
            item?.title?.let { findViewById<EditText>(R.id.home_ed_search).setSelection(it.length) }

        }
    }

    private fun initStoreList() {
        searchAdapter = HomeSearchAdapter(ArrayList())
        val linearLayoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        view_home_search_rv_store.layoutManager = linearLayoutManager
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(15f))
        view_home_search_rv_store.addItemDecoration(spaceDecoration)
        view_home_search_rv_store.adapter=searchAdapter
        // Taps on the header store strip open the same brand screen as the popular-store grid,
        // keyed by storeId.
        searchAdapter.setOnItemClickListener { adapter, view, position ->
            val item = searchAdapter.getItem(position)
            val b = Bundle()
            b.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, b)
        }
    }

    /**
     * Deletes every row with the same title before inserting, so a repeated query keeps a single
     * row and moves to the newest position; searching "shoes" twice leaves one "shoes" row.
     */
    private fun saveContent(content: String) {
        val queryBuilder = daoSession?.searchHistoryBeanDao?.queryBuilder()
        queryBuilder?.where(SearchHistoryBeanDao.Properties.Title.eq(content))
        val list = queryBuilder?.list()
        daoSession?.searchHistoryBeanDao?.deleteInTx(list)
        val searchHistory = SearchHistoryBean()
        searchHistory.title = content
        daoSession?.searchHistoryBeanDao?.insert(searchHistory)
    }


    override fun getLayoutId(): Int {
        return R.layout.act_home_search_result
    }

    override fun onDestroy() {
        // clear() empties the session's cached entities before the reference is dropped.
        daoSession?.clear()
        daoSession = null
        super.onDestroy()
    }
}
