/*
 * Binds deal items into a list cell, sizing the square image from the screen width when each
 * holder is created and, on every bind, filling in the image, store name, title, discount badge,
 * prices and commission rate. The homeHotItems flag is read both in createBaseViewHolder and in
 * convert, so it must be set before holders are created for the cell width to match the bound
 * layout. convert hands pricing to showDifferentPrice when fatCouponPrice is present and nonzero,
 * and to showDifferentPrice2 otherwise. Both helpers choose which views show by comparing the raw
 * price strings.
 */
package com.melbelix.fatcoupon.home.adapter

import android.graphics.Paint
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.sysavik.mudule_base.extend.loadUrl
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil

class HotPicksAdapter(data: MutableList<HotPicksBean.DataBean>) : BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder>(R.layout.item_hot_picks_rv, data) {

    /**
     * Picks the home layout variant: a narrower fixed-width cell with divider lines. Layout sizing
     * uses the value current when a holder is created, while convert reads it on every bind.
     */
    var homeHotItems: Boolean = false

    /**
     * Runs once per new holder, before any bind, so the sizes set here persist through recycling.
     */
    override fun createBaseViewHolder(view: View?): TaskNewViewHolder {
        val mIvHotPicksIv = view?.findViewById<ImageView>(R.id.item_hot_picks_iv)
        if (homeHotItems==true){
            // Half the screen width minus a 30dp margin. For example, if the screen is 1080px wide
            // and dp2px(30f) gives 90, the image is 450px square.
            val width = SystemUtil.getScreenWidth() / 2 - DensityUtil.dp2px(30f)
            val params: ViewGroup.LayoutParams = FrameLayout.LayoutParams(width, width)
            mIvHotPicksIv?.layoutParams = params
            // The whole cell is set 8dp wider than the image. This sizing only works if the
            // inflated root already has layout params.
            view?.layoutParams?.width = width + DensityUtil.dp2px(8f)
        }else{
            val width = SystemUtil.getScreenWidth() / 2 - DensityUtil.dp2px(18f)
            val params: ViewGroup.LayoutParams = FrameLayout.LayoutParams(width, width)
            mIvHotPicksIv?.layoutParams = params
        }
        return super.createBaseViewHolder(view)
    }

