/*
 * Shows a centred prompt offering to reload a page; its close icon or reload button dismisses it,
 * and reload also runs the caller-supplied callBack after dismissal.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_reload_page.*

class ReloadPageDialog : BaseDialogFragment() {
    var callBack:(()-> Unit)? = null
    override fun getLayoutResource() = R.layout.dialog_reload_page

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.6F)
            // The width is the screen width less dp2px(30f); with centre gravity that leaves half
            // of that margin on each side, e.g. 1080 px minus 90 px gives a 990 px dialog.
            setLayout(SystemUtil.getScreenWidth()-DensityUtil.dp2px(30f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // Touching outside does not close the dialog, but isCancelable = true still lets the
            // back key cancel it.
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = true
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    override fun initView() {
        super.initView()
        dialog_coupon_iv_close.clickWithTrigger { dismiss() }
        dialog_tv_reload.clickWithTrigger {
            // Dismiss runs before the callback, so the caller's reload starts with the dialog
            // already gone.
            dismiss()
            callBack?.let { it() }
        }
    }
}
