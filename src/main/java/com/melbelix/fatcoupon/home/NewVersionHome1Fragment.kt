/*
 * Builds the home screen as a pull-to-refresh list whose header holds an image banner and whose
 * footer holds two horizontal lists: recommended deals and top categories. createAdapter inflates
 * the header and footer, assigns the lateinit views and adapters, and wires the click routing.
 * loadData sets up the search and points buttons, calls requestData to ask the view model for five
 * data sets, and then observes the view model's LiveData to fill the banner, point total, deals
 * and categories. The observers use fields that are assigned only in createAdapter, so
 * createAdapter must have run before any data arrives.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.adapter.CategoryHome1Adapter
import com.melbelix.fatcoupon.home.adapter.DealHome1Adapter
import com.melbelix.fatcoupon.home.adapter.NewHome1Adapter
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.home.bean.HomeBannerBean
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.melbelix.fatcoupon.home.bean.RecommendOrderBean
import com.melbelix.fatcoupon.home.viewmodel.NewHome1ViewModel
import com.melbelix.fatcoupon.me.InviteFriendActivity
import com.melbelix.fatcoupon.me.TaskDetailActivity
import com.melbelix.fatcoupon.me.TranHistoryActivity
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.melbelix.fatcoupon.stores.CategoryDetailActivity
import com.melbelix.fatcoupon.widget.BetterRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter
import java.util.ArrayList
import java.util.LinkedHashMap

class NewVersionHome1Fragment : BaseRefreshFragment<NewHome1ViewModel, NewHome1Bean.DataBean>() {
    /**
     * Backing list for the banner. It is passed to create() once and then cleared and refilled in
     * place on each banner update, so the banner and this list hold the same items.
     */
    private val mBannerBean = ArrayList<HomeBannerBean.DataBean>()
    /**
     * Assigned only in createAdapter. Reading it earlier, for example from the banner observer,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bannerView: BannerViewPager<HomeBannerBean.DataBean>
    private lateinit var dealHome1Adapter: DealHome1Adapter
    private lateinit var dealTitle: TextView
    private lateinit var categoryTitle: TextView

    private lateinit var categoryHome1Adapter: CategoryHome1Adapter

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_new_version1
    }

    override fun initRefreshView(): RecyclerView {
        // The !! throws a NullPointerException if the fragment's view does not exist yet or has no
        // view with this id.
        return view?.findViewById<BetterRecyclerView>(R.id.home_new_rv)!!.apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    override fun createAdapter(): BaseQuickAdapter<NewHome1Bean.DataBean, BaseViewHolder> {
        // The main list adapter is built over the base class's data list, so rows added to that
        // list show between the header and footer added below.
        val newHome1Adapter = NewHome1Adapter(data)
        //Header
        val headerView = layoutInflater.inflate(
            R.layout.view_home_new1_header,
            view?.findViewById<ViewGroup>(R.id.home_new_rv), false
        )
        bannerView = headerView.findViewById(R.id.banner_view)
        // Indicator sizes are given in dp and converted to pixels. Binding to the fragment
        // lifecycle lets the banner follow the fragment's start and stop.
        bannerView.setAdapter(ImageAdapter())
            .setLifecycleRegistry(lifecycle)
            .setIndicatorStyle(4)
            .setIndicatorSlideMode(4)
            .setIndicatorSliderGap(DensityUtil.dp2px(4f))
            .setIndicatorHeight(DensityUtil.dp2px(6f))
            .setIndicatorSliderWidth(DensityUtil.dp2px(6f), DensityUtil.dp2px(19f))
            .setIndicatorMargin(DensityUtil.dp2px(20f),0, 0, 0)
            .setOnPageClickListener { clickedView, position ->
                val dataBean = bannerView.data[position]
                // The click reads the item from the banner's current data, so after a refresh the
                // position matches the latest list.
                var bundle = Bundle()
                // Routes by the string type code. A code with no branch does nothing. For example,
                // type "20" opens the deal detail screen with dealId stored under the key "id".
                when (dataBean.type) {
                    "10" -> {
                        bundle.putString("productId", dataBean.productId)
                        startActivity(SingleItemDetailActivity::class.java, bundle)
                    }

                    "20" -> {
                        bundle.putString("id", dataBean.dealId)
                        startActivity(
                            HomeDealsDetailActivity::class.java,
                            bundle
                        )
                    }

                    "30" -> {
                        bundle.putString("storeId", dataBean.storeId)
                        startActivity(
                            HomeBrandActivity::class.java,
                            bundle
                        )
                    }

                    "110" -> {
                        startActivity(TaskDetailActivity::class.java)
                    }

                    "120" -> {
                        // The invite screen needs a logged-in user. Otherwise a sign-in dialog
                        // opens instead.
                        if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                            signInDialog()
                        } else {
                            startActivity(InviteFriendActivity::class.java)
                        }
                    }

                    "130" -> {
                        BootPageActivity.start(mContext, 1)
                    }

                    "140" -> {
                        startActivity(PriceAlertContentActivity::class.java)
                    }

                    "210" -> { //web
                        // Web banners pass the item's url to the web screen together with a title.
                        bundle.putString("url", dataBean.url)
                        bundle.putString("title", "")
                        startActivity(
                            WebPolicyActivity::class.java, bundle
                        )
                    }

                }
            }
            .create(mBannerBean)
        // Attaches the banner header above the main list rows.
        newHome1Adapter?.addHeaderView(headerView)


        //Footer
        val footerView = layoutInflater.inflate(
            R.layout.view_home_new1_footer,
            view?.findViewById<ViewGroup>(R.id.home_new_rv), false
        )
        val dealHome1Rv = footerView.findViewById<RecyclerView>(R.id.view_home_new1_deal_title_rv)
        val categoryHome1Rv = footerView.findViewById<RecyclerView>(R.id.home_new1_category_rv)
        dealTitle = footerView.findViewById<TextView>(R.id.home_deal_new1_tv_title)
        categoryTitle = footerView.findViewById<TextView>(R.id.home_category_new1_tv_title)
        // A horizontal grid with a span count of 4 lays items out in four rows. Items fill each
        // column top to bottom, and the list scrolls sideways.
        dealHome1Rv.layoutManager = GridLayoutManager(mContext, 4, RecyclerView.HORIZONTAL, false)
        // Starts empty. The recommendDatas observer in loadData fills it with the deal order data.
        dealHome1Adapter = DealHome1Adapter(arrayListOf())
        dealHome1Rv.adapter = dealHome1Adapter
        dealHome1Adapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = dealHome1Adapter.getItem(position)
            val bundle = Bundle()
            // getItem may return null for a position outside the list, in which case a null id is
            // put in the bundle.
            bundle.putString("id", dataBean?.id)
            startActivity(
                HomeDealsDetailActivity::class.java,
                bundle
            )
        }

        // Categories scroll sideways in a single row, unlike the four-row deal grid.
        categoryHome1Rv.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        categoryHome1Adapter = CategoryHome1Adapter(arrayListOf())
        categoryHome1Rv.adapter = categoryHome1Adapter
        categoryHome1Adapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = categoryHome1Adapter.getItem(position)
            val bundle = Bundle()
            bundle.putString("categoryId", dataBean?.id)
            bundle.putString("name", dataBean?.name)
            startActivity(
                CategoryDetailActivity::class.java,
                bundle
            )

        }
        // The footer holds both horizontal lists and sits below every main list row.
        newHome1Adapter?.addFooterView(footerView)

        // Row callbacks with type "10", "20" or "30" all open the brand screen with the store's
        // id. Any other type is ignored.
        newHome1Adapter.callBackStartActivity = { type, storeBean ->
            when (type) {
                "10", "20", "30" -> {
                    val bundle = Bundle()
                    bundle.putString("storeId", storeBean.id)
                    startActivity(
                        HomeBrandActivity::class.java,
                        bundle
                    )
                }
            }
        }
        return newHome1Adapter
    }

    /**
     * Shows loading and then fires five view-model requests. The empty maps mean no extra
     * parameters are sent. Nothing here waits for the results, which arrive through the LiveData
     * observed in loadData.
     */
    override fun requestData() {
        showLoading()
        val newHomeListMap = LinkedHashMap<String, Any>()
        viewModel.newHomeList(newHomeListMap)
        viewModel.homeBanner()
        viewModel.getPersonalInfo()
        viewModel.recommendOrder()
        val homeCategoryMap = mutableMapOf<String, String>()
        viewModel.getCategory(homeCategoryMap)

    }

    override fun loadData() {
        super.loadData()
        // Only pull-to-refresh stays active. Paging is turned off.
        mRefreshLayout?.setEnableLoadMore(false)
        view?.findViewById<LinearLayout>(R.id.home_new_lr_search)?.clickWithTrigger {
            startActivity(HomeSearchResultActivity::class.java)
        }
        // Opens the transaction history when logged in. Otherwise it shows the sign-in dialog.
        view?.findViewById<TextView>(R.id.home_new_tv_point)?.clickWithTrigger {
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                startActivity(TranHistoryActivity::class.java)
            } else {
                signInDialog()
            }
        }
        // Requests go out before the observers below are registered. LiveData still hands the
        // latest value to an observer when it starts observing, so early results are not lost.
        requestData()
        // The fragment is the lifecycle owner, so updates arrive only while it is started.
        viewModel.bannerDatas.observe(this) {
            if (it != null) {
                mBannerBean.clear()
                mBannerBean.addAll(it.data)
                bannerView.refreshData(mBannerBean)
            }
        }

        viewModel.personalInfoData.observe(this){
            if (it != null) {
                var pendingPoint = it.data.pendingPoint
                var point = it.data.point
                if (pendingPoint.isNullOrEmpty()) {
                    pendingPoint = "0"
                }
                if (point.isNullOrEmpty()) {
                    point = "0"
                }
                view?.findViewById<TextView>(R.id.home_new_tv_point)?.text = RegixUtil.splitThree(RegixUtil.add(pendingPoint.toDouble(), point.toDouble()).toString())
            }
        }

        viewModel.recommendDatas.observe(this){
            if (it != null) {
                // The deal title comes from the response, while the category title below is fixed
                // text.
                dealTitle.setText(it.data?.deal?.title)
                dealHome1Adapter.setNewData(it.data?.deal?.orderData)
            }
        }

        viewModel.categoryDatas.observe(this){
            if (it != null) {
                // The category response carries no title, so the heading is set here.
                categoryTitle.setText("Top categories")
                categoryHome1Adapter.setNewData(it.data)
            }
        }
    }

    /**
     * Each banner page inflates view_home_banner and loads the item's image into its banner_image
     * view.
     */
    private class ImageAdapter :
        BaseBannerAdapter<HomeBannerBean.DataBean>() {
        override fun bindData(
            holder: com.zhpan.bannerview.BaseViewHolder<HomeBannerBean.DataBean>?,
            data: HomeBannerBean.DataBean?,
            position: Int,
            pageSize: Int
        ) {
            //绑定数据
            holder?.findViewById<ImageView>(R.id.banner_image)?.let {
                // The gray banner shape drawable is passed along with the image URL. A null holder
                // or a missing view skips binding.
                GlideUtil(it).loadImage(
                    data?.image,
                    R.drawable.shape_banner_gray_bg
                )
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_home_banner
        }
    }
}
