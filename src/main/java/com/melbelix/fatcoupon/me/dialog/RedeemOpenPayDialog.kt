/*
 * A centred confirmation dialog that asks the user to open a payment option before redeeming. The
 * cancel button only closes it, while the open button closes it and then runs the optional
 * callBack that the caller assigns.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class RedeemOpenPayDialog : BaseDialogFragment(){

    override fun getLayoutResource(): Int =
        R.layout.dialog_redeem_open_pay

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.4f)
            // The width is the screen width minus 48dp, leaving 24dp on each side. For example, a
            // 1080px screen where dp2px(48F) gives 144 yields a 936px window whose height follows
            // its content.
            setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(48F), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    var callBack:(()->Unit)? = null

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.deal_redeem_pay_tv_cancel)?.apply {
            clickWithTrigger {
                // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
                // if the click lands after the host has saved its state.
                dismissAllowingStateLoss()
            }
        }
        view?.findViewById<TextView>(R.id.deal_redeem_pay_tv_open)?.apply {
            clickWithTrigger {
                dismissAllowingStateLoss()
                // The callback runs after dismissal, so anything it opens is not stacked under
                // this dialog.
                callBack?.invoke()
            }
        }
    }

}
