/*
 * Binds each comment row. It loads the commenter's avatar, shows the name or maskedEmail, the
 * comment text and the like count, and picks the heart icon from isLike. The avatar and the like
 * area are registered for child clicks, so the host tells them apart by view id.
 */
package com.melbelix.fatcoupon.publish.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.publish.bean.PubCommentBean
import com.sysavik.mudule_base.glide.GlideUtil

class PubRecommDetailCommentAdapter(data: MutableList<PubCommentBean.DataBean>) : BaseQuickAdapter<PubCommentBean.DataBean, BaseViewHolder>(R.layout.item_pub_recomm_comment_rv, data) {
    override fun convert(helper: BaseViewHolder, item: PubCommentBean.DataBean) {
        // A null user gives "" as the avatar source, so the default head image is used.
        GlideUtil(helper.getView<RCImageView>(R.id.item_pub_comment_iv_header)).loadImage(item.user?.avatar ?: "",R.mipmap.hesd_sculpture)

        // Registers both views so the adapter's item-child-click listener fires for either one.
        helper.addOnClickListener(R.id.item_pub_comment_iv_header,R.id.item_pub_comment_lr_like)

        helper.setText(R.id.item_pub_comment_tv_name,if (item.user?.name.isNullOrEmpty()) item.user?.maskedEmail else item.user?.name)
        helper.setText(R.id.item_pub_comment_tv_content,item.content)
        helper.setText(R.id.item_pub_comment_tv_like,item.likeCount.toString())
        // The like icon follows isLike: selected when it is true, normal otherwise.
        if (item.isLike){
            helper.setImageResource(R.id.item_pub_comment_iv_like, R.mipmap.icon_pub_me_like_select)
        } else{
            helper.setImageResource(R.id.item_pub_comment_iv_like, R.mipmap.icon_pub_me_like_normal)
        }
    }
}
