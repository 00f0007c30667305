/*
 * Binds each VoteCouponBean.DataBean to one vote row. The row shows the title, a content line that
 * can fall back to the coupon URL, the YES/NO count labels and the VotingView tally.
 */
package com.melbelix.fatcoupon.community.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.widget.VotingView

/**
 * 所有
 */
class AllCouponsAdapter(data: List<VoteCouponBean.DataBean>) : BaseQuickAdapter<VoteCouponBean.DataBean, BaseViewHolder>(R.layout.item_coummunity_vote2_rv, data) {
    override fun convert(helper: BaseViewHolder, item: VoteCouponBean.DataBean) {
        val voteV=helper.getView<VotingView>(R.id.item_vote_vv)
        helper.setText(R.id.item_vote_tv_title,item.title)
        // A description that is either null or empty is replaced by item.url in the content view.
        if (!item.description.isNullOrEmpty()){
            helper.setText(R.id.item_vote_tv_content,item.description)
        }else{
            helper.setText(R.id.item_vote_tv_content,item.url)

        }
        // With workable 12 and unworkable 3, the labels read YES：12 and NO：3, and setNum receives
        // (12, 3).
        helper.setText(R.id.item_vote_tv_yes,"YES：${item.workable}")
        helper.setText(R.id.item_vote_tv_no,"NO：${item.unworkable}")
        voteV.setNum(item.workable,item.unworkable)
    }
}
