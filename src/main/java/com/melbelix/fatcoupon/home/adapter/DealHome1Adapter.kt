/*
 * Shows each deal as a wide card sized once per holder from the screen width, binding its image,
 * its title and a styled line. That line pairs the discount with a struck-through crossTitle. It
 * is built as HTML with a custom myfont tag, parsed by Html.fromHtml with a MyHtmlTagHandler for
 * that tag, and hidden when both texts are empty.
 */
package com.melbelix.fatcoupon.home.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class DealHome1Adapter( data: MutableList<DealsListBean.DataBean>) :
    BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder>(R.layout.item_deal_home1_rv,data)  {
    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        val item_deal_home_lr = view?.findViewById<LinearLayout?>(R.id.item_deal_home_lr)
        // On a 1080 px screen with 3 px per dp, the card is 1080 - 150 = 930 px wide and 360 px
        // tall.
        val perWH = SystemUtil.getScreenWidth() - DensityUtil.dp2px(50f)

        val params = LinearLayout.LayoutParams(
            perWH,
            DensityUtil.dp2px(120f)
        )
        item_deal_home_lr?.layoutParams = params
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: DealsListBean.DataBean) {
        helper.getView<RCImageView>(R.id.item_deal_home_iv_bg).run{
            GlideUtil(this).loadImage(item.image,R.drawable.shape_image_gray_bg)
        }

        helper.setText(R.id.item_deal_home_tv_title,item.title)
        // Either value alone is enough. orEmpty puts an empty string in the slot of the missing
        // one, so only that styled span is empty.
        if (!item.crossTitle.isNullOrEmpty() || !item.discount.isNullOrEmpty()) {
            // The overload that takes a mode flag exists only from API 24, so older devices use
            // the legacy form. Both branches carry the same markup and must be changed together.
            // Font sizes are converted from sp to px before they go into the size attribute.
            val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    "<span>" +
                            "<myfont color='#F54E51' size='${DensityUtil.sp2px(14f)}px'>${item.discount.orEmpty()}</myfont>" +
                            "</span>    <strike>" +
                            "<myfont color='#999999' size='${DensityUtil.sp2px(12f)}px'>${item.crossTitle.orEmpty()}</myfont>" +
                            "</strike>", Html.FROM_HTML_MODE_LEGACY, null,
                    MyHtmlTagHandler("myfont")
                )
            } else {
                Html.fromHtml(
                    "<span>" +
                            "<myfont color='#F54E51' size='${DensityUtil.sp2px(14f)}px'>${item.discount.orEmpty()}</myfont>" +
                            "</span>    <strike>" +
                            "<myfont color='#999999' size='${DensityUtil.sp2px(12f)}px'>${item.crossTitle.orEmpty()}</myfont>" +
                            "</strike>", null,
                    MyHtmlTagHandler("myfont")
                )
            }

            helper.setText(R.id.item_deal_home_tv_discount, spanned)
            helper.setVisible(R.id.item_deal_home_tv_discount, true)
        } else {
            helper.setGone(R.id.item_deal_home_tv_discount, false)
        }




    }



}