    override fun convert(helper: TaskNewViewHolder, item: HotPicksBean.DataBean) {
        val iv = helper.getView<ImageView>(R.id.item_hot_picks_iv)
        // Setting flags replaces every other paint flag with the strike-through, so the old price
        // always renders crossed out.
        helper.getView<TextView>(R.id.item_hot_picks_tv_old_price).paint.flags =
            Paint.STRIKE_THRU_TEXT_FLAG

        // In BaseViewHolder, setVisible(false) makes a view INVISIBLE and setGone(false) makes it
        // GONE. Each branch sets both lines, so a recycled holder never keeps another row's
        // divider state.
        if (homeHotItems==true){
            helper.setVisible(R.id.item_hot_picks_line, true)
            // Only the first row shows the extra leading line.
            if (helper.layoutPosition == 0) {
                helper.setVisible(R.id.item_hot_picks_line1, true)
            }else{
                helper.setGone(R.id.item_hot_picks_line1, false)
            }
        }else{
            helper.setGone(R.id.item_hot_picks_line1, false)
            helper.setGone(R.id.item_hot_picks_line, false)
        }
        val bean = item
        val image: String? = bean.image
        val store: HotPicksBean.DataBean.Store? = bean.store
        // The item's own image is preferred, and the store image is the fallback. If both are
        // empty, no load is started.
        if (!image.isNullOrEmpty())
            iv.loadUrl(image, R.drawable.shape_image_gray_bg)
        else if (store!=null) {
            val image2: String? = store.image
            if (!image2.isNullOrEmpty()) iv.loadUrl(image2, R.drawable.shape_image_gray_bg)
        }
        if (store!=null) helper.setText(R.id.item_hot_picks_tv_name, store.name)
        helper.setText(R.id.item_hot_picks_tv_content, bean.title)

        //是否展示优惠券
        val fatCouponPrice: String? = bean.fatCouponPrice
        if (!fatCouponPrice.isNullOrEmpty()) {
            val price: String? = bean.price
            if (!price.isNullOrEmpty()) {
                if (fatCouponPrice.toDouble() != 0.0) {
                    // This is a string comparison, so "10" and "10.00" count as different here
                    // even though they are equal in value.
                    if (fatCouponPrice != price) {
                        helper.setVisible(R.id.item_hot_picks_lr_precent, true)
                        // This is the percentage saved. For example, price "100" and coupon "75"
                        // give 100 * (1 - 0.75) = 25.0, which is passed through RegixUtil.integer
                        // and prefixed with "-".
                        val percent =
                            100 * (1 - fatCouponPrice
                                .toDouble() / price.toDouble()
                                    )
                        helper.setText(
                            R.id.item_hot_picks_tv_precent,
                            "-" + RegixUtil.integer(
                                percent.toString()
                                                   )
                                      )
                    } else {
                        helper.setGone(R.id.item_hot_picks_lr_precent, false)
                    }
                } else {
                    helper.setGone(R.id.item_hot_picks_lr_precent, false)
                }
            } else {
                helper.setGone(R.id.item_hot_picks_lr_precent, false)
            }
        } else {
            helper.setGone(R.id.item_hot_picks_lr_precent, false)
        }


        // The symbol is reset to visible on each bind because showDifferentPrice2 hides it for
        // out-of-stock items, and a recycled holder would otherwise keep it hidden.
        helper.setVisible(R.id.item_hot_picks_tv_symbol, true)
        if (!fatCouponPrice.isNullOrEmpty()) {
            if (fatCouponPrice.toDouble() != 0.0) {

                val s: String = RegixUtil.roundTwo2(bean.fatCouponPrice)
                // Only the part before the first dot is measured. Six or more characters selects
                // the smaller size.
                val split: List<String> = s.split(".")
                val i = split[0].length
                val size = if (i >= 6) 9f else 11f
                // applyDimension with COMPLEX_UNIT_PX returns the size unchanged, so the label
                // ends up 9sp or 11sp.
                helper.getView<TextView>(R.id.item_hot_picks_tv_coupons).setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        size,
                        mContext.getResources().getDisplayMetrics()
                                                                         )
                                                                         )
                helper.setText(
                    R.id.item_hot_picks_tv_coupon,
                    RegixUtil.roundTwo2(bean.fatCouponPrice)
                              )
                // These defaults show the coupon group. The showDifferentPrice call below runs
                // afterwards and hides tv_coupons again in some of its branches, so this order
                // matters.
                helper.setGone(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, true)
                bean.showDifferentPrice(helper)
            } else {
                helper.setGone(R.id.item_hot_picks_lr_coupon, false)
                bean.showDifferentPrice2(helper)
            }
        } else {
            helper.setGone(R.id.item_hot_picks_lr_coupon, false)
            bean.showDifferentPrice2(helper)
        }

        // A missing commission rate hides the label, so a recycled row cannot show the previous
        // item's rate.
        val commissionRate: HotPicksBean.DataBean.SupplierRate.Rate? = bean.commissionRate
        if (commissionRate!=null) {
            val rate: String?
            rate = if (commissionRate.isDisableFirstOrderBonus) {
                commissionRate.rate
            } else {
                commissionRate.originalRate
            }
            // One specific store id always has its rate label hidden, whatever the rate.
            if (rate.isNullOrEmpty() || bean.store?.id == "5e90081a97ae8d00118d947a") {
                helper.setGone(R.id.item_hot_picks_tv_usd, false)
            } else {
                helper.setText(R.id.item_hot_picks_tv_usd, rate)
                helper.setVisible(R.id.item_hot_picks_tv_usd, true)
            }
        } else {
            helper.setGone(R.id.item_hot_picks_tv_usd, false)
        }
    }

    private fun setDifferenceTimer(difference: Long): String {
        val days = difference / (24 * 3600 * 1000)
        val hours = difference % (24 * 3600 * 1000) / (3600 * 1000)
        val minutes = difference % (24 * 3600 * 1000) % (3600 * 1000) / 60000
        val stringBuilder = StringBuilder()
        stringBuilder.append("Ending in ")
        if (days > 0) {
            val str =
                "<strong><myfont size='" + DensityUtil.sp2px(12f) + "px'>" + days + "</myfont></strong> d "
            stringBuilder.append(str)
        }
        if (hours > 0) {
            val str2 =
                "<strong><myfont size='" + DensityUtil.sp2px(12f) + "px'>" + hours + "</myfont></strong> h "
            stringBuilder.append(str2)
        }
        val str3 =
            "<strong><myfont size='" + DensityUtil.sp2px(12f) + "px'>" + minutes + "</myfont></strong> m "
        stringBuilder.append(str3)
        return stringBuilder.toString()
    }

    /**
     * Handles the case where a nonzero coupon price exists. It branches on which of price and
     * dealPrice are non-empty, then on string equality among price, dealPrice and fatCouponPrice.
     * It returns the helper from the last setter in the chosen branch.
     */
    private fun HotPicksBean.DataBean.showDifferentPrice(helper: BaseViewHolder): BaseViewHolder {
        if (!price.isNullOrEmpty() && !dealPrice.isNullOrEmpty()) {
            // When all three strings match, there is no markdown to show, so only the coupon
            // figure appears with the two price views made invisible.
            return if (price == dealPrice && dealPrice == fatCouponPrice) {
                LogUtil.eSuper("showDifferentPrice1")
                helper.setVisible(R.id.item_hot_picks_tv_old_price, false)
                helper.setVisible(R.id.item_hot_picks_tv_price, false)
                helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, false)
                helper.setText(
                    R.id.item_hot_picks_tv_coupon,
                    RegixUtil.roundTwo2(dealPrice)
                              )
            } else if (dealPrice == fatCouponPrice) {
                // If the deal price equals the coupon price, the struck-through original price
                // appears beside the coupon figure.
                LogUtil.eSuper("showDifferentPrice2")
                helper.setText(
                    R.id.item_hot_picks_tv_old_price,
                    "$" + RegixUtil.roundTwo2(price)
                              )
                helper.setGone(R.id.item_hot_picks_tv_price, false)
                helper.setVisible(R.id.item_hot_picks_tv_old_price, true)
                helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, false)
                helper.setText(
                    R.id.item_hot_picks_tv_coupon,
                    RegixUtil.roundTwo2(dealPrice)
                              )
            } else if (price == dealPrice) {
                // If the price equals the deal price but differs from the coupon price, the
                // old-price view shows dealPrice, and the grey tv_price is hidden.
                LogUtil.eSuper("showDifferentPrice3")

                helper.setTextColor(
                    R.id.item_hot_picks_tv_price,
                    ContextCompat.getColor(mContext, R.color.FF999999)
                                   )
                helper.setText(
                    R.id.item_hot_picks_tv_old_price,
                    "$" + RegixUtil.roundTwo2(dealPrice)
                              )
                helper.setVisible(R.id.item_hot_picks_tv_old_price, true)
                helper.setGone(R.id.item_hot_picks_tv_price, false)
            } else {
                // When all three prices differ, dealPrice goes in grey in tv_price and price goes
                // in the struck-through view, leaving the coupon group as convert set it.
                LogUtil.eSuper("showDifferentPrice4")

                helper.setTextColor(
                    R.id.item_hot_picks_tv_price,
                    ContextCompat.getColor(mContext, R.color.FF999999)
                                   )
                helper.setText(
                    R.id.item_hot_picks_tv_price,
                    "$" + RegixUtil.roundTwo2(dealPrice)
                              )
                helper.setText(
                    R.id.item_hot_picks_tv_old_price,
                    "$" + RegixUtil.roundTwo2(price)
                              )
                helper.setVisible(R.id.item_hot_picks_tv_price, true)
                helper.setGone(R.id.item_hot_picks_tv_old_price, true)
            }
        }
        else if (price.isNullOrEmpty() && !dealPrice.isNullOrEmpty()) {
            // With no list price, only dealPrice can be compared against the coupon price. The
            // old-price text is also blanked so it doesn't keep a recycled value.
            return if (dealPrice == fatCouponPrice) {
                LogUtil.eSuper("showDifferentPrice5")
                helper.setVisible(R.id.item_hot_picks_tv_old_price, false)
                helper.setGone(R.id.item_hot_picks_tv_price, false)
                helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, false)
                helper.setText(
                    R.id.item_hot_picks_tv_coupon,
                    RegixUtil.roundTwo2(dealPrice)
                              )
                helper.setText(
                    R.id.item_hot_picks_tv_old_price,
                    ""
                              )
            } else {
                LogUtil.eSuper("showDifferentPrice6")
                helper.setTextColor(
                    R.id.item_hot_picks_tv_price,
                    ContextCompat.getColor(mContext, R.color.FF999999)
                                   )
                helper.setText(
                    R.id.item_hot_picks_tv_price,
                    "$" + RegixUtil.roundTwo2(dealPrice)
                              )
                helper.setVisible(R.id.item_hot_picks_tv_price, true)
                helper.setGone(R.id.item_hot_picks_tv_old_price, false)
            }
        } else {
            // This branch is reached whenever dealPrice is empty. price may then be empty too, and
            // it is still passed to roundTwo2.
            LogUtil.eSuper("showDifferentPrice7")
            helper.setTextColor(
                R.id.item_hot_picks_tv_price,
                ContextCompat.getColor(mContext, R.color.FF999999)
                               )
            helper.setText(R.id.item_hot_picks_tv_price, "$" + RegixUtil.roundTwo2(price))
            helper.setVisible(R.id.item_hot_picks_tv_price, true)
            return helper.setGone(R.id.item_hot_picks_tv_old_price, false)
        }
    }

    /**
     * Handles the case with no usable coupon price. The coupon slot then carries the deal price,
     * or the list price when there is no deal price, and the struck-through view shows the list
     * price only when it differs.
     */
    private fun HotPicksBean.DataBean.showDifferentPrice2(helper: BaseViewHolder): BaseViewHolder {
        return if (!price.isNullOrEmpty() && !dealPrice.isNullOrEmpty()) {
            if (price == dealPrice) {
                // A deal price equal to price that parses to 0 is shown as "Out of stock" with the
                // currency symbol hidden. dealPrice must be numeric here.
                if (dealPrice.toDouble()==0.0){
                    helper.setGone(R.id.item_hot_picks_tv_symbol, false)
                    helper.setText(R.id.item_hot_picks_tv_coupon, "Out of stock")
                }else{
                    helper.setText(
                        R.id.item_hot_picks_tv_coupon,
                        RegixUtil.roundTwo2(dealPrice)
                    )
                }
                LogUtil.eSuper("showDifferentPrice8")
                helper.setVisible(R.id.item_hot_picks_tv_price, false)
                helper.setVisible(R.id.item_hot_picks_tv_old_price, false)
                helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, false)
            } else {
                // If the prices differ, this shows dealPrice in the coupon slot with price struck
                // through beside it.
                LogUtil.eSuper("showDifferentPrice9")
                helper.setGone(R.id.item_hot_picks_tv_price, false)
                helper.setVisible(R.id.item_hot_picks_tv_old_price, true)
                helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
                helper.setGone(R.id.item_hot_picks_tv_coupons, false)
                helper.setText(
                    R.id.item_hot_picks_tv_coupon,
                    RegixUtil.roundTwo2(dealPrice)
                              )
                helper.setText(
                    R.id.item_hot_picks_tv_old_price,
                    "$" + RegixUtil.roundTwo2(price)
                              )
            }
        }
        else if (price.isNullOrEmpty() && !dealPrice.isNullOrEmpty()) {
            // With no list price, the deal price is shown alone.
            LogUtil.eSuper("showDifferentPrice10")
            helper.setVisible(R.id.item_hot_picks_tv_price, false)
            helper.setVisible(R.id.item_hot_picks_tv_old_price, false)
            helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
            helper.setGone(R.id.item_hot_picks_tv_coupons, false)
            helper.setText(R.id.item_hot_picks_tv_coupon, RegixUtil.roundTwo2(dealPrice))
        } else {
            // This branch covers an empty deal price, and price may also be empty.
            LogUtil.eSuper("showDifferentPrice11")
            helper.setVisible(R.id.item_hot_picks_tv_price, false)
            helper.setVisible(R.id.item_hot_picks_tv_old_price, false)
            helper.setVisible(R.id.item_hot_picks_lr_coupon, true)
            helper.setGone(R.id.item_hot_picks_tv_coupons, false)
            helper.setText(R.id.item_hot_picks_tv_coupon, RegixUtil.roundTwo2(price))
        }
    }
}
