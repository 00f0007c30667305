/*
 * Builds a store screen with a search entry, a sort dropdown, a sideways category strip, a
 * three-row cash-back store grid, a highlighted store row, and a tab pager that holds one store
 * list per category plus an "All" tab. loadData first wires the views and adapters, then starts
 * the three requests in requestData. Their results come back through three view-model observers,
 * which fill the adapters and end the pull-to-refresh. The tab titles and child fragments live in
 * two shared lists that the pager adapter reads and the category observer refills. The chosen sort
 * is stored in MyApplication.storeSort and announced through a StoreSelectTypeEvent posted on
 * EventBus.
 */
package com.melbelix.fatcoupon.stores

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.deals.adapter.StoreListNew1Adapter
import com.melbelix.fatcoupon.eventBean.StoreSelectTypeEvent
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeSearchResultActivity
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.melbelix.fatcoupon.home.adapter.PrepHotHome1Adapter
import com.melbelix.fatcoupon.home.bean.HotSortBean
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.melbelix.fatcoupon.home.viewmodel.NewHome1ViewModel
import com.melbelix.fatcoupon.stores.adapter.StoreCategoryNew1Adapter
import com.melbelix.fatcoupon.stores.pop.SelectStorePop
import com.google.android.material.tabs.TabLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import org.greenrobot.eventbus.EventBus

class NewVersionStore1Fragment : BaseFragment<NewHome1ViewModel>() {

    /**
     * fragments and tabTitles stay index-aligned, so pager page i shows fragments[i] under
     * tabTitles[i], and index 0 is always the "All" list.
     */
    private val fragments = ArrayList<Fragment>()
    private val tabTitles = ArrayList<String>()
    private lateinit var prepHotAdapter: PrepHotHome1Adapter
    private lateinit var categoryAdapter: StoreCategoryNew1Adapter
    private lateinit var cashBackAdapter: StoreListNew1Adapter
    private var pagerAdapter: PagerAdapter? = null


    override fun getLayoutRes(): Int {
        return R.layout.frg_store_new1
    }

