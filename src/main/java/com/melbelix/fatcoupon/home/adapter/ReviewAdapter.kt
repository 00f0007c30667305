/*
 * Binds product reviews: the author's name and avatar, the review text, up and down vote counts, a
 * formatted date, and icons for voting, deleting and reporting. Taps on the upvote, downvote,
 * delete and report views are registered as child clicks, so the owning screen handles them
 * through the adapter's child-click listener. localUserId, given at construction, decides which
 * reviews show a delete icon.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.ProductsCommentsBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.extend.loadUrl
import de.hdodenhof.circleimageview.CircleImageView

class ReviewAdapter(data: MutableList<ProductsCommentsBean.DataBean>, private var localUserId: String) :
    BaseQuickAdapter<ProductsCommentsBean.DataBean, BaseViewHolder>(R.layout.item_review_rv, data) {

    override fun convert(helper: BaseViewHolder, item: ProductsCommentsBean.DataBean) {
        val circleIv = helper.getView<CircleImageView>(R.id.item_review_iv_head)
        // When user is null, the name and avatar views are not touched in this bind.
        if (item.user != null) {
            // The name falls back to the user's email when it is null or empty.
            if (!item.user.name.isNullOrEmpty()) {
                helper.setText(R.id.item_review_tv_name, item.user.name)
            } else {
                helper.setText(R.id.item_review_tv_name, item.user.email)
            }
            circleIv.loadUrl(item.user.avatar, R.mipmap.hesd_sculpture)
        }
        helper.setText(R.id.item_review_tv_content, item.content)
        helper.setText(R.id.item_review_tv_fabulous, item.upvote)
        helper.setText(R.id.item_review_tv_unfabulous, item.downvote)
        // The timestamp is parsed with an ISO-style pattern ending in a literal 'Z' and rewritten
        // as the full month name, two-digit day, a comma and a four-digit year. A null or empty
        // createdAt leaves the time view unchanged.
        if (!item.createdAt.isNullOrEmpty()) {
            helper.setText(
                R.id.item_review_tv_time,
                StringUtils.transformationTime(item.createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMMM dd,yyyy")
            )
        }

        // This is string equality: the delete icon appears only on reviews whose userId equals the
        // local user's id, and it is collapsed with GONE otherwise.
        if (localUserId == item.userId) {
            helper.setVisible(R.id.item_review_iv_delete, true)
        } else {
            helper.setGone(R.id.item_review_iv_delete, false)
        }
        // Both branches set an image, so a recycled row never shows a stale report icon.
        if (item.isReportProduct) {
            helper.setImageResource(R.id.item_review_iv_report, R.mipmap.icon_report_select)
        } else {
            helper.setImageResource(R.id.item_review_iv_report, R.mipmap.icon_report_normal)
        }
        //点赞、踩、删除、举报的点击事件
        helper.addOnClickListener(R.id.item_review_lr_fabulous)
        helper.addOnClickListener(R.id.item_review_lr_unfabulous)
        helper.addOnClickListener(R.id.item_review_iv_delete)
        helper.addOnClickListener(R.id.item_review_iv_report)
        // voteStatus "10" highlights the upvote icon and count in R.color.FFF54E51, and "20"
        // highlights the downvote in R.color.FF03A9FA. Any other value resets both to the normal
        // icons and R.color.FF969899. Every path sets both icons and both colors, so recycled rows
        // are fully reset.
        if (!item.voteStatus.isNullOrEmpty()) {
            when (item.voteStatus) {
                //点赞
                "10" -> {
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
                }
                //踩
                "20" -> {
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
                }
                else -> {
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
        } else {
            // This is the same neutral state as the else branch above, used when voteStatus is
            // null or empty.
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
