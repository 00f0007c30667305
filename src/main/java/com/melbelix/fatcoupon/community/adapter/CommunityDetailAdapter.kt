/*
 * Fills each comment row from a CommunityCommentsBean.DataBean: the author's avatar is loaded
 * through GlideUtil, then the comment text and the author's email are set.
 */
package com.melbelix.fatcoupon.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.bean.CommunityCommentsBean
import com.sysavik.mudule_base.glide.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 评论
 */
class CommunityDetailAdapter(data: List<CommunityCommentsBean.DataBean>) : BaseQuickAdapter<CommunityCommentsBean.DataBean, BaseViewHolder>(R.layout.item_community_detail_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CommunityCommentsBean.DataBean) {
        // A new GlideUtil is built around the row's avatar view on every bind, and
        // R.mipmap.hesd_sculpture is passed as the second loadImage argument.
        GlideUtil(helper.getView<CircleImageView>(R.id.item_community_comment_iv_header)).loadImage(item.user.avatar,R.mipmap.hesd_sculpture)
        helper.setText(R.id.item_community_comment_tv_content,item.content)
        // The email field fills the name view, and no other user field is read for the name.
        helper.setText(R.id.item_community_comment_tv_name,item.user.email)
    }
}
