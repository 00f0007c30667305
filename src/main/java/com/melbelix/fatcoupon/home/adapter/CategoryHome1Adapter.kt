/*
 * Shows each category as a tile whose width comes from the screen width when the holder is
 * created. Each bind then loads the category image and name into the tile.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class CategoryHome1Adapter(data: MutableList<CategoryBean.DataBean>) :
    BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder>(R.layout.item_category_home1_rv, data) {
    /**
     * The width is half the screen less 30 dp, and the height is a fixed 70 dp. On a 1080 px
     * screen with 3 px per dp, that gives 540 - 90 = 450 px by 210 px. If the view is null, the
     * lookup yields null, sizing is skipped, and the view is still handed to the base class.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val item_category_fl = view?.findViewById<FrameLayout?>(R.id.item_category_fl)
        val width = SystemUtil.getScreenWidth() / 2 - DensityUtil.dp2px(30f)

        val params = LinearLayout.LayoutParams(
            width,
            DensityUtil.dp2px(70f)
        )
        item_category_fl?.layoutParams = params
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: CategoryBean.DataBean) {
        helper.getView<RCImageView>(R.id.item_category_home_iv_bg).run {
            GlideUtil(this).loadImage(item.image, R.drawable.shape_image_gray_bg)
        }

        helper.setText(R.id.item_category_home_tv_title, item.name)


    }

}
