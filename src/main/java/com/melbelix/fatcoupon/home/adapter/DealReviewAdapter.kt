/*
 * Binds each review row: the commentator's name or email and avatar, a delete icon shown only for
 * the local user's own reviews, the report icon state and the vote counts. It also shows a
 * reformatted date, plus vote icons and colors picked from voteStatus. Clicks on the two vote
 * areas, the delete icon and the report icon are registered as child clicks, so the adapter's
 * child-click listener decides what they do.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil

import de.hdodenhof.circleimageview.CircleImageView

/**
 * localUserId is compared with each review's userId to decide whether the delete icon appears.
 */
class DealReviewAdapter(data: MutableList<CommentListBean.DataBean>, private var localUserId: String) :
    BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder>(R.layout.item_review_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CommentListBean.DataBean) {
        val item_review_iv_head = helper.getView<CircleImageView>(R.id.item_review_iv_head)
        // When commentator is null, this block is skipped, so neither the name nor the avatar is
        // written on that bind.
        item.commentator?.run {
            // A null or empty name falls back to the commentator's email.
            if (this.name.isNullOrEmpty()) {
                helper.setText(R.id.item_review_tv_name, item.commentator?.email)
            } else {
                helper.setText(R.id.item_review_tv_name, item.commentator?.name)
            }
            GlideUtil(item_review_iv_head).loadImage(item.commentator?.avatar, R.mipmap.hesd_sculpture)
        }
        // Both branches set visibility because holders are reused. A row that hid the delete icon
        // must show it again for the owner's review.
        if (localUserId == item.userId) {
            helper.setVisible(R.id.item_review_iv_delete, true)
        } else {
            helper.setGone(R.id.item_review_iv_delete, false)
        }
        if (item.isReportDeal) {
            helper.setImageResource(R.id.item_review_iv_report, R.mipmap.icon_report_select)

        } else {
            helper.setImageResource(R.id.item_review_iv_report, R.mipmap.icon_report_normal)

        }


        helper.setText(R.id.item_review_tv_content, item.content)
        helper.setText(R.id.item_review_tv_fabulous, item.upvote)
        helper.setText(R.id.item_review_tv_unfabulous, item.downvote)
        // createdAt is parsed with the pattern yyyy-MM-dd'T'HH:mm:ss.SSS'Z' and rewritten as month
        // name, day and year. When it is null or empty, the time view is not written on this bind.
        if( !item.createdAt.isNullOrEmpty())
            helper.setText(R.id.item_review_tv_time,
            StringUtils.transformationTime(
                item.createdAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "MMMM dd,yyyy"
            )
        )
        // Registers these four child views so that taps on them reach the adapter's item-child
        // click listener.
        helper.addOnClickListener(
                com.melbelix.fatcoupon.R.id.item_review_lr_fabulous,
                com.melbelix.fatcoupon.R.id.item_review_lr_unfabulous,
                com.melbelix.fatcoupon.R.id.item_review_iv_delete,
                com.melbelix.fatcoupon.R.id.item_review_iv_report



        )
        item.run {
            // voteStatus picks one of three states. 10 selects the fabulous icon and the FFF54E51
            // color for its count. 20 selects the unfabulous icon and FF03A9FA. Any other value,
            // including null or empty, leaves both icons normal with FF969899. Each state sets
            // both icons and both colors, so a reused row drops the previous review's state.
            if (!voteStatus.isNullOrEmpty()) {
                if (this.voteStatus == "10") {
                    helper.setImageResource(R.id.item_review_iv_fabulous, R.mipmap.icon_fabulous_select)
                    helper.setImageResource(R.id.item_review_iv_unfabulous, R.mipmap.icon_unfabulous_normal)
                    helper.setTextColor(
                        R.id.item_review_tv_fabulous,
                        ContextCompat.getColor(mContext, R.color.FFF54E51)
                    )
                    helper.setTextColor(
                        R.id.item_review_tv_unfabulous,
                        ContextCompat.getColor(mContext, R.color.FF969899)
                    )
                } else if (voteStatus == "20") {
                    helper.setImageResource(R.id.item_review_iv_fabulous, R.mipmap.icon_fabulous_normal)
                    helper.setImageResource(R.id.item_review_iv_unfabulous, R.mipmap.icon_unfabulous_select)
                    helper.setTextColor(
                        R.id.item_review_tv_fabulous,
                        ContextCompat.getColor(mContext, R.color.FF969899)
                    )
                    helper.setTextColor(
                        R.id.item_review_tv_unfabulous,
                        ContextCompat.getColor(mContext, R.color.FF03A9FA)
                    )
                } else {
                    helper.setImageResource(R.id.item_review_iv_fabulous, R.mipmap.icon_fabulous_normal)
                    helper.setImageResource(R.id.item_review_iv_unfabulous, R.mipmap.icon_unfabulous_normal)
                    helper.setTextColor(
                        R.id.item_review_tv_fabulous,
                        ContextCompat.getColor(mContext, R.color.FF969899)
                    )
                    helper.setTextColor(
                        R.id.item_review_tv_unfabulous,
                        ContextCompat.getColor(mContext, R.color.FF969899)
                    )
                }

            } else {
                helper.setImageResource(R.id.item_review_iv_fabulous, R.mipmap.icon_fabulous_normal)
                helper.setImageResource(R.id.item_review_iv_unfabulous, R.mipmap.icon_unfabulous_normal)
                helper.setTextColor(
                    R.id.item_review_tv_fabulous,
                    ContextCompat.getColor(mContext, R.color.FF969899)
                )
                helper.setTextColor(
                    R.id.item_review_tv_unfabulous,
                    ContextCompat.getColor(mContext, R.color.FF969899)
                )
            }
        }

    }


}
