/*
 * Binds each category to a row by loading its image URL into the icon view through loadUrl, with
 * shape_image_gray_bg passed alongside, and by writing its name.
 */
package com.melbelix.fatcoupon.home.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.sysavik.mudule_base.extend.loadUrl

class CategoriesAdapter(data: MutableList<CategoryBean.DataBean>) :
    BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder>(R.layout.item_categories_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CategoryBean.DataBean) {
        helper.getView<ImageView>(R.id.item_category_iv).run {
            this.loadUrl(item.image, R.drawable.shape_image_gray_bg)
        }
        helper.setText(R.id.item_category_tv_title, item.name)
    }

}
