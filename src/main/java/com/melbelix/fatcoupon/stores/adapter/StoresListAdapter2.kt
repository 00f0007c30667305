/*
 * Binds each store entry to a row of item_stores_list2_rv, showing its name, image, a favorite
 * icon and an optional commission text. The favorite icon is registered as a child click target,
 * so taps on it go to the adapter's child click listener instead of the row's item listener.
 */
package com.melbelix.fatcoupon.stores.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.extend.loadUrl

class StoresListAdapter2(data:MutableList<StoresListBean.DataBean>) : BaseQuickAdapter<StoresListBean.DataBean,BaseViewHolder>(R.layout.item_stores_list2_rv,data){
    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val imageView = helper.getView<RCImageView>(R.id.item_store_iv)

        helper.setText(R.id.item_store_tv_title,item.name)

        imageView.loadUrl(item.image,R.drawable.shape_image_gray_bg)
        val isFavorite = item.isFavorite
        // Both branches set the icon because a recycled holder would otherwise keep the previous
        // row's image.
        if(isFavorite){
            helper.setImageResource(R.id.item_store_collection,R.mipmap.icon_collection_select)
        }else{
            helper.setImageResource(R.id.item_store_collection,R.mipmap.icon_collection_normal)
        }

        helper.addOnClickListener(R.id.item_store_collection)

        val s :String?
        if(item.commissionRate!=null){ //佣金为null 直接隐藏view
            // For example, isDisableFirstOrderBonus true shows rate, and false shows originalRate.
            s = if(item.commissionRate.isDisableFirstOrderBonus){
                item.commissionRate.rate
            }else{
                item.commissionRate.originalRate
            }
            // Null and empty strings both hide the view. setVisible(true) runs first so a view
            // hidden for an earlier recycled row comes back.
            if(!s.isNullOrEmpty()){
                helper.setVisible(R.id.item_store_tv_title2,true)
                helper.setText(R.id.item_store_tv_title2,s)
            }else{
                // The flag passed to setGone means "visible", so false sets the view to GONE and
                // frees its space.
                helper.setGone(R.id.item_store_tv_title2,false)
            }

        }else{
            helper.setGone(R.id.item_store_tv_title2,false)
        }
    }

    /**
     * Collapses or restores a whole row. Hiding sets the item to GONE with 0x0 layout params so
     * RecyclerView leaves no gap, and showing restores wrap-content height and full width.
     * Assigning layoutParams back makes the new size take effect.
     */
    private fun setVisibility(helper: BaseViewHolder, isVisible: Boolean) {
        val lp = helper.itemView.layoutParams as RecyclerView.LayoutParams
        if (isVisible) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            helper.itemView.visibility = View.VISIBLE
        } else {
            helper.itemView.visibility = View.GONE
            lp.height = 0
            lp.width = 0
        }
        helper.itemView.layoutParams = lp
    }

}
