/*
 * Sizes and fills the cards of a two-column recommendation list from PubRecommendBean.DataBean
 * items, handed in through the constructor to BaseQuickAdapter with the item_pub_recommend_rv
 * layout. For each row, convert computes a card width from the screen width and picks a taller or
 * square height by row position. It then loads the first image or a gray placeholder and binds the
 * title and link text. Taps on the share icon are only registered here and go to the adapter's
 * child-click listener.
 */
package com.melbelix.fatcoupon.publish.adapter

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class PubRecommendAdapter(data: List<PubRecommendBean.DataBean>) :
    BaseQuickAdapter<PubRecommendBean.DataBean, BaseViewHolder>(
        R.layout.item_pub_recommend_rv,
        data
    ) {

    /**
     * Height-to-width ratio for odd-position cards.
     */
    private val SCALE = 4f / 3f

    override fun convert(helper: BaseViewHolder, item: PubRecommendBean.DataBean) {
        var widthDimen: Float

        val bgIv = helper.getView<RCImageView>(R.id.item_pub_recommend_iv_bg)
        val layoutParams: ViewGroup.LayoutParams? = bgIv?.layoutParams
        // Screen width minus 72dp, halved for two columns: a 1080px screen at density 3 gives
        // (1080 - 216) / 2 = 432px.
        widthDimen =
            (SystemUtil.getScreenWidth() - DensityUtil.dp2px(72f)) / 2f

        layoutParams?.width = widthDimen.toInt()
        // Odd positions get 432 * 4/3 = 576px height and even positions stay square at 432px, so
        // the two columns have staggered heights.
        if (helper.layoutPosition % 2 != 0) {
            layoutParams?.height = (widthDimen * SCALE).toInt()
        } else {
            layoutParams?.height = widthDimen.toInt()
        }

        bgIv?.layoutParams = layoutParams

        // Null or empty image lists both show the gray shape, so a recycled view never keeps an
        // old picture.
        item.images?.let {
            if (it.isNotEmpty()) {
                GlideUtil(bgIv).loadImage(it[0], R.drawable.shape_image_gray_bg)
            } else {
                bgIv.setImageResource(R.drawable.shape_image_gray_bg)
            }
        } ?: run {
            bgIv.setImageResource(R.drawable.shape_image_gray_bg)
        }

        helper?.setText(R.id.item_pub_recommend_tv_title, item.title)
        helper?.setText(R.id.item_pub_recommend_tv_link, item.link)

        // Registers the share icon so taps reach the adapter's child-click callback with this
        // row's position.
        helper?.addOnClickListener(R.id.item_pub_recommend_iv_share)
    }
}
