/*
 * Shows a two-column product grid that either lists products in one of four sort orders,
 * optionally limited to a category from the intent, or searches them by the text in the search
 * box. The overrides give BaseRefreshActivity its list, refresh layout and adapter, and
 * requestData builds each page's query. sortType and isLoadMH are shared state: the tabs, the sort
 * popup and the search box set them and then call startRefresh, and requestData reads them to
 * choose the endpoint and its parameters. initView wires these controls and ends by loading the
 * first page.
 */
package com.melbelix.fatcoupon.home

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.HotSortBean
import com.melbelix.fatcoupon.home.pop.HotSortPop
import com.melbelix.fatcoupon.home.viewmodel.HotPicksViewModel
import com.melbelix.fatcoupon.widget.ViewVisibilityOrGone
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration

class HomeDailyActivity :
    BaseRefreshActivity<HotPicksViewModel, HotPicksBean.DataBean>() {

    /**
     * Category filter from the intent extras; when null or empty, the listing uses getProductList
     * and search sends no categoryId.
     */
    private var categoryId: String? = null
    private var name: String? = null
    /**
     * Sort index 0 to 3, in the same order as the tabs and sortList: 0 priority asc, 1 discount
     * desc, 2 price asc, 3 price desc; any other value sends no sort keys.
     */
    internal var sortType = 0
    /**
     * True while the search box holds text; requestData then calls the search endpoint instead of
     * the sorted listing.
     */
    private var isLoadMH = false
    /**
     * Controls the header row that reacts to list scrolling through recyclerScroll; its target
     * view is swapped between listing and search mode.
     */
    private var viewVisibilityOrGone: ViewVisibilityOrGone? = null

    override fun initStatusBar() {
        super.initStatusBar()
        // Lets the layout respond to the soft keyboard while keeping the keyboard hidden when the
        // screen opens, even though it contains the search EditText.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.categories_rv)
        // 11 dp gap between grid cells, converted to pixels.
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(11f))
        spaceDecoration.setPaddingStart(false)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(spaceDecoration)
        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        val adapter = HotPicksAdapter(data)
        // Inflated with the RecyclerView as parent but not attached, so it gets the parent's
        // layout params while the adapter decides when to show it.
        adapter.setEmptyView(
            LayoutInflater.from(applicationContext).inflate(
                R.layout.view_empty_point, findViewById<RecyclerView>(R.id.categories_rv),
                false
            )
        )
        adapter.setOnItemClickListener { _, _, position ->
            val dataBean: HotPicksBean.DataBean? = adapter.data[position]
            val bundle = Bundle()
            bundle.putString("productId", dataBean?.id)
            startActivity(SingleItemDetailActivity::class.java, bundle)
        }
        return adapter
    }

    override fun requestData() {
        // Example: page 2 of the Discount tab with no category sends pageNum 2, pageSize, sortProp
        // discount and sortOrder desc to getProductList.
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        // Sorted listing; only this branch shows the loading indicator, search requests run
        // without it.
        if (!isLoadMH) {
            showLoading()
            when (sortType) {
                0 -> {
                    map["sortProp"] = "priority"
                    map["sortOrder"] = "asc"
                }
                1 -> {
                    map["sortProp"] = "discount"
                    map["sortOrder"] = "desc"
                }

                2 -> {
                    map["sortProp"] = "price"
                    map["sortOrder"] = "asc"
                }

                3 -> {
                    map["sortProp"] = "price"
                    map["sortOrder"] = "desc"
                }

            }
            if (categoryId.isNullOrEmpty()) {
                viewModel.getProductList(map = map)
            } else {
                viewModel.getCategoryProducts(categoryId = categoryId!!, map)
            }
        } else {
            // Search sends the current box text and, when set, the category, but no sort keys, so
            // sortType has no effect on search results.
            map["text"] = findViewById<EditText>(R.id.home_ed_search).text.toString()
            if (!categoryId.isNullOrEmpty()) {
                map["categoryId"] = categoryId!!
            }
            viewModel.getProductsSearch(map)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Without extras the generic title is shown and categoryId stays null, so all products are
        // listed.
        val bundle = intent.extras
        if (bundle != null) {
            categoryId = bundle.getString("categoryId")
            name = bundle.getString("name")
            findViewById<TextView>(R.id.categories_tv_type).text = name
        } else {
            findViewById<TextView>(R.id.categories_tv_type).text = "Daily Hot Picks"
        }
        // Sets up this screen's variant of the act_categories layout: plain title bar hidden,
        // category title, search row, sort tabs and divider shown.
        findViewById<TextView>(R.id.categories_tv_type).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.categories_rl_title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.new_search_lr).visibility = View.VISIBLE
        findViewById<TabLayout>(R.id.categories_tb).visibility = View.VISIBLE
        findViewById<View>(R.id.categories_line).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.id_image_back2).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.categories_tv_title).text = ""

        // Reused on each tap of the sort label; cleared and refilled so the popup marks the entry
        // matching the current sortType.
        val list = mutableListOf<HotSortBean>()
        val sortList = arrayListOf("Newest", "Discount", "Price: Low - High", "Price: High - Low")
        // Tabs are added before initTab attaches the selection listener, so TabLayout's selection
        // of the first added tab starts no refresh; the first page comes from the requestData call
        // at the end of initView.
        sortList.forEach {
            val tab = findViewById<TabLayout>(R.id.categories_tb).newTab()
            tab.text = it
            findViewById<TabLayout>(R.id.categories_tb).addTab(tab)
        }
        initTab()
        findViewById<TextView>(R.id.categories_tv_sort).clickWithTrigger {
            list.clear()
            sortList.forEachIndexed { index, s ->
                val sortBean = HotSortBean()
                sortBean.sortPosition = false
                sortBean.title = s
                if (sortType == index) {
                    sortBean.sortPosition = true
                }
                list.add(sortBean)
            }
            val pop = HotSortPop(mContext, list)
            // Stores the chosen index, updates the label (both price orders share Sort:Price) and
            // refreshes the list with the new order.
            pop.callBack = { position ->
                sortType = position
                when (sortType) {
                    0 -> {
                        findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Newest"
                    }

                    1 -> {
                        findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Discount"
                    }

                    2 -> {
                        findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Price"
                    }

                    3 -> {
                        findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Price"
                    }
                }
                startRefresh()
            }
            // Drops the popup below the sort label, raised by 15 dp.
            pop.showAsDropDown(
                findViewById(R.id.categories_tv_sort), 0, -DensityUtil.dp2px(
                    15f
                )
            )
        }

        viewVisibilityOrGone =
            ViewVisibilityOrGone(findViewById(R.id.categories_lr_daily_type))
        // Forwards the show flag passed to recyclerScroll to the header controller.
        recyclerScroll = { isShow ->
            viewVisibilityOrGone?.setCurrentMove(isShow)
        }
        findViewById<ImageView>(R.id.home_iv_delete).clickWithTrigger {
            // Clearing the text fires onTextChanged, which returns the screen to listing mode and
            // refreshes.
            findViewById<EditText>(R.id.home_ed_search).setText("")
        }
        findViewById<EditText>(R.id.home_ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Empty text returns to the sorted listing and any text switches to search mode;
                // both refresh through startRefresh.
                isLoadMH = false
                if (s.toString().isEmpty()) {
                    findViewById<ImageView>(R.id.home_iv_delete).visibility = View.GONE
                    findViewById<TabLayout>(R.id.categories_tb).visibility = View.VISIBLE
                    findViewById<View>(R.id.categories_line).visibility = View.VISIBLE
                    // Scroll hiding goes back to the daily type row; in search mode it targets
                    // categories_lr_type instead.
                    viewVisibilityOrGone?.updateView(findViewById(R.id.categories_lr_daily_type))
                    startRefresh()
                } else {
                    findViewById<ImageView>(R.id.home_iv_delete).visibility = View.VISIBLE
                    findViewById<TabLayout>(R.id.categories_tb).visibility = View.GONE
                    findViewById<View>(R.id.categories_line).visibility = View.GONE
                    viewVisibilityOrGone?.updateView(findViewById(R.id.categories_lr_type))
                    // Set after the reset above, so every change that leaves text in the box
                    // refreshes in search mode.
                    isLoadMH = true
                    startRefresh()
                }
            }

        })
        // The search key re-runs the query even when the text is unchanged; other IME actions
        // return false so their default handling runs.
        findViewById<EditText>(R.id.home_ed_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isLoadMH = false
                if (v?.text.toString().isEmpty()) {
                    startRefresh()
                } else {
                    isLoadMH = true
                    startRefresh()
                }
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
        requestData()
    }

    private fun initTab() {
        // Attaches the listener, gives every tab the custom view that setTab styles as unselected,
        // then styles the currently selected tab as selected.
        findViewById<TabLayout>(R.id.categories_tb).addOnTabSelectedListener(getTabSelectedListener())
        val count = findViewById<TabLayout>(R.id.categories_tb).getTabCount()
        for (i in 0 until count) {
            val itemTab = findViewById<TabLayout>(R.id.categories_tb).getTabAt(i)
            itemTab?.setCustomView(R.layout.tab_type_item)
            setTab(itemTab, false)
        }
        setTab(
            findViewById<TabLayout>(R.id.categories_tb).getTabAt(
                findViewById<TabLayout>(R.id.categories_tb).selectedTabPosition
            ), true
        )
    }

    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tab position maps directly to sortType; a null tab falls back to 0.
                sortType = tab?.position ?: 0
                setTab(tab, true)
                startRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTab(tab, false)
            }

            /**
             * Tapping the already selected tab does nothing, so it causes no reload.
             */
            override fun onTabReselected(tab: TabLayout.Tab?) {}

        }
    }

    private fun setTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        val textView = tab?.customView?.findViewById<TextView>(R.id.type_tv_title)
        // Loads the helvetica font resource each time a tab is styled.
        val typeface: Typeface? = TypefaceCompat.createFromResourcesFontFile(
            mContext,
            resources,
            R.font.helvetica,
            "",
            0
        )
        textView?.typeface = typeface
        // Selected tabs use FFF54E51 and the others FF606466.
        val color: Int = if (isSelect) {
            R.color.FFF54E51
        } else {
            R.color.FF606466
        }
        // applyDimension with COMPLEX_UNIT_PX returns the value unchanged, so size is 12 and the
        // label is set to 12 sp.
        val size = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            12f,
            resources.displayMetrics
        )
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
        textView?.setTextColor(ContextCompat.getColor(mContext, color))
        textView?.gravity = Gravity.CENTER
        // The custom view replaces the tab's default label, so the tab text is copied into it.
        textView?.text = tab?.text
    }

    override fun getLayoutId(): Int {
        return R.layout.act_categories
    }
}
