/*
 * Binds stores to large cards in a horizontal list. Each card's width is fixed when its holder is
 * created. Binding loads the image, the name and the discount text, and renders the coupon count
 * as HTML. A custom myfont tag, handled by MyHtmlTagHandler, colours and sizes the number.
 */
package com.melbelix.fatcoupon.home.adapter

import android.os.Build
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 * 横向列表-大卡片
 */
class BigStoreAdapter(data: MutableList<StoresListBean.DataBean>) :
    BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder>(R.layout.item_browse_store_rv, data) {

    override fun createBaseViewHolder(view: View?): BaseViewHolder {
        // Card width is half the screen plus 40dp; for example, a 1080px screen at 3x density
        // gives 540 + 120 = 660px.
        val space = DensityUtil.dp2px(40F)
        val width = SystemUtil.getScreenWidth() / 2 + space
        view?.findViewById<LinearLayout>(R.id.item_store_lr_all)?.layoutParams =
            LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: BaseViewHolder, item: StoresListBean.DataBean) {
        val ima = helper.getView<RCImageView>(R.id.item_store_child_iv)
        GlideUtil(ima).loadImage(item.image, R.drawable.shape_image_gray_bg)
        helper.setText(R.id.item_store_tv_name, item.name)
        // A null or empty count shows "0", values above 99 show "99+", and others show as is. A
        // non-empty count must be numeric text for toInt.
        val couponCount =
            if (item.couponCount.isNullOrEmpty()) "0" else if (item.couponCount.toInt() > 99) "99+" else item.couponCount
        // API 24 and above use the overload that takes a mode flag; older versions use the
        // overload without one. Both pass the same tag handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            helper.setText(
                R.id.item_store_tv_coupon,
                Html.fromHtml(
                    "<span><myfont color='#F54E51' size='" + DensityUtil.sp2px(16F) + "px'>${couponCount}</myfont></span> coupons",
                    Html.FROM_HTML_MODE_LEGACY, null, MyHtmlTagHandler("myfont")
                )
            )
        } else {
            helper.setText(
                R.id.item_store_tv_coupon,
                Html.fromHtml("<span><myfont color='#F54E51' size='" + DensityUtil.sp2px(16F) + "px'>${couponCount}</myfont></span> coupons", null, MyHtmlTagHandler("myfont"))
            )
        }
        helper.setText(R.id.item_store_tv_dec, item.maxDiscount)
    }
}
