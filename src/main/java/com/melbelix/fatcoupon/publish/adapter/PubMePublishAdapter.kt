/*
 * Binds post cards for a two-column staggered grid. Each card's image width is computed from the
 * screen width, and odd and even positions get different heights. That height difference is what
 * staggers the columns. The card shows the first post image, the title, the author's avatar and
 * name, the like count and the liked state. A hot badge appears only for one fixed author id.
 */
package com.melbelix.fatcoupon.publish.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 *
 *帖子列表
 */

class PubMePublishAdapter (data :MutableList<PubRecommendBean.DataBean>) : BaseQuickAdapter<PubRecommendBean.DataBean, BaseViewHolder>(R.layout.item_pub_me_rv,data){
    /**
     * Height-to-width ratio used for cards at odd positions.
     */
    private val SCALE = 4f / 3f
    override fun convert(helper: BaseViewHolder, item: PubRecommendBean.DataBean) {

        val userName: String?
        //设置图片尺寸
        val imgRc = helper.getView<RCImageView>(R.id.item_pub_recommend_iv_bg)

        val itemP = imgRc?.layoutParams

        // Screen width minus 72dp, halved, gives one column's width. For example, with a 1080px
        // screen where dp2px(72f) is 216, the width is (1080 - 216) / 2 = 432.
        val imgWidth = (SystemUtil.getScreenWidth()- DensityUtil.dp2px(72f))/2f
        itemP?.width = imgWidth.toInt()
        // Odd positions get a 4:3 tall card (432 × 4/3 = 576 in the example above), and even
        // positions get a square 432 × 432 card.
        if (helper.layoutPosition % 2 != 0) {
            itemP?.height = (imgWidth * SCALE).toInt()
        } else {
            itemP?.height = imgWidth.toInt()
        }
        imgRc?.layoutParams = itemP


        //图片
        item.images?.let {
            // Only the first image is loaded. A null or empty list leaves the gray placeholder
            // shape instead.
            if (!it.isNullOrEmpty()){
                GlideUtil(imgRc).loadImage(it[0],R.drawable.shape_image_gray_bg)
            }else{imgRc.setImageResource(R.drawable.shape_image_gray_bg)}

        } ?: imgRc.setImageResource(R.drawable.shape_image_gray_bg)

        //标题
        helper.setText(R.id.item_pub_recommend_tv_title, item.title)
        //头像
        val avatar = helper.getView<RCImageView>(R.id.item_pub_me_iv_header)
        GlideUtil(avatar).loadImage(item.user.avatar,R.mipmap.hesd_sculpture)

        //名字
        userName = if (item.user?.name.isNullOrEmpty()) item.user?.maskedEmail else item.user?.name
        helper.setText(R.id.item_pub_me_tv_name, userName)

        //点赞数
        helper.setText(R.id.item_pub_me_tv_like_num, item.likeCount.toString())

        //热门
        if (item.user?.id == "60107fead082b90011e618ab")
            // The hot badge is shown only when the author's id equals this fixed value. For every
            // other post the badge is set to gone, so it takes no space.
            helper.setVisible(R.id.item_pub_recommend_iv_hot, true)
        else
            helper.setGone(R.id.item_pub_recommend_iv_hot, false)

        //是否喜欢
        if (item.isILike){
            helper.setImageResource(R.id.item_pub_me_iv_like,R.mipmap.icon_pub_me_like_select)
        }else{
            helper.setImageResource(R.id.item_pub_me_iv_like,R.mipmap.icon_pub_me_like_normal)
        }

    }

}
