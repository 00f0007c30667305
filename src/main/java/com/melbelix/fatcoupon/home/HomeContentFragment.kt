/*
 * Builds the home screen as one vertical list. Its header holds a banner carousel, a horizontal
 * hot-picks strip, a store grid with a seek-bar scroll indicator and a short deals list, and its
 * body pages in products through HotStoreAdapter. createAdapter inflates that header, keeps its
 * views in lateinit fields and wires their clicks. loadData then sets up the store grid and deal
 * list, calls requestData, and observes the view model's live data to fill each section. The
 * recommendation observer and the "see more" button share orderData, and banner autoplay follows
 * onStart and onStop.
 */
package com.melbelix.fatcoupon.home

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.deals.adapter.DealsListAdapter
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.adapter.HomeCategoryAdapter
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.HotStoreAdapter
import com.melbelix.fatcoupon.home.bean.HomeBannerBean
import com.melbelix.fatcoupon.home.bean.HomeProductionBean
import com.melbelix.fatcoupon.home.dialog.NeverShowDialog
import com.melbelix.fatcoupon.home.viewmodel.HotPicks2ViewModel
import com.melbelix.fatcoupon.me.IntegralActivity
import com.melbelix.fatcoupon.me.InviteFriendActivity
import com.melbelix.fatcoupon.me.TaskDetailActivity
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SpUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils
import org.greenrobot.eventbus.EventBus

class HomeContentFragment : BaseRefreshFragment<HotPicks2ViewModel, HomeProductionBean.DataBean>() {

