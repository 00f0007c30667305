/*
 * Binds each follower row from a UserBean. The avatar loads through GlideUtil with a default head
 * image. The name is shown, or maskedEmail when the name is null or empty. The button icon depends
 * on isiFollow. The button is registered for child clicks, so the host's item-child-click listener
 * receives taps on it.
 */
package com.melbelix.fatcoupon.publish.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.sysavik.mudule_base.glide.GlideUtil

class PubFollowersAdapter(data: MutableList<PubMeDetailBean.DataBean.UserBean>) : BaseQuickAdapter<PubMeDetailBean.DataBean.UserBean, BaseViewHolder>(R.layout.item_pub_following_rv, data) {
    override fun convert(helper: BaseViewHolder, item: PubMeDetailBean.DataBean.UserBean) {

        // When isiFollow is true the row shows the mutual-follow icon; otherwise it shows the
        // follow-back icon.
        if (item.isiFollow) {
            helper.setImageResource(R.id.item_pub_follow_iv_btn, R.mipmap.icon_pub_follow_mutual)
        } else {
            helper.setImageResource(R.id.item_pub_follow_iv_btn, R.mipmap.icon_pub_follow_responses)
        }
        GlideUtil(helper.getView<RCImageView>(R.id.item_pub_follow_iv_header)).loadImage(item.avatar,
            R.mipmap.hesd_sculpture)

        // A user with no name still gets a label from maskedEmail.
        helper.setText(R.id.item_pub_follow_tv_name,if (item.name.isNullOrEmpty()) item.maskedEmail else item.name)
        helper.addOnClickListener(R.id.item_pub_follow_iv_btn)


    }

}
