/*
 * Fills each comment row with the commenter's avatar, creator name, content and a relative time
 * string from StringUtils.friendly_time. Each text field is written on every bind, including an
 * empty time, so a reused row is overwritten rather than partly kept.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil

import de.hdodenhof.circleimageview.CircleImageView

class CommentAdapter(data: MutableList<CommentListBean.DataBean>) :
    BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder>(R.layout.item_comment_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CommentListBean.DataBean) {
        helper.getView<CircleImageView>(R.id.item_comment_iv_header).run {
            // This is the same loader call as the other adapters, with the hesd_sculpture mipmap
            // in place of the gray shape drawable.
            GlideUtil(this).loadImage(item.avatar, R.mipmap.hesd_sculpture)

        }
        helper.setText(R.id.item_comment_tv_name, item.creator)
        helper.setText(R.id.item_comment_tv_content, item.content)
        // friendly_time is only ever called with a non-empty createdAt; a null or empty value
        // leaves the time blank.
        if(!item.createdAt.isNullOrEmpty())
            helper.setText(R.id.item_comment_tv_time,
            StringUtils.friendly_time(item.createdAt))
        else
            helper.setText(R.id.item_comment_tv_time, "")


    }
}
