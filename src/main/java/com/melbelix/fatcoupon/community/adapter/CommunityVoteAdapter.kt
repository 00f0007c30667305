/*
 * Binds coupon vote cards. Every row is forced to a fixed width, and its title, description,
 * YES/NO counts and VotingView tally are filled in.
 */
package com.melbelix.fatcoupon.community.adapter

import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.widget.VotingView
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 * 投票
 */
class CommunityVoteAdapter(data: MutableList<VoteCouponBean.DataBean>) : BaseQuickAdapter<VoteCouponBean.DataBean, BaseViewHolder>(R.layout.item_coummunity_vote_rv, data) {
    override fun convert(helper: BaseViewHolder, item: VoteCouponBean.DataBean) {
        // The width is the screen width times 2, divided by 3 in integer math, plus dp2px(10f). On
        // a 1080-pixel screen where dp2px(10f) gives 30, that is 720 + 30 = 750 pixels.
        val layoutParams=LinearLayout.LayoutParams(SystemUtil.getScreenWidth()*2/3+DensityUtil.dp2px(10f),ViewGroup.LayoutParams.WRAP_CONTENT)
        helper.itemView.layoutParams=layoutParams
        val voteV=helper.getView<VotingView>(R.id.item_vote_vv)
        helper.setText(R.id.item_vote_tv_title,item.title)
        // Unlike AllCouponsAdapter, the description is set with no fallback to the url.
        helper.setText(R.id.item_vote_tv_content,item.description)
        helper.setText(R.id.item_vote_tv_yes,"YES：${item.workable}")
        helper.setText(R.id.item_vote_tv_no,"NO：${item.unworkable}")
        voteV.setNum(item.workable,item.unworkable)
    }
}
