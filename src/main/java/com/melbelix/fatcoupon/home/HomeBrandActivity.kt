/*
 * Shows one store's page: header details, a cashback rate, a horizontal row of deals, a category
 * tab strip and a paged two-column grid of the store's items, plus a flash products row for one
 * particular store id. Intent extras supply the store id, a starting category and an optional
 * search term. requestData then asks the view model for deals, for store info (only until it has
 * arrived), for the current page of items and, on refresh, for flash products. Each LiveData
 * observer writes its result into the views and into the activity's flags, and the click handlers
 * read those flags to choose the next request. The selected tab's tag is kept in selectTabCate and
 * becomes the categoryId filter of every later item request.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.deals.adapter.DealsListAdapter
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.home.dialog.ExclusionsDialog
import com.melbelix.fatcoupon.home.viewmodel.HomeBrandViewModel
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration

/**
 * Paging, refreshing and the grid adapter come from BaseRefreshActivity; the type arguments bind
 * the view model and the grid's HotPicksBean.DataBean items.
 */
class HomeBrandActivity : BaseRefreshActivity<HomeBrandViewModel, HotPicksBean.DataBean>() {

    /**
     * Store whose page is shown; while null, requestData sends nothing.
     */
    private var storeId: String? = null
    /**
     * Search term that led here; when non-empty, the store-open analytics also log a search event.
     */
    private var searchStoreContent: String? = null
    private lateinit var dealAdapter: DealsListAdapter
    /**
     * Mirrors the store's alert flag, taken from store info and then changed by the alert
     * observers.
     */
    private var isAddAlert: Boolean = false
    /**
     * Set once store info arrives, so later calls to requestData skip the storeInfo request.
     */
    private var isStoreInfo: Boolean = false
    /**
     * Tag of the chosen category tab; empty or null means All, and then no categoryId is sent.
     */
    private var selectTabCate: String? = null
    /**
     * Store details from the last storeInfo response; the visit-store click does nothing while it
     * is null.
     */
    private var dataBean: StoresListBean.DataBean? = null
    /**
     * Adapter position of the deal whose favorite button was last tapped; the favorite observers
     * update that row when the response arrives, so it must be set before the request goes out.
     */
    private var position: Int = 0
    /**
     * Whether the store is in the user's favorites; decides whether the heart button collects or
     * uncollects.
     */
    private var isStoreCollection: Boolean = false
    /**
     * Created only in initAmazonList, which runs only for the flash store id; productsFlash is
     * also requested only for that id, so its observer sees this set.
     */
    private lateinit var hotPicksAdapter: HotPicksAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_home_brand
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val bundle = intent.extras
        if (bundle != null) {
            // A missing extra stays null (callers pass storeId; only a search passes
            // searchStoreContent).
            storeId = bundle.getString("storeId")
            selectTabCate = bundle.getString("categoryId")
            searchStoreContent = bundle.getString("searchStoreContent")
            // this store also shows its flash products row
            if (storeId == "5e90081a97ae8d00118d947a") {
                findViewById<View>(R.id.home_brand_lr_amazon).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.home_brand_rv_amazon).visibility = View.VISIBLE
                initAmazonList()
            }
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }


        //跳转商店
        findViewById<TextView>(R.id.home_tv_visit_store).clickWithTrigger {
            // Until storeInfo has filled dataBean the tap has no effect. The cashback rate passed
            // on is rate when the first-order bonus is disabled, otherwise originalRate, and an
            // empty string when the store has no commissionRate.
            dataBean?.let {
                var cashbackRate = ""
                it.commissionRate?.let { it2 ->
                    cashbackRate = if (it2.isDisableFirstOrderBonus)
                        it2.rate else it2.originalRate
                }

                WebDetailActivity.startWeb(
                    mContext,
                    it.appOpenMode,
                    it.domain,
                    it.id,
                    it.name,
                    "",
                    "",
                    cashbackRate
                )
            }
        }

        findViewById<ImageView>(R.id.home_brand_iv_store_collection).clickWithTrigger {
            // Collecting needs a signed-in user; otherwise the sign-in dialog opens and no request
            // goes out.
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                signInDialog()
                return@clickWithTrigger
            }
            // isStoreCollection picks the request; the icon and the flag change only in the
            // collectionData and unCollectionData observers after a non-null result.
            if (!isStoreCollection) {
                storeId?.let {
                    showLoading()
                    viewModel.getStoreCollection(it)
                }
            } else {
                storeId?.let {
                    showLoading()
                    viewModel.getStoreUnCollection(it)
                }
            }

        }
        findViewById<TextView>(R.id.home_brand__tv_more).clickWithTrigger {
            startActivity(AmazonFlashActivity::class.java)
        }
        // The deals row and the tab listener are set up before the first request, so responses
        // have an adapter to fill and tab changes can trigger refreshes.
        initDealList()
        initTab()
        requestData()
        val builder1 = SpannableStringBuilder().apply {
            append("Terms ")
            append("and ")
            append("exclusions ")
            append("apply.")
        }
        // The text is "Terms and exclusions apply."; characters 0 to 6 cover "Terms " and open the
        // policy page in WebPolicyActivity.
        builder1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("url", "https://coupon-shop.example/terms")
                startActivity(WebPolicyActivity::class.java, bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                ds.isFakeBoldText = true
            }
        }, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Characters 10 to 21 are "exclusions " ("Terms " is 6 long and "and " 4 more), and
        // tapping them shows ExclusionsDialog.
        builder1.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val exclusionsDialog = ExclusionsDialog()
                exclusionsDialog.show(supportFragmentManager, "dialog_exclusions")
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                ds.isFakeBoldText = true
            }
        }, 10, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is what routes taps on this TextView to its ClickableSpans.
        findViewById<TextView>(R.id.home_brand_tv_term_exc).movementMethod = LinkMovementMethod()
        findViewById<TextView>(R.id.home_brand_tv_term_exc).text = builder1

        // A null result leaves the current deals in place.
        viewModel.dealData.observe(this) {
            if (it != null) {
                dealAdapter.setNewData(it.data)
            }
        }
        // The alert observers change isAddAlert only on a non-null result; a null result just ends
        // the loading indicator.
        viewModel.alertData.observe(this) {
            stopLoading()
            if (it != null) {
                isAddAlert = true
            }
        }

        viewModel.unAlertData.observe(this) {
            stopLoading()
            if (it != null) {
                isAddAlert = false
            }
        }

        // On success the icon switches and the app-wide refreshData flag on MyApplication is
        // raised.
        viewModel.collectionData.observe(this) {
            stopLoading()
            if (it != null) {
                MyApplication.refreshData = true
                isStoreCollection = true
                findViewById<ImageView>(R.id.home_brand_iv_store_collection).setImageResource(R.mipmap.icon_collection_select)
            }
        }

        viewModel.unCollectionData.observe(this) {
            stopLoading()
            if (it != null) {
                MyApplication.refreshData = true
                isStoreCollection = false
                findViewById<ImageView>(R.id.home_brand_iv_store_collection).setImageResource(R.mipmap.icon_brand_collection_normal)
            }
        }

        viewModel.storeInfoData.observe(this) {
            // A null response is ignored, so isStoreInfo stays false and the next requestData asks
            // again.
            it ?: return@observe
            // Set before the tabs are rebuilt, because selecting a tab below calls startRefresh,
            // and later requestData calls must not request store info again.
            isStoreInfo = true
            dataBean = it.data
            // The category from the intent is copied first: adding the first tab to the emptied
            // TabLayout selects it, and the listener from initTab then overwrites selectTabCate
            // with the All tab's empty tag.
            val cate = selectTabCate
            with(findViewById<TabLayout>(R.id.home_brand_tb)) {
                removeAllTabs()
                val tabAll = newTab()
                tabAll.text = "All"
                // The empty tag is what requestData treats as no category filter.
                tabAll.tag = ""
                addTab(tabAll) //将tab添加到TabLayout上
                dataBean?.kinds?.forEach { it ->
                    val tab = newTab()
                    tab.text = it.name
                    tab.tag = it.id //设置tab的一些属性，比如tag,text 等
                    addTab(tab) //将tab添加到TabLayout上
                }
                // Reselects the requested category by tag; for example, categoryId "c2" selects
                // the kind whose id is "c2", which refreshes the grid filtered to it. If no tag
                // matches, All stays selected.
                if (!cate.isNullOrEmpty()) {
                    val tabCount = findViewById<TabLayout>(R.id.home_brand_tb).tabCount
                    for (i in 0 until tabCount) {
                        val tabAt = findViewById<TabLayout>(R.id.home_brand_tb).getTabAt(i)
                        val s = tabAt?.tag as String
                        if (s.isNotEmpty() && s == cate) {
                            tabAt?.select()
                            break
                        }
                    }
                }
            }
            dataBean?.let { data ->
                //基本信息
                FirebaseLogEvent.storeViewOnOpen(data.id, data.name, mContext)
                FaceBookLogEvent.logStoreViewOnOpenEvent(data.id, data.name, mContext)
                if (!searchStoreContent.isNullOrEmpty()) {
                    FirebaseLogEvent.searchOnStoreOpened(
                        searchStoreContent!!,
                        data.id,
                        data.name,
                        mContext
                    )
                    FaceBookLogEvent.logSearchOnStoreOpenedEvent(
                        searchStoreContent!!,
                        data.id,
                        data.name,
                        mContext
                    )
                }
                // The server's alert and favorite values replace whatever the local flags held.
                isAddAlert = data.isAlert
                isStoreCollection = data.isFavorite
                if (data.isFavorite) {
                    findViewById<ImageView>(R.id.home_brand_iv_store_collection).setImageResource(R.mipmap.icon_collection_select)
                } else {
                    findViewById<ImageView>(R.id.home_brand_iv_store_collection).setImageResource(R.mipmap.icon_brand_collection_normal)
                }
                findViewById<TextView>(R.id.home_brand_tv_title).text = data.name
                GlideUtil(findViewById<RCImageView>(R.id.home_iv)).loadImage(
                    data.image,
                    R.drawable.shape_image_gray_bg
                )
                findViewById<TextView>(R.id.home_tv_title).text = data.name
                // The shown coupon count is capped at 20: "35" shows "20", "7" shows "7", and a
                // null or empty count shows "0".
                var couponCount = "0"
                if (!data.couponCount.isNullOrEmpty()) {
                    couponCount = if (data.couponCount.toInt() > 20) {
                        "20"
                    } else {
                        data.couponCount
                    }
                }
                findViewById<LinearLayout>(R.id.home_lr_coupon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.home_tv_coupon).text = couponCount

                //提示
                if (!data.tip.isNullOrEmpty()) {
                    findViewById<TextView>(R.id.home_tv_tip).text = data.tip
                    findViewById<LinearLayout>(R.id.home_lr_tip).visibility = View.VISIBLE
                } else {
                    findViewById<LinearLayout>(R.id.home_lr_tip).visibility = View.GONE
                }

                //币 金额
                data.commissionRate?.let { rateBean ->
                    val dec = rateBean.cashbackDesc
                    // Same choice as the visit-store click: rate when the first-order bonus is
                    // disabled, otherwise originalRate; an empty result hides the price and the
                    // title.
                    val rate = if (rateBean.isDisableFirstOrderBonus) {
                        rateBean.rate
                    } else {
                        rateBean.originalRate
                    }
                    if (!rate.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.item_tv_fc_price).text = rate
                        findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.home_brand_tv_dec_title).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.home_brand_tv_dec_title).text = "$rate with FC Coins"
                    } else {
                        findViewById<TextView>(R.id.home_brand_tv_dec_title).visibility = View.GONE
                        findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.GONE
                    }
                    if (!dec.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.home_brand_tv_dec_content).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.home_brand_tv_dec_content).text = dec
                    } else {
                        findViewById<TextView>(R.id.home_brand_tv_dec_content).visibility = View.GONE
                    }
                } ?: run {
                    findViewById<TextView>(R.id.home_brand_tv_dec_title).visibility = View.GONE
                    findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.GONE
                    findViewById<TextView>(R.id.home_brand_tv_dec_content).visibility = View.GONE
                }
            }
        }

        // Updates the row at position in place instead of reloading: a favoriteCount of "4"
        // becomes "5", and an empty or null count becomes "1".
        viewModel.favoriteDealData.observe(this) {
            stopLoading()
            if (it != null) {
                val item = dealAdapter.getItem(position)
                val num = if (item?.favoriteCount.isNullOrEmpty()) {
                    1
                } else {
                    item?.favoriteCount?.toInt()?.plus(1)
                }
                item?.favoriteCount = "$num"
                item?.isFavorite = true
                dealAdapter.notifyItemChanged(position)
            }
        }
        // The reverse of the favorite case: "4" becomes "3", and an empty or null count becomes
        // "0".
        viewModel.unfavoriteDealData.observe(this) {
            stopLoading()
            if (it != null) {
                val item = dealAdapter.getItem(position)
                val num = if (item?.favoriteCount.isNullOrEmpty()) {
                    0
                } else {
                    item?.favoriteCount?.toInt()?.minus(1)
                }
                item?.favoriteCount = "$num"
                item?.isFavorite = false
                dealAdapter.notifyItemChanged(position)
            }
        }
        // callBack is inherited from the base class; this one hides the tab strip when the grid
        // adapter reports exactly one item and only the All tab exists, and shows it otherwise.
        callBack = {
            with(findViewById<TabLayout>(R.id.home_brand_tb)) {
                if (mAdapter.itemCount == 1 && this.tabCount == 1) {
                    this.visibility = View.GONE
                } else {
                    this.visibility = View.VISIBLE
                }
            }
        }

        // Shows the flash row only when the response holds items, hiding it on an empty list even
        // though initView made it visible.
        viewModel.productFlashDatas.observe(this) {
            it ?: return@observe
            if (it.data?.isNotEmpty() == true) {
                findViewById<View>(R.id.home_brand_lr_amazon).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.home_brand_rv_amazon).visibility = View.VISIBLE
                hotPicksAdapter.setNewData(it.data)
            } else {
                findViewById<View>(R.id.home_brand_lr_amazon).visibility = View.GONE
                findViewById<RecyclerView>(R.id.home_brand_rv_amazon).visibility = View.GONE
            }

        }

    }

    /**
     * Builds the horizontal flash products row; tapping an item opens SingleItemDetailActivity
     * with the item's id as productId.
     */
    private fun initAmazonList() {
        hotPicksAdapter = HotPicksAdapter(arrayListOf())
        hotPicksAdapter.homeHotItems = true
        val hotPicksLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.home_brand_rv_amazon).layoutManager = hotPicksLayoutManager
        findViewById<RecyclerView>(R.id.home_brand_rv_amazon).adapter = hotPicksAdapter
        hotPicksAdapter.setOnItemClickListener { _, _, position ->
            val item = hotPicksAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("productId", item?.id)
            startActivity(SingleItemDetailActivity::class.java, bundle)
        }
    }

    private fun initTab() {
        with(findViewById<TabLayout>(R.id.home_brand_tb)) {
            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Every selection, including the automatic one when the tabs are rebuilt,
                    // stores the tab's tag and restarts paging through startRefresh.
                    selectTabCate = tab?.tag as String
                    startRefresh()
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }

            })
        }
    }

    /**
     * Sets up the horizontal deals row: tapping a row opens the deal detail, and the row's
     * favorite button toggles the deal's favorite state.
     */
    private fun initDealList() {
        dealAdapter = DealsListAdapter(arrayListOf())
        dealAdapter.homeHotItems = true
        val linearLayoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.home_brand_rv).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.home_brand_rv).adapter = dealAdapter
        dealAdapter.setOnItemClickListener { _, _, position ->
            val item = dealAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("id", item?.id)
            startActivity(HomeDealsDetailActivity::class.java, bundle)
        }
        // Child clicks need a signed-in user. The tapped position is stored before the request,
        // because the favorite observers read it to find the row to update.
        dealAdapter.setOnItemChildClickListener { _, view, position ->
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                signInDialog()
                return@setOnItemChildClickListener
            }
            this.position = position
            val bean = dealAdapter.getItem(position)!!
            when (view.id) {
                R.id.item_deals_lr_collection -> {
                    showLoading()
                    if (bean.isFavorite) {
                        viewModel.unfavoriteDeals(bean.id)
                    } else {
                        viewModel.favoriteDeals(bean.id)
                    }
                }
            }
        }
        dealAdapter.emptyView = layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.home_brand_rv), false)

    }

    /**
     * The paged grid has two columns, with a 12dp gap from SpaceDecoration that DensityUtil
     * converts to pixels.
     */
    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.home_brand_tv_store)
        val spaceGridItemDecoration = SpaceDecoration(DensityUtil.dp2px(12f))
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(spaceGridItemDecoration)
        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    /**
     * The grid adapter wraps the base class's data list; tapping an item opens
     * SingleItemDetailActivity with the item's id.
     */
    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        return HotPicksAdapter(data).apply {
            emptyView = layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.home_brand_tv_store), false)

            setOnItemClickListener { _, _, position ->
                val item = data[position]
                val bundle = Bundle()
                bundle.putString("productId", item?.id)
                startActivity(SingleItemDetailActivity::class.java, bundle)
            }
        }
    }

    /**
     * initView calls this for the first page. Each call re-requests the deals row and requests
     * store info only while isStoreInfo is false. It also asks for the item page with the base
     * class's page and pageSize, plus categoryId when a tab other than All is selected.
     */
    override fun requestData() {
        storeId?.let {
            showLoading()
            requestDeal(it)
            if (!isStoreInfo) {
                viewModel.storeInfo(it)
            }
            val map = mutableMapOf<String, Any>()
            map["pageNum"] = page
            map["pageSize"] = pageSize
            if (!selectTabCate.isNullOrEmpty()) {
                map["categoryId"] = selectTabCate!!
            }
            viewModel.getStoreItem(it, map)
            // Flash products are fetched only for this store id and only when the base class's
            // what flag equals Constant.REFRESH, so calls with other values of what skip them; the
            // same paging map is sent.
            if (it == "5e90081a97ae8d00118d947a") {
                if (what == Constant.REFRESH) {
                    viewModel.productsFlash(map)
                }
            }
        }
    }

    /**
     * Deals are requested by storeId alone, with no paging or category.
     */
    private fun requestDeal(storeId: String) {
        val map = mutableMapOf<String, Any>()
        map["storeId"] = storeId
        viewModel.getDealsList(map)
    }

    override fun onDestroy() {
        // Drops the store details before the base class tears down.
        dataBean = null
        super.onDestroy()
    }
}
