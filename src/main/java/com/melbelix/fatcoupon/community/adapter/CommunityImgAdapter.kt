/*
 * Shows one image per cell of a post's image grid. Each ImagesBean url is loaded into an
 * RCImageView through GlideUtil, with R.drawable.shape_image_gray_bg as the second argument.
 */
package com.melbelix.fatcoupon.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.bean.CommunityBean
import com.sysavik.mudule_base.glide.GlideUtil

/**
 * 图片
 */
class CommunityImgAdapter(data: List<CommunityBean.DataBean.ImagesBean>) : BaseQuickAdapter<CommunityBean.DataBean.ImagesBean, BaseViewHolder>(R.layout.item_reviews_more_img_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CommunityBean.DataBean.ImagesBean) {
        // Only the url is read here, and CommunityListAdapter and PersonalHomepageAdapter attach
        // the click handling through setOnItemClickListener.
        GlideUtil(helper.getView<RCImageView>(R.id.item_reviews_more_iv)).loadImage(item.url,R.drawable.shape_image_gray_bg)

    }
}
