/*
 * Binds category cells with an image loaded through GlideUtil over a gray placeholder and the
 * category name. Each cell's size is fixed once, when its holder is created, rather than on every
 * bind.
 */
package com.melbelix.fatcoupon.stores.adapter

import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class StoreCategoryNew1Adapter(category1Bean: MutableList<CategoryBean.DataBean?>) :
    BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder>(R.layout.item_store_category_new1_rv, category1Bean) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean.DataBean) {
        val ivBg = helper.getView<RCImageView>(R.id.item_category_iv_bg)
        GlideUtil(ivBg).loadImage(item.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_category_tv_title, item.name)
    }

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val categoryLr = view?.findViewById<LinearLayout>(R.id.item_category_lr)
        // Width is a third of the screen minus 2dp, so three cells fit per row. For example, a
        // 1080px screen at density 3 gives 360 - 6 = 354px.
        val widthTemp = SystemUtil.getScreenWidth() / 3 - DensityUtil.dp2px(2f)
        val linearLayoutParams = LinearLayout.LayoutParams(
            widthTemp, DensityUtil.dp2px(88f)
        )
        // The new params replace the layout's own size, with a fixed height of 88dp; a view
        // without item_category_lr is left unchanged.
        categoryLr?.layoutParams = linearLayoutParams
        return super.createBaseViewHolder(view)
    }
}