    /**
     * Looks up the paging list in the fragment's inflated view and gives it a vertical layout. The
     * `!!` throws if the view does not exist yet or the id is missing, so this only works after
     * the layout has been inflated.
     */
    override fun initRefreshView(): RecyclerView {
      return  view?.findViewById<BetterRecyclerView>(R.id.home_rv_urban1)!!.apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    /**
     * Same precondition as initRefreshView: the fragment view must already exist, or the `!!`
     * throws.
     */
    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    private lateinit var home_daily_tv_deal_title: TextView
    private lateinit var home_daily_tv_store_title: TextView
    private lateinit var home_deals_lr_see_more: LinearLayout
    private lateinit var home_deals_tv_see_more: TextView
    private lateinit var home_rv_urban: RecyclerView


    /**
     *首页轮播图
     */
    private lateinit var home_banner: Banner<HomeBannerBean.DataBean, ImageAdapter>

    /**
     * 空提示
     */
    private lateinit var home_cl_card_empty: LinearLayout
    private lateinit var home_lr_store: LinearLayout
    private lateinit var home_rv_store: RecyclerView
    lateinit var home_lr_more: LinearLayout
    private lateinit var home_tv_send_email: TextView
    private lateinit var home_tv_send_title: TextView
    private lateinit var home_iv_send: ImageView
    private lateinit var home_line_category: View
    private lateinit var item_store_tv_name: TextView
    private lateinit var item_home_lr_all: LinearLayout
    private lateinit var bannerAdapter: ImageAdapter
    /**
     * Backing list for bannerAdapter. The banner observer clears and refills this same list, so
     * the adapter and the field always refer to one list.
     */
    private val mBannerBean = ArrayList<HomeBannerBean.DataBean>()
    /**
     * Count of store entries in the latest recommendation result, or 0 when that list is missing.
     */
    private var storeListSum = 0
    /**
     * Set after the first recommendation result so the five-deal preview is built only once per
     * fragment instance. Later results only refill orderData and notify the adapter.
     */
    private var isLoadDeal = false
    private lateinit var hotPicksAdapter: HotPicksAdapter
    /**
     * Inflates the list header and stores its views in the lateinit fields that loadData, onStart,
     * onStop and onDestroyView read later. It wires every header click, then returns a
     * HotStoreAdapter carrying that header, so this must run before those methods touch any header
     * field.
     */
    override fun createAdapter(): BaseQuickAdapter<HomeProductionBean.DataBean, BaseViewHolder> {
        val storeProductAdapter = HotStoreAdapter(data)
        // The header is inflated against the list for its layout params but not attached
        // (`false`), because addHeaderView attaches it later.
        val headerView: View = layoutInflater.inflate(R.layout.view_home_header, view?.findViewById<ViewGroup>(R.id.home_rv_urban1), false)
        val homeCardEmptyMore = headerView.findViewById<TextView>(R.id.home_tv_card_empty_more)
        val dailyHotIv = headerView.findViewById<ImageView>(R.id.home_daily_iv_hot)
        val dailyTreadingIv = headerView.findViewById<ImageView>(R.id.home_daily_iv_treading)
        val homeMoreIv = headerView.findViewById<ImageView>(R.id.home_iv_more)
        val dailyCategoryIv = headerView.findViewById<ImageView>(R.id.home_daily_iv_category)
         home_deals_tv_see_more = headerView.findViewById<TextView>(R.id.home_deals_tv_see_more)
        home_deals_lr_see_more = headerView.findViewById<LinearLayout>(R.id.home_deals_lr_see_more)
        // The Banner is fetched with its generic types matching HomeBannerBean.DataBean and the
        // private ImageAdapter, which lets setAdapter and getData be typed.
        home_banner = headerView.findViewById<Banner<HomeBannerBean.DataBean, ImageAdapter>>(R.id.home_banner)!!
        home_cl_card_empty = headerView.findViewById<LinearLayout>(R.id.home_cl_card_empty)
        home_lr_store = headerView.findViewById<LinearLayout>(R.id.home_lr_store)
        home_lr_more = headerView.findViewById<LinearLayout>(R.id.home_lr_more_all)
        home_tv_send_email = headerView.findViewById<TextView>(R.id.home_tv_send_email)
        home_tv_send_title = headerView.findViewById<TextView>(R.id.home_tv_send_title)
        home_iv_send = headerView.findViewById<ImageView>(R.id.home_iv_send)
        home_line_category = headerView.findViewById<View>(R.id.home_line_category)
        home_deals_rv = headerView.findViewById<RecyclerView>(R.id.home_deals_rv)!!
        home_rv_store = headerView.findViewById<RecyclerView>(R.id.home_rv_store)!!

        seekBar = headerView.findViewById<SeekBar>(R.id.home_seekBar)!!

        home_daily_tv_deal_title = headerView.findViewById<TextView>(R.id.home_daily_tv_deal_title)
        home_daily_tv_store_title = headerView.findViewById<TextView>(R.id.home_daily_tv_store_title)

        item_home_lr_all = headerView.findViewById<LinearLayout>(R.id.item_home_lr_all)
        item_store_tv_name = headerView.findViewById<TextView>(R.id.item_store_tv_name)
        val homeCategoryUrbanMore = headerView.findViewById<TextView>(R.id.home_category_tv_urban_more)
        val itemStorePrice = headerView.findViewById<TextView>(R.id.item_store_tv_fc_price)
        val itemStoreImage = headerView.findViewById<RCImageView>(R.id.item_store_iv_store)
        home_rv_urban = headerView.findViewById<RecyclerView>(R.id.home_rv_urban)!!
        // The single store card in the header is reused as a fixed notice: its image is hidden and
        // its price line shows static text.
        itemStoreImage.visibility = View.GONE

        itemStorePrice.visibility = View.VISIBLE
        itemStorePrice.text = "No Cash Back or Rewards"

         hotPicksAdapter = HotPicksAdapter(ArrayList())
        hotPicksAdapter.homeHotItems = true
        val manager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        home_rv_urban.layoutManager = manager
        home_rv_urban.adapter = hotPicksAdapter
        // Opens product detail for the tapped hot pick. If getItem returns null, the "productId"
        // extra is put as null.
        hotPicksAdapter.setOnItemClickListener { adapter, view, position ->
            val item = hotPicksAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("productId", item?.id)
            startActivity(SingleItemDetailActivity::class.java, bundle)
        }

        bannerAdapter = ImageAdapter(mBannerBean)
        home_banner.setAdapter(bannerAdapter)
        home_banner.setIndicator(CircleIndicator(mContext))
        home_banner.setIndicatorSpace(BannerUtils.dp2px(4f))
        home_banner.setIndicatorRadius(0)
        // Banner taps are dispatched on the item's type string, with the bundle keys differing per
        // target. Any type not listed does nothing.
        home_banner.setOnBannerListener { bean, position ->
            val data = bannerAdapter.getData(position)
            //type 10 商品详情，20 特惠详情，30 商家详情，110 任务列表，120 好友邀请，130 启动页去订阅邮箱流程，140 价格提醒，210 Policies详情
            val bundle = Bundle()
            // For example, type "20" puts dealId under the key "id" and opens
            // HomeDealsDetailActivity, while "30" puts storeId under "storeId" and opens
            // HomeBrandActivity.
            when (data.type) {
                "10" -> {
                    bundle.putString("productId", data.productId)
                    startActivity(SingleItemDetailActivity::class.java, bundle)
                }
                "20" -> {
                    bundle.putString("id", data.dealId)
                    startActivity(HomeDealsDetailActivity::class.java, bundle)
                }
                "30" -> {
                    bundle.putString("storeId", data.storeId)
                    startActivity(HomeBrandActivity::class.java, bundle)
                }
                "110" -> {
                    startActivity(TaskDetailActivity::class.java)
                }

                "120" -> {
                    // Inviting friends needs a logged-in user. Otherwise the sign-in dialog is
                    // shown and no screen opens.
                    if (!UserLoginBiz.instance.detectUserLoginStatus()) {
                        signInDialog()
                        return@setOnBannerListener
                    }
                    startActivity(InviteFriendActivity::class.java)

                }
                "130" -> {
                    BootPageActivity.start(mContext,1)
                }
                "140" -> {
                    startActivity(PriceAlertContentActivity::class.java)
                }

                "210" -> {
                    bundle.putString("url", data.url)
                    // The policy page gets the banner's url and an empty title.
                    bundle.putString("title", "")
                    startActivity(WebPolicyActivity::class.java, bundle)
                }

            }
        }
        homeCategoryUrbanMore.clickWithTrigger {
            startActivity(AmazonFlashActivity::class.java)
        }
        dailyHotIv.clickWithTrigger {
            startActivity(HomeDailyActivity::class.java)
        }
        dailyCategoryIv.clickWithTrigger {
            startActivity(CategoriesActivity::class.java)
        }

        homeCardEmptyMore.clickWithTrigger {
            // These buttons do not navigate directly. They post an event on the default EventBus
            // for a subscriber to act on.
            EventBus.getDefault().post(LoginEventBean(EventBean.GO_STORES))
        }
        home_deals_tv_see_more.clickWithTrigger {
            // Expands the deals list from the preview to the full orderData and hides the button.
            // isLoadDeal stays true, so later results never shrink the list back to five.
            dealsAdapter.setNewData(orderData)
            home_deals_tv_see_more.visibility=View.GONE
        }

        dailyTreadingIv.clickWithTrigger {
            EventBus.getDefault().post(LoginEventBean(EventBean.GO_DEALS))
        }
        homeMoreIv.clickWithTrigger {
            val neverShow = NeverShowDialog()
            // Only a true answer acts: it hides the "more" row now and stores "never_show", which
            // loadData reads to hide the row on later loads.
            neverShow.callBack = setCallBack@{ it ->
                if (it) {
                    home_lr_more.visibility = View.GONE
                    SpUtil.instance.commit("never_show", true)
                    return@setCallBack
                }
            }
            neverShow.show(childFragmentManager, "dialog_never_show")
        }
        // Attaching the header to the product adapter makes all header sections scroll together
        // with the paged product list.
        storeProductAdapter.addHeaderView(headerView)
        // The adapter reports a product id through singleBack, and that id opens product detail.
        storeProductAdapter.singleBack = {
            val bundle = Bundle()
            bundle.putString("productId", it)
            startActivity(SingleItemDetailActivity::class.java, bundle)
        }
        // Only child views with id home_lr_urban react. They open the brand page for the store of
        // the item at that position.
        storeProductAdapter.setOnItemChildClickListener { adapter, view, position ->
            val id = view.id
            when (id) {

                R.id.home_lr_urban -> {
                    val item = mAdapter.getItem(position)
                    val bundle = Bundle()
                    bundle.putString("storeId", item?.storeId)
                    startActivity(HomeBrandActivity::class.java, bundle)
                }
            }
        }
        return storeProductAdapter

    }

    /**
     * Builds the paging map from the inherited page and pageSize. Pages above 5 are not requested;
     * the refresh layout is told there is no more data, for example pageNum 6 stops loading. On a
     * refresh the header sections are reloaded too, and productsFlash receives the same paging
     * map.
     */
    override fun requestData() {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page

        map["pageSize"] = pageSize
        if (page > 5) {
            mRefreshLayout?.finishLoadMoreWithNoMoreData();
        } else {
            viewModel.getHomeProductData(map)
        }

        if (what == Constant.REFRESH) {
            viewModel.recommendOrder()
            viewModel.productsFlash(map)
            viewModel.homeBanner()
        }

    }

    private lateinit var seekBar: SeekBar

    /**
     * Stops and releases the banner and empties the shared deal list before the base class tears
     * the view down.
     */
    override fun onDestroyView() {
        home_banner.destroy();
        orderData.clear()
        super.onDestroyView()
    }


    /**
     * Sets up the store grid as three horizontal rows. The seek bar acts as a scroll indicator
     * whose thumb width and position track the grid's horizontal scroll.
     */
    private fun initRecyclerStore() {
        homeCategoryAdapter = HomeCategoryAdapter(ArrayList())
        val manager = GridLayoutManager(mContext, 3, LinearLayoutManager.HORIZONTAL, false)
        home_rv_store.layoutManager = manager
        home_rv_store.adapter = homeCategoryAdapter
        homeCategoryAdapter.setOnItemClickListener { adapter, view, position ->
            val item = homeCategoryAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("storeId", item?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }
        // With no padding and no thumb offset, the thumb can reach both ends of the bar, so
        // progress 0 and max line up with the grid's scroll limits.
        seekBar.setPadding(0, 0, 0, 0)
        seekBar.setThumbOffset(0);
        home_rv_store.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The thumb width is the visible extent divided by the item count, and max is the
                // scrollable distance, so progress equals the scroll offset. For example, an
                // extent of 1000 with 10 items gives a 100 px thumb, a range of 2500 gives a max
                // of 1500, and an offset of 750 puts the thumb halfway.
                val computeHorizontalScrollExtent = home_rv_store.computeHorizontalScrollExtent()
                val computeHorizontalScrollRange = home_rv_store.computeHorizontalScrollRange()
                val computeHorizontalScrollOffset = home_rv_store.computeHorizontalScrollOffset()
                // The thumb drawable from the layout is cast and resized in place on every scroll
                // callback, at a fixed height of 14.
                val drawable = seekBar.thumb as GradientDrawable
                drawable.setSize(computeHorizontalScrollExtent / (homeCategoryAdapter.data.size), 14)
                seekBar.max = computeHorizontalScrollRange - computeHorizontalScrollExtent
                // A dx of 0, as in a callback without a horizontal move, resets the bar to the
                // start. Any real horizontal move copies the current offset.
                when {
                    dx == 0 -> seekBar.progress = 0
                    dx > 0 -> seekBar.progress = computeHorizontalScrollOffset
                    dx < 0 -> seekBar.progress = computeHorizontalScrollOffset
                }
            }
        })
    }

    private lateinit var homeCategoryAdapter: HomeCategoryAdapter

    /**
     * Runs after the base class: it applies the saved "never_show" choice, wires the top bar, and
     * builds both header lists before requestData. That order makes the adapters exist when the
     * observers deliver. LiveData hands an observer its latest value on registration, so
     * registering after the request loses nothing.
     */
    override fun loadData() {
        super.loadData()
        val readBoolean = SpUtil.instance.readBoolean("never_show", false)
        if (readBoolean) {
            home_lr_more.visibility = View.GONE
        }
        // The search field acts as a button that opens the search screen rather than taking input
        // here.
        view?.findViewById<TextView>(R.id.home_ed_search)?.clickWithTrigger {
            startActivity(HomeSearchResultActivity::class.java)
        }
        // Clears the search field's text without opening anything.
        view?.findViewById<ImageView>(R.id.home_iv_delete)?.clickWithTrigger {
            view?.findViewById<TextView>(R.id.home_ed_search)?.text = ""
            return@clickWithTrigger
        }
        // The redeem icon opens the points screen for a logged-in user and otherwise shows the
        // sign-in dialog.
        view?.findViewById<ImageView>(R.id.home_iv_redeem)?.clickWithTrigger {
            if (UserLoginBiz.instance.detectUserLoginStatus()) {
                startActivity(IntegralActivity::class.java)
                return@clickWithTrigger
            }
            signInDialog()
        }

        initRecyclerStore()
        initDealList()
        requestData()
        // Recommendation results end the loading state and finish the pull-to-refresh: as a
        // success with data, or as a failure when the value is null. A non-null value fills the
        // store grid and the deals section.
        viewModel.recommendDatas.observe(this) {
                stopLoading()
                it?.also {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(true)
                    home_daily_tv_store_title.text = it.data?.store?.title

                    storeListSum = it.data?.store?.orderData?.size ?: 0
                    // A missing or empty store list hides the divider, store row, grid and
                    // indicator, and shows the empty card instead. Any store entries reverse that.
                    if (it.data?.store?.orderData == null || it.data?.store?.orderData!!.size == 0) {
                        home_line_category.visibility = View.GONE
                        home_lr_store.visibility = View.GONE
                        home_rv_store.visibility = View.GONE
                        seekBar.visibility = View.GONE
                        home_cl_card_empty.visibility = View.VISIBLE
                    } else {
                        home_line_category.visibility = View.VISIBLE
                        home_lr_store.visibility = View.VISIBLE
                        home_rv_store.visibility = View.VISIBLE
                        seekBar.visibility = View.VISIBLE
                        home_cl_card_empty.visibility = View.GONE

                    }

                    homeCategoryAdapter.setNewData(it.data?.store?.orderData)
                    home_daily_tv_deal_title.text = it.data?.deal?.title
                    // orderData is replaced each time so that "see more" always expands to the
                    // latest deals.
                    orderData.clear()
                    orderData.addAll(it.data?.deal?.orderData ?: emptyList())
                    dealsAdapter.notifyDataSetChanged()
                    if (!isLoadDeal) {
                        val list = ArrayList<DealsListBean.DataBean>()

                        // show at most the first five deals until "see more" is tapped
                        val dealCount = orderData.size
                        // The index check comes after the add, so the loop stops once index 4 has
                        // been added. For example, 8 deals give a 5-item preview, and 3 deals give
                        // all 3.
                        for (index in 0 until dealCount) {
                            list.add(orderData[index])
                            if (index > 3) {
                                break
                            }
                        }
                        dealsAdapter.setNewData(list)
                        isLoadDeal = true
                    }
                    // With 1 to 5 deals the preview already shows everything, so "see more" is
                    // hidden. With more deals it keeps its current visibility.
                    if (orderData.size in 1..5)
                        {home_deals_tv_see_more.visibility=View.GONE
                    }
                    // The deals row and title are only ever made visible here, never hidden, so an
                    // empty result leaves them as the layout or an earlier result set them.
                    if(orderData.size>0){
                        home_deals_lr_see_more.visibility=View.VISIBLE
                        home_daily_tv_deal_title.visibility=View.VISIBLE
                    }

                }
                if (it == null) {
                    view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.finishRefresh(false)
                }
        }
        // The flash live data is nullable, so it is observed only when present. Results with items
        // fill the hot-picks strip and show it. A result with an empty or missing list hides it. A
        // null value hides it only when the strip has nothing to show yet, which keeps earlier
        // picks on screen.
        viewModel.productFlashDatas?.also {
            it.observe(this, Observer {
                if (it != null) {
                    item_store_tv_name.text = it.title
                    if (it.data != null && it.data!!.size > 0) {
                        item_home_lr_all.visibility = View.VISIBLE
                        hotPicksAdapter.setNewData(it.data)
                        return@Observer
                    }
                    item_home_lr_all.visibility = View.GONE
                } else {
                    if (hotPicksAdapter.itemCount == 0) {
                        item_home_lr_all.visibility = View.GONE
                    }
                }
            })
        }
        // A null banner result is ignored and the current banners stay. Otherwise the shared list
        // is refilled and handed back to the adapter.
        viewModel.bannerDatas?.also {
            it.observe(this, Observer {
                if (it != null) {
                    mBannerBean.clear()
                    mBannerBean.addAll(it.data)
                    bannerAdapter.setDatas(mBannerBean)
                }
            })
        }
    }

    private lateinit var home_deals_rv: RecyclerView
    private lateinit var dealsAdapter: DealsListAdapter
    private val orderData = ArrayList<DealsListBean.DataBean>()
    /**
     * Prepares the vertical deals list inside the header with an empty adapter. The recommendation
     * observer later supplies the five-item preview, and the "see more" button supplies the full
     * list.
     */
    private fun initDealList() {
        val manager = LinearLayoutManager(mContext)
        home_deals_rv.layoutManager = manager
        dealsAdapter = DealsListAdapter(ArrayList())
        dealsAdapter.itemBG = true//设置样式
        home_deals_rv.adapter = dealsAdapter

        dealsAdapter.setOnItemClickListener { adapter, view, position ->
            val item = dealsAdapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("id", item?.id)
            startActivity(HomeDealsDetailActivity::class.java, bundle)
        }
    }

    /**
     * Banner autoplay runs only between onStart and onStop. Both calls read home_banner, so
     * createAdapter must already have run.
     */
    override fun onStart() {
        home_banner.start()
        super.onStart()
    }

    override fun onStop() {
        home_banner.stop()
        super.onStop()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_content2
    }

    /**
     * Banner pages are plain ImageViews that fill the page, with each image loaded by URL through
     * GlideUtil.
     */
    private class ImageAdapter
        (mDatas: ArrayList<HomeBannerBean.DataBean>) :
        BannerAdapter<HomeBannerBean.DataBean, ImageAdapter.BannerViewHolder>(mDatas) {
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val imageView = ImageView(parent.context)
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // FIT_XY stretches the image to the page size in both directions, ignoring its aspect
            // ratio.
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            return BannerViewHolder(imageView)
        }

        // A null holder is skipped. Otherwise the item's image URL is loaded into the holder's
        // view, with the gray banner shape drawable passed to GlideUtil.
        override fun onBindView(holder: BannerViewHolder?, data: HomeBannerBean.DataBean, position: Int, size: Int) {

            holder?.also {
                val imageView = it.imageView

                GlideUtil(imageView).loadImage(data.image,R.drawable.shape_banner_gray_bg)
            }
        }

        // Holds the page's ImageView so onBindView can load into it without a view lookup.
        class BannerViewHolder(view: ImageView) : RecyclerView.ViewHolder(view) {
            var imageView: ImageView

            init {
                imageView = view
            }
        }
    }


}
