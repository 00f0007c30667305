/*
 * Shows the result of a coupon attempt in a centred dialog that the user can only leave through
 * its buttons. The layout holds two sections: a discount section used when discount is non-null,
 * and a no-discount section otherwise. Within either section, coinNum and backPrice decide which
 * image, texts and animation appear. getLayoutResource names the layout, initWindow sets size, dim
 * and cancel rules, and initView fills the views and wires the buttons. The caller learns about
 * taps through callBack: true for share and false for the discount section's close or OK.
 */
package com.melbelix.fatcoupon.home.dialog

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class CouponDiscountDialog (
    private val discount: String? = null,
    private val coinNum: Int = 0,
    private val backPrice: String? = null
) : BaseDialogFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.dialog_coupon_discount
    }

    /**
     * Assigned by the caller after construction. It receives true from the share button, which
     * leaves the dialog open, and false from the discount section's close and OK buttons; the
     * no-discount section's buttons never call it.
     */
    var callBack: ((Boolean) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Width is screen width minus dp2px(40f): if that returns 120 on a 1080-pixel-wide screen,
        // the dialog is 960 pixels wide; height wraps the content.
        window.setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(40f), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        // With both outside touches and back presses blocked, only the buttons wired in initView
        // can close the dialog.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()

        // Any non-null discount, even an empty string, selects the discount section, whose
        // visibility is left as the layout sets it.
        if (discount != null) {
            //可用
            view?.findViewById<TextView>(R.id.dialog_discount_tv_money)?.text = "$${discount}"
            // The coin animation plays only when coins were earned; with coinNum 0 the Lottie view
            // keeps whatever the layout gives it.
            if (coinNum != 0) {
                view?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)?.setAnimation("coupon_money.json")
                view?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)?.playAnimation()
            }
            // A back price of "3.00" shows as "& 3.00"; a null or empty one leaves this view as
            // the layout defines it.
            if (!backPrice.isNullOrEmpty()) {
                view?.findViewById<TextView>(R.id.dialog_coupon_discount_tv_back)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.dialog_coupon_discount_tv_back)?.text = "& $backPrice"
            }
        } else {
            // Swaps the sections, then picks one of four cases from whether coinNum is non-zero
            // and backPrice is non-empty.
            view?.findViewById<LinearLayout>(R.id.dialog_not_discount_lr)?.visibility = View.VISIBLE
            view?.findViewById<LinearLayout>(R.id.dialog_discount_lr)?.visibility = View.GONE
            if (coinNum != 0 && !backPrice.isNullOrEmpty()) {
                view?.findViewById<ImageView>(R.id.dialog_not_discount_iv_bg)?.setImageResource(R.mipmap.icon_coupon_back)
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_back)?.text = "$backPrice"
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_back)?.visibility = View.VISIBLE
                // The flags overload needs API 24; older devices use the three-argument form. In
                // both, the br and b tags become a line break and bold text. The coin count in
                // this text is fixed and does not come from coinNum.
                val fromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("No promo codes needed.<br>You still earned <b>5 FC Coins</b> for testing codes.", Html.FROM_HTML_MODE_LEGACY, null, null)
                } else {
                    Html.fromHtml("No promo codes needed.<br>You still earned <b>5 FC Coins</b> for testing codes.", null, null)
                }
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_tip)?.text = fromHtml
            } else if (coinNum != 0 && backPrice.isNullOrEmpty()) {
                view?.findViewById<ImageView>(R.id.dialog_not_discount_iv_bg)?.setImageResource(R.mipmap.icon_default_coins)
                val fromHtml = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml("You already have the best price. No promo codes needed.<br>You still earned <b>5 FC Coins</b> for testing codes.", Html.FROM_HTML_MODE_LEGACY, null, null)
                } else {
                    Html.fromHtml("You already have the best price. No promo codes needed.<br>You still earned <b>5 FC Coins</b> for testing codes.", null, null)
                }
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_tip)?.text = fromHtml
            } else if (coinNum == 0 && !backPrice.isNullOrEmpty()) {
                view?.findViewById<ImageView>(R.id.dialog_not_discount_iv_bg)?.setImageResource(R.mipmap.icon_coupon_back)
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_back)?.text = "$backPrice"
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_back)?.visibility = View.VISIBLE
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_tip)?.text = "No promo codes needed."
            } else {
                view?.findViewById<ImageView>(R.id.dialog_not_discount_iv_bg)?.setImageResource(R.mipmap.hot_ballon)
                view?.findViewById<TextView>(R.id.dialog_not_discount_tv_tip)?.text = "You already have the best price. No promo codes needed."
            }
        }
        // This close and the check button below only dismiss and never invoke callBack.
        view?.findViewById<ImageView>(R.id.dialog_not_discount_iv_close)?.clickWithTrigger {
            dismiss()
        }
        view?.findViewById<ImageView>(R.id.dialog_discount_iv_close)?.clickWithTrigger {
            dismiss()
            callBack?.invoke(false)
        }
        view?.findViewById<TextView>(R.id.dialog_coupon_discount_tv_ok)?.clickWithTrigger {
            dismiss()
            callBack?.invoke(false)
        }
        // Share reports true without dismissing, so the caller decides whether the dialog closes.
        view?.findViewById<ImageView>(R.id.dialog_coupon_discount_lr_share)?.clickWithTrigger {
            callBack?.invoke(true)
        }
        view?.findViewById<TextView>(R.id.dialog_not_discount_tv_check)?.clickWithTrigger {
            dismiss()
        }
    }

}
