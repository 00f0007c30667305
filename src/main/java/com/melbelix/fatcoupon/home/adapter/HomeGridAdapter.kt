/*
 * Binds stores into a grid whose final cell is not a store but an "all" tile; every other cell
 * shows the store image over a colored background plus the store name. The choice depends only on
 * the holder's layout position compared with itemCount, so the item at the last position is never
 * displayed as a store.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DrawableUtils

class HomeGridAdapter(data: MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_home_grid_rv, data) {
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val iv = helper.getView<RCImageView>(R.id.item_grid_iv)
        val title = helper.getView<TextView>(R.id.item_grid_tv_title)
        val all = helper.getView<TextView>(R.id.item_grid_tv_all)
        // With seven items, positions 0 to 5 show stores and position 6 shows the all tile. All
        // three views have their visibility set in both branches because holders are reused.
        if (helper.layoutPosition == itemCount - 1) {
            all.visibility = View.VISIBLE
            title.visibility = View.GONE
            iv.visibility = View.GONE
        } else {
            GlideUtil(iv).loadImage(item.getImage(), R.drawable.shape_image_gray_bg)
            // Positions 0 through 6 each get their own color resource as the image background;
            // other positions set no background here.
            when (helper.layoutPosition) {
                0 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FFF9ED6A)))
                1 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FFF18A5D)))
                2 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FF00A0E6)))
                3 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FFB83B5F)))
                4 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FFF86073)))
                5 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FFFFD099)))
                6 -> iv.setBackgroundDrawable(DrawableUtils.getDrawable(ContextCompat.getColor(mContext, R.color.FF9C69C1)))
            }
            all.visibility = View.GONE
            title.visibility = View.VISIBLE
            iv.visibility = View.VISIBLE
            title.setText(item.getName())
        }
    }
}
