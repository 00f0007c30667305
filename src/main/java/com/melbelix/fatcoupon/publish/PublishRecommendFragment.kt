/*
 * Shows a paged two-column feed of recommended posts under a banner, built on BaseRefreshFragment.
 * The overrides hand that base class the RecyclerView, the SmartRefreshLayout and the adapter.
 * requestData sends the current page, the page size and recommended=true to
 * PublishViewModel.recommendLst. loadData wires the back and help buttons, builds a one-page
 * banner with a fixed image, then requests the first page. The banner's autoplay follows onStart
 * and onStop, and onDestroyView destroys the banner and empties its data list.
 */
package com.melbelix.fatcoupon.publish

import android.os.Bundle
import android.content.Intent
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.publish.adapter.PubRecommendAdapter
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.publish.viewmodel.PublishViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import kotlinx.android.synthetic.main.frg_publish_recommend.*

/**
 * 推荐
 */

class PublishRecommendFragment : BaseRefreshFragment<PublishViewModel, PubRecommendBean.DataBean>() {

    private lateinit var bannerAdapter: ImageAdapter
    private var recommendBanner: Banner<String, ImageAdapter>? = null
    private val mBannerBean = ArrayList<String>()

    // Two columns laid out vertically; the staggered manager lets cells of different heights pack
    // under each other.
    override fun initRefreshView(): RecyclerView = recommend_rv.apply {
        layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = refresh_layout

    override fun createAdapter(): BaseQuickAdapter<PubRecommendBean.DataBean, BaseViewHolder> {
        val pubRecommendAdapter = PubRecommendAdapter(data)
        // The adapter shows this empty-state view in place of rows whenever its data list is
        // empty.
        pubRecommendAdapter.emptyView = layoutInflater.inflate(R.layout.view_empty_point, recommend_rv, false)

        //帖子详情
        pubRecommendAdapter.setOnItemClickListener { adapter, view, position ->
            val bundle = Bundle()
            // Both extras fall back to "" when the item or the field is null, so the detail
            // activity always receives the keys "slug" and "postId".
            bundle.putString("slug", pubRecommendAdapter.getItem(position)?.user?.slug ?: "")
            bundle.putString("postId", pubRecommendAdapter.getItem(position)?.id ?: "")
            startActivity(PubRecommendDetailActivity::class.java, bundle)
        }
        //分享
        pubRecommendAdapter.setOnItemChildClickListener { adapter, view, position ->
            val link = pubRecommendAdapter.getItem(position)?.link
            // Only the share icon is handled here; child clicks on any other view id do nothing.
            when (view.id) {
                R.id.item_pub_recommend_iv_share -> {
                    // A null or empty link ends this lambda without opening a share sheet.
                    if (link.isNullOrEmpty()) return@setOnItemChildClickListener
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    shareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        link
                    )
                    shareIntent.type = "text/plain"

                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "Share to"))

                }
            }


        }

        return pubRecommendAdapter
    }

    override fun getLayoutRes(): Int = R.layout.frg_publish_recommend

    override fun requestData() {
        val parasMap = mutableMapOf<String, Any>()
        // The "page" and "size" values come from the base fragment's paging state, so a load-more
        // request carries the next page number.
        parasMap["page"] = page
        parasMap["size"] = pageSize
        parasMap["recommended"] = true
        viewModel.recommendLst(parasMap)
    }

    override fun loadData() {
        super.loadData()

        id_image_back.clickWithTrigger {
            _mActivity.finish()
        }

        pub_recommend_help.clickWithTrigger {
            val bundle = Bundle()
            // Opens the cash-back help page in WebPolicyActivity, passed under the key "url".
            bundle.putString("url", "https://shop.example/cash-back-FAQ")
            startActivity(WebPolicyActivity::class.java, bundle)
        }

        //轮播图数据
        mBannerBean.add("")

        // Unchecked cast of the layout's banner view. The single entry added to mBannerBean just
        // above gives the banner one page. Its content is never read, because every holder shows
        // the fixed image set in onCreateHolder.
        recommendBanner = recommend_banner as Banner<String, ImageAdapter>
        bannerAdapter = ImageAdapter(mBannerBean)
        recommendBanner?.apply {
            this.setAdapter(bannerAdapter)
            this.setIndicator(CircleIndicator(_mActivity))
        }

        stopLoading()
        // Fires the first page request right after the views are set up.
        requestData()


    }

    //轮播图适配器
    private class ImageAdapter(mDatas: ArrayList<String>) :
        BannerAdapter<String, ImageAdapter.BannerViewHolder?>(mDatas) {
        /**
         * The holder's root view is the ImageView itself, so no layout inflation is needed.
         */
        class BannerViewHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val imageView = ImageView(parent.context)
            val params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            /**
             * Every page gets this same mipmap, whatever its data string is.
             */
            imageView.setImageResource(R.mipmap.icon_recommend_banner1)
            return BannerViewHolder(imageView)
        }

        /**
         * Left empty on purpose, because the image is already set when the holder is created.
         */
        override fun onBindView(holder: BannerViewHolder?, data: String, position: Int, size: Int) {
        }
    }


    override fun onStart() {
        // Banner autoplay runs only while the fragment is visible. It starts here and stops in
        // onStop.
        recommendBanner?.start()
        super.onStart()
    }

    override fun onStop() {
        recommendBanner?.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        // loadData appends to this list each time the view is built. Clearing it here keeps the
        // banner at one page when the view is recreated.
        mBannerBean.clear()
        recommendBanner?.let {
            it.destroy()
        }
        super.onDestroyView()
    }
}
