/*
 * Binds each saved deal into a card with an image, a title, a styled discount line, a line with
 * the update time and store, and an optional rate. Each field is written in every branch of its
 * check because rows are recycled. The deal's status decides whether its title is struck through
 * and grayed.
 */
package com.melbelix.fatcoupon.me.adapter

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil

class CollectionAdapter(data: MutableList<CollectionBean.DataBean>) : BaseQuickAdapter<CollectionBean.DataBean, BaseViewHolder>(R.layout.item_collection_list2_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CollectionBean.DataBean) {
        val itemIv = helper.getView<ImageView>(R.id.item_deals_iv)
        val tvTitle = helper.getView<TextView>(R.id.item_deals_tv_title)


        // The deal image comes first and the store image is the fallback. With neither, the
        // view shows the gray placeholder.
        if (!item.deal.image.isNullOrEmpty()) {
            GlideUtil(itemIv).loadImage(item.deal.image, R.drawable.shape_image_gray_bg)
        } else {
            if (!item.deal.store?.image.isNullOrEmpty()) {
                GlideUtil(itemIv).loadImage(item.deal.store.image, R.drawable.shape_image_gray_bg)
            } else {
                itemIv.setImageResource(R.drawable.shape_image_gray_bg)
            }
        }
        if (item.deal.store != null) {
            tvTitle.text = item.deal.title
        } else {
            tvTitle.text = item.deal.title
        }

        if (item.deal != null) {
            val crossTitle = item.deal.crossTitle
            val discount = item.deal.discount
            // The discount line hides only when both the discount and crossTitle are null or
            // empty. Either one alone keeps it visible.
            if (crossTitle.isNullOrEmpty() && discount.isNullOrEmpty()) {
                helper.setGone(R.id.item_deals_tv_discount, false)
            } else {
                // The markup wraps both parts in custom myfont tags that MyHtmlTagHandler handles.
                // Each tag carries a color and a pixel size from sp2px, 14 for the discount and 11
                // for the struck-through crossTitle, so one TextView shows two sizes and colors.
                // On API 24 and up the fromHtml overload with mode flags is used, and below that
                // the older overload.
                helper.setText(R.id.item_deals_tv_discount, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("<span><myfont color='#EA5456' size='${DensityUtil.sp2px(14F)}px'>${item.deal.discount ?: ""}</myfont></span>"
                            + "<strike><myfont color='#606466' size='${DensityUtil.sp2px(11F)}px'>${item.deal.crossTitle ?: ""}</myfont></strike>", Html.FROM_HTML_MODE_LEGACY, null, MyHtmlTagHandler("myfont"))
                } else {
                    Html.fromHtml("<span><myfont color='#EA5456' size='${DensityUtil.sp2px(14F)}px'>${item.deal.discount ?: ""}</myfont></span>"
                            + "<strike><myfont color='#606466' size='${DensityUtil.sp2px(11F)}px'>${item.deal.crossTitle ?: ""}</myfont></strike>", null, MyHtmlTagHandler("myfont"))
                }
                )
                helper.setVisible(R.id.item_deals_tv_discount, true)
            }
        } else {
            helper.setGone(R.id.item_deals_tv_discount, false)
        }

        // Builds a line such as the friendly_time of updatedAt, then " | ", then the store name.
        // With no update time only the store name appears, and with no store only the time and the
        // separator remain.
        val ss = StringBuilder()
        item.deal?.run {
            if (!updatedAt.isNullOrEmpty()) {
                ss.append(StringUtils.friendly_time(updatedAt))
                ss.append(" | ")
            }
            if (store != null) {
                ss.append(store.name)
            }
        }
        helper.setText(R.id.item_deals_tv_name, ss.toString())

        // A deal with status "-20" gets a struck-through gray title. Otherwise the strike flag is
        // cleared with a mask, so a reused row does not keep it from an earlier item.
        if (item.deal?.status == "-20") {
            tvTitle.paintFlags = (tvTitle.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG)
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.FF8E8E8E))
        } else {
            tvTitle.paintFlags = (tvTitle.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv())
            tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.FF3B3B3B))
        }


        // The rate view shows only when commissionRate exists and its originalRate is not empty.
        if (item.deal.commissionRate != null) {
            if (!item.deal.commissionRate.originalRate.isNullOrEmpty()) {
                helper.setVisible(R.id.item_deals_tv_price, true)
                helper.setText(R.id.item_deals_tv_price, item.deal.commissionRate.originalRate)
            } else {
                helper.setGone(R.id.item_deals_tv_price, false)
            }
        } else {
            helper.setGone(R.id.item_deals_tv_price, false)
        }

    }
}
