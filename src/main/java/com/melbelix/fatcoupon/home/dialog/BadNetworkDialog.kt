/*
 * Shows a centered notice dialog with an OK button that dismisses it and then runs callBack, and a
 * close icon that only dismisses it.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 * 网络差的用户
 */
class BadNetworkDialog : BaseDialogFragment() {
    var callBack: (() -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Width is the screen width less 40dp, leaving a 20dp margin on each side of the centered
        // window; on a 1080px screen at density 3 that is 1080 - 120 = 960px.
        window.setLayout(
            SystemUtil.getScreenWidth() - DensityUtil.dp2px(40.0f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_bad_network_tv_ok)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }

        view?.findViewById<ImageView>(R.id.dialog_coupon_iv_close)?.clickWithTrigger {
            // Closing this way skips callBack, so only the OK button notifies the caller.
            dismiss()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_bad_network
    }
}
