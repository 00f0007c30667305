package com.melbelix.fatcoupon.alert.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.sysavik.mudule_base.glide.GlideUtil

class AlertListAdapter(data: MutableList<CollectionBean.DataBean>) :
    BaseQuickAdapter<CollectionBean.DataBean, BaseViewHolder>(R.layout.item_deals_list_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CollectionBean.DataBean) {
        val mImageView = helper.getView<ImageView>(R.id.item_deals_iv)
        GlideUtil(mImageView)
            .loadImage(item.deal.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_deals_tv_title, item.deal.title)
        // The store may be null. The type view is then cleared, so a recycled row does not keep the
        // previous item's store name.
        if (item.deal.store != null) {
            helper.setText(R.id.item_deals_tv_type, item.deal.store.name)
        } else {
            helper.setText(R.id.item_deals_tv_type, "")
        }
    }

}
