/*
 * Asks the user whether to apply coupons, in a centred dialog that shows a coupon count, an
 * optional back price and an animation. Apply dismisses and reports true, and close dismisses and
 * reports false. onDestroyView also reports false whenever the view is torn down, so listeners get
 * a false after every dismissal.
 */
package com.melbelix.fatcoupon.home.dialog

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

class CouponUseDialog (
    private val backPrice: String? = null
) : BaseDialogFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.dialog_coupon_use
    }

    var callBack: ((Boolean) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(40f), WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(false)
        // Back presses cancel the dialog, but outside touches do not.
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        // The count comes from the "coupon_num" argument, not the constructor; with no arguments,
        // the layout's text stays.
        arguments?.let {
            view?.findViewById<TextView>(R.id.dialog_coupon_tv_num)?.text = it.getString("coupon_num")
        }
        view?.findViewById<ImageView>(R.id.dialog_coupon_iv_close)?.clickWithTrigger {
            this.dismiss()
            callBack?.invoke(false)
        }
        view?.findViewById<TextView>(R.id.dialog_tv_apply)?.clickWithTrigger {
            this.dismiss()
            callBack?.invoke(true)
        }
        // The back row appears only for a non-empty backPrice.
        if (!backPrice.isNullOrEmpty()) {
            view?.findViewById<LinearLayout>(R.id.dialog_lr_back)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.dialog_tv_back)?.text = backPrice
        }
        view?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)?.setAnimation("apply_coupon.json")
        view?.findViewById<LottieAnimationView>(R.id.lottieAnimationView)?.playAnimation()
    }

    /**
     * Runs after any dismissal, including Apply, so a listener sees true followed by false, or
     * false twice after close.
     */
    override fun onDestroyView() {
        callBack?.invoke(false)
        super.onDestroyView()
    }
}
