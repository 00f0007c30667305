/*
 * Binds each store entry to a row of item_stores_list_rv. The image loads through the loadUrl
 * extension together with the gray background drawable. The store name fills both the title and
 * name views, and couponsCount fills the content line.
 */
package com.melbelix.fatcoupon.stores.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.extend.loadUrl

class StoresListAdapter(data:MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean,BaseViewHolder>(R.layout.item_stores_list_rv,data){
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val imageView = helper.getView<ImageView>(R.id.item_list_iv)
        // The same image call as the other store adapters, so rows look alike while images load.
        imageView.loadUrl(item.image,R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_list_tv_title,item.name) //标题
        helper.setText(R.id.item_list_tv_content,item.couponsCount) //内容
        helper.setText(R.id.item_list_tv_name,item.name)
    }

}
