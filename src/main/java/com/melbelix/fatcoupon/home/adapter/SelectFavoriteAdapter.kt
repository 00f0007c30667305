/*
 * Binds category entries into selectable items that show an icon loaded by URL with a gray
 * placeholder, the category name, and a check mark driven by each item's isSelect flag.
 */
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.CategoriesListBean
import com.sysavik.mudule_base.extend.loadUrl

class SelectFavoriteAdapter(data: MutableList<CategoriesListBean.DataBean>) :
    BaseQuickAdapter<CategoriesListBean.DataBean, BaseViewHolder>(R.layout.item_select_favorite_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CategoriesListBean.DataBean) {
        // The check mark follows isSelect on every bind, so changing the flag and rebinding the
        // item updates it; unselected items use GONE.
        if (item.isSelect) {
            helper.setVisible(R.id.item_favorite_iv_gou, true)
        } else {
            helper.setGone(R.id.item_favorite_iv_gou, false)
        }

        var rvImg = helper.getView<RCImageView>(R.id.item_favorite_iv_bg)
        var icon = item.icon
        rvImg.loadUrl(icon,R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_favorite_tv_content,item.name)
    }

}