    override fun loadData() {
        super.loadData()

        // Every view!! here and in the init methods means loadData must run only after the
        // fragment's view exists.
        view!!.findViewById<LinearLayout>(R.id.store_new_lr_search).clickWithTrigger {
            startActivity(HomeSearchResultActivity::class.java)
        }
        // The two sort options are built once per loadData and reused each time the popup opens;
        // only the first, "Popular", is created with sortPosition set to true.
        val mutableLists: MutableList<HotSortBean> = ArrayList()
        val titles = arrayListOf("Popular", "A–Z")
        titles.forEachIndexed { index, title ->
            mutableLists.add(HotSortBean().apply {
                this.title = title
                if (index == 0) this.sortPosition = true
            })
        }

        // Opening the popup turns the arrow from 0 to 180 degrees, and the callback turns it from
        // 180 to 360, which looks the same as 0, so the next opening again starts from 0.
        view!!.findViewById<LinearLayout>(R.id.store_new1_lr_select).clickWithTrigger {
            circleAnim(0f, 180f)
            SelectStorePop(mContext, mutableLists).run {
                callBack = {
                    if (it != selectTypePosition) {
                        selectTypePosition = it
                        when (it) {
                            0 -> MyApplication.storeSort = "Popular"
                            1 -> MyApplication.storeSort = "A–Z"
                        }
                        EventBus.getDefault().post(StoreSelectTypeEvent())
                        this@NewVersionStore1Fragment.view!!.findViewById<TextView>(R.id.store_new1_tv_type).text = titles[it]
                    }
                    circleAnim(180f, 360f)
                }
                showAsDropDown(this@NewVersionStore1Fragment.view?.findViewById<View>(R.id.store_new1_lr_select), 0, 0)
            }
        }

        // The adapters must exist before the observers below use these lateinit fields, and
        // initTab must run before categories arrive, because a null pagerAdapter would skip
        // upData.
        initRefresh()
        initCategoryList()
        initStoreList()
        initRedStoreList()
        initTab()
        requestData()

        // Each observer calls stopLoading, so with three requests behind one showLoading, the
        // first response to arrive hides the indicator. Only this observer ends the refresh, and
        // it passes false when the result is null.
        viewModel.categoryDatas.observe(this) {
            stopLoading()
            if (it != null) {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()
                val list = it.data
                view!!.findViewById<TextView>(R.id.store_new1_tv_cate_title).text = "Categories"
                categoryAdapter.setNewData(list)
                // Tabs are rebuilt only when the category count changes; tabTitles holds the
                // extra "All" entry, so 5 categories give 6 titles and a refresh with 5 categories
                // leaves the tabs as they are, even if names changed.
                if (list != null && !(tabTitles.size - 1 == list.size)) {
                    tabTitles.run {
                        clear()
                    }
                    fragments.run {
                        clear()
                    }
                    tabTitles.run {
                        add("All")
                    }
                    fragments.run {
                        // The "All" tab passes an empty category id; each later tab uses its
                        // category's id, keeping tabTitles and fragments index-aligned.
                        add(NewStoreListFragment.getInstance(""))
                    }
                    list.forEach { dataBean ->
                        tabTitles.run {
                            add(dataBean.name)
                        }
                        fragments.run {
                            add(NewStoreListFragment.getInstance(dataBean.id))
                        }
                    }
                    // After the titles change, each tab gets the tab_store_item custom view and
                    // the unselected style. The selected tab is then restyled on its own, since
                    // the selection listener fires only when the selection changes.
                    pagerAdapter?.upData(tabTitles)
                    val tabCount = view!!.findViewById<TabLayout>(R.id.store_new1_tab).tabCount
                    if (tabCount > 0) {
                        for (i in 0 until tabCount) {
                            val tab = view!!.findViewById<TabLayout>(R.id.store_new1_tab).getTabAt(i)
                            tab?.setCustomView(R.layout.tab_store_item)
                            setTab(tab, false)
                        }
                    }
                    val tabLayout = view!!.findViewById<TabLayout>(R.id.store_new1_tab)
                    setTab(tabLayout.getTabAt(view!!.findViewById<TabLayout>(R.id.store_new1_tab).selectedTabPosition), true)
                }
            } else {
                view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            }

        }
        // Title and list both come from data.store, so a null anywhere in that chain sets a null
        // title and hands null to setNewData.
        viewModel.recommendDatas.observe(this) {
            stopLoading()
            if (it != null) {
                view!!.findViewById<TextView>(R.id.store_new1_tv_store_title).text = it.data?.store?.title
                val list = it.data?.store?.orderData
                cashBackAdapter.setNewData(list)
            }
        }
        // One list is captured by the observer and cleared and refilled on each update instead of
        // replaced. Only the first entry of type "30" is used: for types ["10","30","30"] index 1
        // is taken and the loop stops. If nothing matches, the row gets an empty list and the
        // title and description keep their earlier text.
        val storeList = ArrayList<NewHome1Bean.DataBean.StoresBean>()
        viewModel.newHome1Datas.observe(this) {
            stopLoading()
            if (it != null) {
                view!!.findViewById<LinearLayout>(R.id.item_new_home_lr).setBackgroundColor(
                    ContextCompat.getColor(mContext, R.color.FFF54E51)
                )
                view!!.findViewById<TextView>(R.id.item_new_home_tv_title)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                view!!.findViewById<TextView>(R.id.item_new_home_tv_dec)
                    .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                view!!.findViewById<TextView>(R.id.item_new_home_tv_dec).visibility = View.VISIBLE
                storeList.clear()
                // With empty data the range 0..-1 is empty and the loop does not run.
                for (i in 0 .. it.data.size-1) {
                    val bean = it.data[i]
                    if (bean.type == "30") {
                        view!!.findViewById<TextView>(R.id.item_new_home_tv_title).text = bean.title
                        view!!.findViewById<TextView>(R.id.item_new_home_tv_dec).text = bean.description
                        storeList.addAll(bean.stores)
                        break
                    }
                }
                prepHotAdapter.setNewData(storeList)
            }

        }

    }

    /**
     * Enables pull-down refresh; load more is disabled
     */
    private fun initRefresh() {
        // Without a view no listener is set. A pull calls requestData, which starts all three
        // requests again.
        val layout = view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        if (layout != null) {
            layout.setEnableLoadMore(false)
            layout.setOnRefreshListener { refreshLayout -> requestData() }
        }
    }

    /**
     * Request interface data
     */
    fun requestData() {
        showLoading();
        // The empty maps send getCategory and newHomeList no extra parameters.
        viewModel.getCategory(LinkedHashMap())
        viewModel.recommendOrder()
        viewModel.newHomeList(LinkedHashMap())
    }

