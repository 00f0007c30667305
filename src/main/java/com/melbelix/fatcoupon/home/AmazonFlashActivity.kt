/*
 * Shows a two-column grid of flash-sale products that reloads through the base refresh flow,
 * switching between a browse mode and a keyword search mode. requestData builds the query for the
 * mode that the isLoadMH flag selects and hands it to the view model. The view model's
 * productFlashDatas result updates the header title and, on the first response only, fills the
 * category tabs. The sort popup, the category tabs and the search box each change shared state
 * (sortType, selectTabCate, isLoadMH) and then call startRefresh, so the next request reads that
 * state. initView registers the observer and the tab listener before its first requestData call.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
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
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration

class AmazonFlashActivity : BaseRefreshActivity<HotPicksViewModel, HotPicksBean.DataBean>(){

    /**
     * Set once the first response has filled the tabs, so later pages and refreshes do not append
     * the categories a second time.
     */
    private var isLoadTab = false
    /**
     * True while the search box holds text; requestData then sends a keyword search instead of the
     * sorted, category-filtered browse query.
     */
    private var isLoadMH = false
    /**
     * Tag of the selected tab; the All tab carries an empty tag, which requestData treats as no
     * category filter.
     */
    private var selectTabCate:String? = null

    /**
     * Index into the sort popup's titles; requestData maps it to a sortProp and sortOrder pair,
     * e.g. 2 sends price ascending.
     */
    var sortType = 0//0:最新，1：折扣，2：价格由低到高，3：价格由高到低

    override fun getLayoutId(): Int {
        return R.layout.act_categories
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Keeps the soft keyboard hidden when the screen opens, even though the layout contains a
        // search box.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.categories_rv).apply {
            // Two columns, with 11dp of spacing between cards.
            layoutManager = GridLayoutManager(mContext, 2)
            val dividerDecoration = SpaceDecoration(DensityUtil.dp2px(11F))
            dividerDecoration.setPaddingStart(false)
            addItemDecoration(dividerDecoration)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        val mAdapter = HotPicksAdapter(data)
        // Shown by the adapter while the list holds no items, such as a search with no matches.
        mAdapter.setEmptyView(layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.categories_rv), false))
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val bean = mAdapter.data[position]
            val bd = Bundle()
            bd.putString("productId",bean?.id)
            startActivity(SingleItemDetailActivity::class.java,bd)
        }
        return mAdapter
    }

    override fun requestData() {
        var params = LinkedHashMap<String,Any>()
        params["pageNum"] = page
        params["pageSize"] = pageSize
        // Browse mode shows the sort label, shows a loading indicator until the observer calls
        // stopLoading, and sends both sort and category fields.
        if (!isLoadMH) {
            findViewById<TextView>(R.id.categories_tv_sort).visibility = View.VISIBLE
            showLoading()

            // Any other sortType adds no sort fields; e.g. sortType 1 yields sortProp=discount and
            // sortOrder=desc.
            when(sortType){
                0 -> {
                    params["sortProp"] = "priority"
                    params["sortOrder"] = "desc"
                }
                1 -> {
                    params["sortProp"] ="discount"
                    params["sortOrder"] = "desc"
                }
                2 -> {
                    params["sortProp"] = "price"
                    params["sortOrder"] = "asc"
                }
                3 -> {
                    params["sortProp"] = "price"
                    params["sortOrder"] = "desc"
                }
            }
            // The All tab's empty tag fails this check, so no categoryId is sent.
            if (!selectTabCate.isNullOrEmpty()){
                params["categoryId"] = selectTabCate!!
            }
            viewModel.productsFlash2(params)
        }else{
            findViewById<TextView>(R.id.categories_tv_sort).visibility = View.GONE
            params["text"] = findViewById<EditText>(R.id.home_ed_search).text.toString()
            viewModel.productsFlash2(params)
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // The layout is shared with the categories screen, so this screen toggles which header,
        // search bar and tab row are visible.
        findViewById<TextView>(R.id.categories_tv_type).visibility = View.VISIBLE
        findViewById<RelativeLayout>(R.id.categories_rl_title).visibility = View.GONE

        findViewById<LinearLayout>(R.id.new_search_lr).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.deals_tv_search).visibility = View.GONE

        findViewById<TabLayout>(R.id.categories_tb).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.id_image_back2).clickWithTrigger {
            finish()
        }

        findViewById<TextView>(R.id.categories_tv_title).text = ""
        // Rebuilt on each click so that the entry matching the current sortType is the one marked
        // selected.
        val sortList = ArrayList<HotSortBean>()
        var titleArr = arrayListOf("Newest","Discount","Price: Low - High","Price: High - Low")
        findViewById<TextView>(R.id.categories_tv_sort).clickWithTrigger {
            sortList.clear()
            titleArr.forEachIndexed { index, s ->
                val sortBean = HotSortBean()
                sortBean.sortPosition = false
                sortBean.title = s
                if (sortType == index)
                    sortBean.sortPosition = true
                sortList.add(sortBean)
            }
            val pop = HotSortPop(mContext,sortList)
            // Choosing an entry stores its index, updates the label and reloads; both price orders
            // share the one label "Sort:Price".
            pop.callBack = {
                sortType = it
                when(sortType){
                    0 -> findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Newest"
                    1 -> findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Discount"
                    2 -> findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Price"
                    3 -> findViewById<TextView>(R.id.categories_tv_sort).text = "Sort:Price"
                }
                startRefresh()
            }
            // Drops the popup down from the sort label, pulled up by 15dp so it overlaps the
            // label.
            pop.showAsDropDown(findViewById<TextView>(R.id.categories_tv_sort),0,-DensityUtil.dp2px(15F))
        }

        findViewById<ImageView>(R.id.home_iv_delete).clickWithTrigger {
            // Clearing the text fires the watcher below, which leaves search mode and reloads the
            // browse list.
            findViewById<EditText>(R.id.home_ed_search).setText("")
        }

        findViewById<EditText>(R.id.home_ed_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every text change reloads: empty text returns to browse mode and hides the clear
                // icon, while any other text switches to search mode with that text.
                isLoadMH = false
                if (s.toString().isEmpty()){
                    findViewById<ImageView>(R.id.home_iv_delete).visibility = View.GONE
                    startRefresh()
                    return
                }
                findViewById<ImageView>(R.id.home_iv_delete).visibility = View.VISIBLE
                isLoadMH = true
                startRefresh()
                //根据关键词查询
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        findViewById<EditText>(R.id.home_ed_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The keyboard's search key repeats the watcher's mode choice and reloads;
                // returning true consumes the action, and any other action is left to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isLoadMH = false
                    if (v?.text.toString().isEmpty()) {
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

        viewModel.productFlashDatas.observe(this) {
            stopLoading()
            it?.apply {
                // The header falls back to a fixed caption when the response has no title.
                if (!title.isNullOrEmpty())
                    findViewById<TextView>(R.id.categories_tv_type).text = title
                else
                    findViewById<TextView>(R.id.categories_tv_type).text = "Amazon Flash Sales up to 80% off"

                // 标题数据
                if (!isLoadTab){
                    // The All tab comes first with an empty tag, followed by one tab per returned
                    // category tagged with its id. Because initTab runs before any response
                    // arrives, the tab listener is already attached when these tabs are added.
                    val alltab = findViewById<TabLayout>(R.id.categories_tb).newTab()
                    alltab.text = "All"
                    alltab.tag = ""
                    findViewById<TabLayout>(R.id.categories_tb).addTab(alltab)

                    categories?.forEach {
                        val tab = findViewById<TabLayout>(R.id.categories_tb).newTab()
                        tab.text = it.name
                        tab.tag= it.id
                        findViewById<TabLayout>(R.id.categories_tb).addTab(tab)
                    }
                    isLoadTab = true
                }

            }
        }

        // The tab listener is attached before the first response can add tabs; the first page is
        // then requested.
        initTab()
        requestData()

    }

    private fun initTab() {
        findViewById<TabLayout>(R.id.categories_tb).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Stores the category id for requestData; for the All tab this is the empty
                // string.
                selectTabCate = tab?.tag as String
                startRefresh()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

}
