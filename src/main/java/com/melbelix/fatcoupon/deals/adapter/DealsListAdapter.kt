/*
 * Binds deal records to rows of R.layout.item_deals_list_rv, filling the image, favourite state, a
 * time-and-store line, counts, an HTML-styled discount, the title style and a new-user rate. Two
 * public flags shape the rows: homeHotItems resizes cards when holders are created and shows
 * item_deals_liner only on the first row, while itemBG applies the shape_deal_10dp background.
 * createBaseViewHolder runs once per holder, but convert runs on every bind of a recycled holder.
 * For that reason the favourite, discount, title and new-user branches each set both the shown and
 * the hidden state. Taps on the favourite area reach the adapter's child-click listener.
 */
package com.melbelix.fatcoupon.deals.adapter

import android.graphics.Paint
import android.os.Build
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.sysavik.mudule_base.extend.loadUrl
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class DealsListAdapter(data: List<DealsListBean.DataBean>) : BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder>(R.layout.item_deals_list_rv, data) {
    /**
     * Read in createBaseViewHolder and in convert, so it must be set before the list creates its
     * first holders; false leaves sizes and item_deals_liner untouched.
     */
    var homeHotItems = false
    /**
     * When true, every bound row gets the shape_deal_10dp background; false never resets it.
     */
    var itemBG = false

    /**
     * Uses data.size at the moment the holder is created, so holders built while the list has one
     * item keep the layout's default sizes even if more items arrive later.
     */
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        //首页热门 多条时调整卡片宽度和图片尺寸
        if (homeHotItems && data.size > 1) {
            // Example: if getScreenWidth returns 1080 and dp2px(43f) returns 129, the card width
            // becomes 951 px.
            view?.layoutParams?.width = SystemUtil.getScreenWidth() - DensityUtil.dp2px(43f)
            view?.findViewById<LinearLayout>(R.id.item_deal_lr_content)?.layoutParams?.height = DensityUtil.dp2px(126f)
            view?.findViewById<RCImageView>(R.id.item_deals_iv)?.layoutParams?.height = DensityUtil.dp2px(100f)
            view?.findViewById<RCImageView>(R.id.item_deals_iv)?.layoutParams?.width = DensityUtil.dp2px(100f)
        }

        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: DealsListBean.DataBean) {
        var iv = helper.getView<ImageView>(R.id.item_deals_iv)
        var title = helper.getView<TextView>(R.id.item_deals_tv_title)
        if (homeHotItems) {
            // layoutPosition 0 is the first row, so only that row shows item_deals_liner; setGone
            // with false removes it from layout on the other rows.
            if (helper.layoutPosition == 0) {
                helper.setVisible(R.id.item_deals_liner, true)
            } else {
                helper.setGone(R.id.item_deals_liner, false)
            }
        }
        if (itemBG) {
            helper.setBackgroundRes(R.id.item_deal_lr_content, R.drawable.shape_deal_10dp)
        }
        // 主图为空时 用商家图片
        when {
            // Image priority: the deal's own image first, then the store's image, else the gray
            // placeholder shape; the placeholder is also passed to loadUrl.
            !item.image.isNullOrEmpty() -> {
                iv.loadUrl(item.image, R.drawable.shape_image_gray_bg)
            }
            !item.store?.image.isNullOrEmpty() -> {
                iv.loadUrl(item.store.image, R.drawable.shape_image_gray_bg)
            }
            else -> iv.setImageResource(R.drawable.shape_image_gray_bg)
        }
        //是否 收藏
        if (item.isFavorite) {
            // A favourite shows the selected icon and the FFF54E51 text colour; the else branch
            // restores the normal icon and colour on recycled rows.
            helper.setTextColor(R.id.item_deals_tv_collection, ContextCompat.getColor(mContext, R.color.FFF54E51))
            helper.setImageResource(R.id.item_deals_iv_collection, R.mipmap.icon_favtore_select)
        } else {
            helper.setImageResource(R.id.item_deals_iv_collection, R.mipmap.icon_favtore_normal)
            helper.setTextColor(R.id.item_deals_tv_collection, ContextCompat.getColor(mContext, R.color.FF969899))
        }
        title.text = item.title
        val strBuf = StringBuilder()
        // The line reads "<friendly time> | <store name>"; with no updatedAt only the store name
        // shows, and with neither the text is empty.
        if (!item.updatedAt.isNullOrEmpty()) {
            strBuf.append(StringUtils.friendly_time(item.updatedAt))
            strBuf.append(" | ")
        }
        if (item.store != null) strBuf.append(item.store.name)

        helper.setText(R.id.item_deals_tv_type, strBuf.toString())
        helper.setText(R.id.item_deals_tv_collection, item.favoriteCount)
        helper.setText(R.id.item_deals_tv_comment, item.commentCount)
        //discount
        when {
            // The discount view is shown when either part exists; a null part is replaced by an
            // empty string inside the markup.
            !item.crossTitle.isNullOrEmpty() || !item.discount.isNullOrEmpty() -> {
                // Html.fromHtml with a mode flag is available from API 24 (N), so older devices
                // use the overload without flags; both pass MyHtmlTagHandler for the custom myfont
                // tag. The sizes come from sp2px(14f) for the discount and sp2px(12f) for the
                // struck-through crossTitle.
                helper.setText(R.id.item_deals_tv_discount,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            Html.fromHtml("<span><myfont color='#F54E51' size='" + DensityUtil.sp2px(14f) + "px'>" + (item.discount ?: "") + "</myfont></span>" +
                                    "    <strike><myfont color='#999999' size='" + DensityUtil.sp2px(12f) + "px'>" + (item.crossTitle ?: "") + "</myfont></strike>", Html.FROM_HTML_MODE_LEGACY, null, MyHtmlTagHandler("myfont"))
                        else
                            Html.fromHtml("<span><myfont color='#F54E51' size='" + DensityUtil.sp2px(14f) + "px'>" + (item.discount ?: "") + "</myfont></span>" +
                                    "    <strike><myfont color='#999999' size='" + DensityUtil.sp2px(12f) + "px'>" + (item.crossTitle ?: "") + "</myfont></strike>", null, MyHtmlTagHandler("myfont")))

                helper.setVisible(R.id.item_deals_tv_discount, true)
            }
            else ->
                helper.setGone(R.id.item_deals_tv_discount, false)
        }
        // Registers the favourite area so taps on it reach the adapter's OnItemChildClickListener
        // instead of the row click.
        helper.addOnClickListener(R.id.item_deals_lr_collection)
        //title 是否显示斜线
        if (item.status == "-20") {
            title.paintFlags = title.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            title.setTextColor(ContextCompat.getColor(mContext, R.color.FF8E8E8E))

        } else {
            // Clears only the strike-through bit with and/inv, keeping other paint flags, so a
            // recycled row that was struck through renders normally.
            title.paintFlags = title.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            title.setTextColor(ContextCompat.getColor(mContext, R.color.FF3B3B3B))

        }
        //new user
        if (item.commissionRate != null) {
            // With isDisableFirstOrderBonus true the plain rate is shown, otherwise originalRate;
            // a null or empty result hides the new-user view.
            var text: CharSequence? = if (item.commissionRate.isDisableFirstOrderBonus) {
                item.commissionRate.rate

            } else {
                item.commissionRate.originalRate
            }
            if (!text.isNullOrEmpty()) {
                helper.setText(R.id.item_deals_tv_new_user, text)
                helper.setVisible(R.id.item_deals_tv_new_user, true)
            } else {
                helper.setGone(R.id.item_deals_tv_new_user, false)
            }
        } else {
            helper.setGone(R.id.item_deals_tv_new_user, false)

        }

    }

}
