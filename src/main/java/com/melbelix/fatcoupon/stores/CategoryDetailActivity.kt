/*
 * Shows one category's detail screen with three parts: a banner carousel of stores, a horizontal
 * grid of cash-back stores and a horizontal grid of deals, all loaded for the category id passed
 * in the launching intent. initView reads the extras, builds the refresh layout, both grids and
 * the banner, then fires the three view-model requests and observes their three LiveData results.
 * Pull-to-refresh repeats the same three requests, but only the store-list result ends the
 * refresh. The banner and its observer share mBannerBean: create() starts with it empty, and the
 * observer refills it in place before refreshData.
 */
package com.melbelix.fatcoupon.stores

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.adapter.CashBackHome1Adapter
import com.melbelix.fatcoupon.home.adapter.DealHome1Adapter
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.melbelix.fatcoupon.home.viewmodel.NewHome1ViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class CategoryDetailActivity : BaseViewModelActivity<NewHome1ViewModel>() {

    /**
     * Holds the stores the banner shows now; each incoming store list is compared against it and
     * copied into it, and onDestroy empties it.
     */
    private val mBannerBean = ArrayList<NewHome1Bean.DataBean.StoresBean>()
    private lateinit var bannerView: BannerViewPager<NewHome1Bean.DataBean.StoresBean>

    /**
     * Stays null when the intent has no extras; requestData then sends nothing.
     */
    private var categoryId: String? = null
    private var title: String? = null
    private lateinit var categoryDetailAdapter: CashBackHome1Adapter
    private lateinit var dealHome1Adapter: DealHome1Adapter

    override fun getLayoutId(): Int {
        return R.layout.act_category_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent.extras?.run {
            categoryId = getString("categoryId")
            title = getString("name")
            findViewById<TextView>(R.id.categories_detail_tv_title).text = title
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The grids and banner must be set up before the observers can deliver, because the
        // observers use the lateinit adapters and bannerView.
        initRefresh()
        initRvStore()
        initRvDeal()
        initCarouselView()
        requestData()

        // A null response, or one whose stores field is null, leaves the banner as it is.
        viewModel.categoryDetailDatas.observe(this) {
            it?.run {
                this.data?.stores?.let {
                    // Only a store list different from the one shown rebuilds the banner.
                    // While nothing has loaded,
                    // an empty list matches the empty mBannerBean, so the banner keeps its layout
                    // visibility.
                    if (it != mBannerBean) {
                        mBannerBean.clear()
                        mBannerBean.addAll(it)

                        // For example, three new stores make the banner visible with three pages,
                        // while a new empty list hides it.
                        if (mBannerBean.size > 0) {
                            findViewById<BannerViewPager<*>>(R.id.banner_view).visibility =
                                View.VISIBLE
                            bannerView.refreshData(mBannerBean)
                        } else {
                            findViewById<BannerViewPager<*>>(R.id.banner_view).visibility =
                                View.GONE
                        }
                    }

                }
            }
        }
        // The store result alone ends the pull-to-refresh; a null value ends it as failed, and the
        // grid keeps its old items.
        viewModel.categoryDetailStoreDatas.observe(this) {
            it?.run {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh()

                findViewById<TextView>(R.id.category_detail_tv_store_title).text =
                    "All Cash Back for $title"
                categoryDetailAdapter.setNewData(this.data)
            } ?: let {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            }
        }
        // A null deal result is ignored, and this observer never touches the refresh state.
        viewModel.categoryDetailDealDatas.observe(this) {
            it?.run {
                findViewById<TextView>(R.id.home_deal_new1_tv_title).text =
                    "Today’s best Deals for $title"
                dealHome1Adapter.setNewData(this.data)
            }
        }
    }

    /**
     * Runs once at start and again on each pull-to-refresh; the three requests go out together
     * with the same id, and each result arrives through its own observer.
     */
    private fun requestData() {
        categoryId?.let {
            viewModel.getCategoryDetail(it)
            viewModel.getCategoryDetailStore(it)
            viewModel.getCategoryDetailDeal(it)
        }
    }

    private fun initRvStore() {
        // With horizontal orientation the span count gives the rows, so seven stores fill three
        // columns of up to three.
        val layoutManager = GridLayoutManager(mContext, 3, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.category_detail_rv).layoutManager = layoutManager

        categoryDetailAdapter = CashBackHome1Adapter(mutableListOf())
        findViewById<RecyclerView>(R.id.category_detail_rv).adapter = categoryDetailAdapter

        // If the item is null, HomeBrandActivity receives a null storeId.
        categoryDetailAdapter.setOnItemClickListener { _, _, position ->
            val item = categoryDetailAdapter.getItem(position)
            startActivity(HomeBrandActivity::class.java, Bundle().apply {
                putString("storeId", item?.id)
            })
        }
    }

    private fun initRvDeal() {
        // Five rows per column, filled the same way as the store grid.
        val layoutManager = GridLayoutManager(mContext, 5, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.home_new1_rv).layoutManager = layoutManager

        dealHome1Adapter = DealHome1Adapter(mutableListOf())
        findViewById<RecyclerView>(R.id.home_new1_rv).adapter = dealHome1Adapter

        dealHome1Adapter.setOnItemClickListener { _, _, position ->
            val item = dealHome1Adapter.getItem(position)
            startActivity(HomeDealsDetailActivity::class.java, Bundle().apply {
                putString("id", item?.id)
            })
        }
    }

    private fun initCarouselView() {
        bannerView = findViewById(R.id.banner_view)
        bannerView.setAdapter(ImageAdapter())
        // Lets the banner follow the activity's lifecycle.
        bannerView.setLifecycleRegistry(lifecycle)

        bannerView.setIndicatorStyle(4)
        bannerView.setIndicatorSlideMode(4)
        // Sizes pass through dp2px, so the indicator has the same physical size on every screen
        // density.
        bannerView.setIndicatorSliderGap(DensityUtil.dp2px(4f))
        bannerView.setIndicatorHeight(DensityUtil.dp2px(6f))
        // The two slider widths are 6dp and 19dp.
        bannerView.setIndicatorSliderWidth(
            DensityUtil.dp2px(6f),
            DensityUtil.dp2px(19f)
        )
        bannerView.setIndicatorMargin(0, DensityUtil.dp2px(10f), 0, 0)
        // Created with the list still empty; later data arrives only through refreshData in the
        // observer.
        bannerView.create(mBannerBean)
    }

    private fun initRefresh() {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)?.run {
            // Load-more is off, so pull-to-refresh is the only gesture that reloads.
            setEnableLoadMore(false)
            setEnableLoadMoreWhenContentNotFull(false)

            setOnRefreshListener { requestData() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mBannerBean.clear()
    }

    /**
     * Binds each store page with its background image, name, maximum discount and cash-back rate,
     * and gives the shop button its click handler.
     */
    private class ImageAdapter : BaseBannerAdapter<NewHome1Bean.DataBean.StoresBean>() {
        override fun bindData(
            holder: BaseViewHolder<NewHome1Bean.DataBean.StoresBean>?,
            data: NewHome1Bean.DataBean.StoresBean?,
            position: Int,
            pageSize: Int
        ) {
            val imageView = holder?.findViewById<RCImageView>(R.id.banner_image)
            val bannerTvStoreName = holder?.findViewById<TextView>(R.id.banner_tv_store_name)
            val bannerTvDec = holder?.findViewById<TextView>(R.id.banner_tv_dec)
            val bannerTvCash = holder?.findViewById<TextView>(R.id.banner_tv_cash)
            holder?.setOnClickListener(R.id.banner_tv_shop) {
                // The rate is chosen from the bound store when tapped: rate when
                // isIsDisableFirstOrderBonus is true, otherwise originalRate, and "" when the
                // store has no commissionRate.
                val rate = data?.commissionRate?.run {
                    if (this.isIsDisableFirstOrderBonus) this.rate else this.originalRate
                } ?: ""

                WebDetailActivity.startWeb(
                    holder.itemView.context,
                    data?.appOpenMode,
                    data?.domain,
                    data?.id,
                    data?.name,
                    "",
                    "",
                    rate
                )
            }

            data?.run {
                imageView?.let {
                    // The gray shape serves as the placeholder for the background image.
                    GlideUtil(it).loadImage(this.background, R.drawable.shape_banner_gray_bg)
                }
                bannerTvStoreName?.text = this.name
                bannerTvDec?.text = this.maxDiscount

                this.commissionRate?.run {
                    val rate = if (this.isIsDisableFirstOrderBonus) {
                        this.rate
                    } else {
                        this.originalRate
                    }
                    // Holders are reused across pages, so visibility is set on both branches;
                    // otherwise a page without a rate could still show the label of an earlier
                    // page.
                    if (rate.isNullOrEmpty()) {
                        bannerTvCash?.visibility = View.GONE
                    } else {
                        bannerTvCash?.visibility = View.VISIBLE
                        bannerTvCash?.text = rate
                    }
                } ?: let {
                    // A store with no commissionRate also hides the cash label.
                    bannerTvCash?.visibility = View.GONE
                }
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_category_detail_banner
        }
    }

}