    private fun initCategoryList() {
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.store_new1_rv1).layoutManager = manager
        categoryAdapter = StoreCategoryNew1Adapter(ArrayList())
        view!!.findViewById<RecyclerView>(R.id.store_new1_rv1).adapter = categoryAdapter
        // A tap opens CategoryDetailActivity with the category's id and name. If getItem returns
        // null, both extras are null but the activity still starts.
        categoryAdapter.setOnItemClickListener { adapter, view, position ->
            var item = categoryAdapter.getItem(position)
            val bundleJump = Bundle().apply {
                putString("categoryId", item?.id)
                putString("name", item?.name)
            }
            startActivity(CategoryDetailActivity::class.java, bundleJump)
        }
    }

    private fun initStoreList() {
        cashBackAdapter = StoreListNew1Adapter(ArrayList())
        // A horizontal grid with span 3 gives three rows that scroll sideways, with each column
        // filled top to bottom.
        val manager = GridLayoutManager(mContext, 3, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.store_new1_rv2).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.store_new1_rv2).adapter = cashBackAdapter
        // Only a non-null item opens HomeBrandActivity, passed its id as "storeId".
        cashBackAdapter.setOnItemClickListener { adapter, view, position ->
            var item = cashBackAdapter.getItem(position)
            if (item != null) {
                var bundleJump = Bundle().apply {
                    putString("storeId", item.id)
                }
                startActivity(HomeBrandActivity::class.java, bundleJump)
            }
        }
    }

    private fun initRedStoreList() {
        prepHotAdapter = PrepHotHome1Adapter(ArrayList())
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        view!!.findViewById<RecyclerView>(R.id.item_new_home_rv).layoutManager = manager
        view!!.findViewById<RecyclerView>(R.id.item_new_home_rv).adapter = prepHotAdapter
        // The same store-opening rule applies to the highlighted row.
        prepHotAdapter.setOnItemClickListener { adapter, view, position ->
            var item = prepHotAdapter.getItem(position)
            if (item != null) {
                var bundleJump = Bundle().apply {
                    putString("storeId", item.id)
                }
                startActivity(HomeBrandActivity::class.java, bundleJump)
            }
        }
    }

    private fun initTab() {
        // The adapter is built over the same tabTitles and fragments lists that the category
        // observer later refills.
        pagerAdapter =
            PagerAdapter(
                childFragmentManager,
                tabTitles,
                fragments
            )
        view!!.findViewById<ViewPager>(R.id.store_new1_vp).adapter = pagerAdapter
        view!!.findViewById<TabLayout>(R.id.store_new1_tab)
            .setupWithViewPager(view?.findViewById<ViewPager>(R.id.store_new1_vp))
        view!!.findViewById<TabLayout>(R.id.store_new1_tab)
            .addOnTabSelectedListener(getTabSelectedListener())
    }

    /**
     * Selection and unselection restyle the affected tab so that only one looks selected.
     * Reselecting a tab changes nothing.
     */
    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }
    }

    /**
     * The starting value 0 matches the "Popular" entry that the option list marks at index 0.
     */
    private var selectTypePosition = 0
    private fun setTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        // Before a tab has its custom view, tabView is null and every styling call is skipped. The
        // label is copied from tab.text because the custom view replaces the default one.
        var tabView = tab?.customView?.findViewById<TextView>(R.id.tab_store_tab_tv)
        if (isSelect) {
            tabView?.setBackgroundResource(R.drawable.shape_tab_select_1dp)
            tabView?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        } else {
            tabView?.setBackgroundResource(R.drawable.shape_tab_normal_1dp)
            tabView?.setTextColor(ContextCompat.getColor(mContext, R.color.FF4E5969))
        }
        tabView?.apply {
            gravity = Gravity.CENTER
            text = tab?.text
        }

    }

    internal fun circleAnim(start: Float, end: Float) {
        // The arrow rotates over 500 ms between the given angles, starting from the given start
        // value rather than from its current angle.
        val rotation = ObjectAnimator.ofFloat(view?.findViewById<View>(R.id.store_new1_iv_arrow), "rotation", start, end)
        rotation.duration = 500
        rotation.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Emptying the lists makes tabTitles.size - 1 equal -1. The next category result therefore
        // always rebuilds the tabs, and an empty category list then still gets the single "All"
        // tab.
        fragments.clear()
        tabTitles.clear()

    }


}
