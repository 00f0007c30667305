/*
 * Binds store entries into trending cards with a name, a Glide-loaded image, a favorite icon and
 * an optional rate label. The card size is set once per created holder in createBaseViewHolder. On
 * each bind, convert picks a rounded or square background by position and registers the favorite
 * icon for child clicks.
 */
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class SearchTrendAdapter(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_search_trend_rv, data) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        // Each new row's container is set to three quarters of the screen width and 64 dp high, so
        // a 1080 px screen gives 810 px; if the view or container is null, the size is left
        // unchanged.
        var param = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() * 3 /4,DensityUtil.dp2px(64f))
        var lrAll=view?.findViewById<LinearLayout>(R.id.item_trend_lr_all)
        lrAll?.layoutParams=param
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        helper.setText(R.id.item_trend_tv_name, item.name)
        var imageView: RCImageView =
            helper.getView(R.id.item_trend_iv)
        GlideUtil(imageView).loadImage(item.image, R.drawable.shape_image_gray_bg)
        // The first two positions get the top-rounded background and every other row the square
        // one; the next check may then overwrite that choice.
        if (helper.layoutPosition == 0 || helper.layoutPosition == 1) {
            helper.setBackgroundRes(R.id.item_trend_lr_all, R.drawable.shape_trending_top6dp)
        } else {
            helper.setBackgroundRes(R.id.item_trend_lr_all, R.drawable.shape_trending_0dp)
        }
        // The last two positions get the bottom-rounded background and override the earlier
        // choice: with three items, position 1 ends up bottom-rounded although it matched the top
        // case, and with two items both rows do.
        if (helper.layoutPosition == itemCount - 2 || helper.layoutPosition == itemCount - 1) {
            helper.setBackgroundRes(R.id.item_trend_lr_all, R.drawable.shape_trending_bottom6dp)
        }

        if(item.isFavorite){
            helper.setImageResource(R.id.item_store_collection,R.mipmap.icon_collection_select)
        }else{
            helper.setImageResource(R.id.item_store_collection,R.mipmap.icon_collection_normal)
        }

        // Registers the favorite icon so its taps reach the OnItemChildClickListener set on this
        // adapter; the icon image only reflects isFavorite.
        helper.addOnClickListener(R.id.item_store_collection)

        if (item.commissionRate != null) {
            // When isDisableFirstOrderBonus is true, the label shows rate, otherwise originalRate;
            // a null or empty result hides the label with GONE, as a missing commissionRate does.
            var rate: String? =
                if (item.commissionRate!!.isDisableFirstOrderBonus) item.commissionRate!!.rate else item.commissionRate!!.originalRate
            if (!rate.isNullOrEmpty()) {
                helper.setVisible(R.id.item_trend_tv_max, true)
                helper.setText(R.id.item_trend_tv_max, rate)
            }else{
                helper.setGone(R.id.item_trend_tv_max, false)
            }
        }else{
            helper.setGone(R.id.item_trend_tv_max, false)
        }
    }
}
