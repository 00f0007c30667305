/*
 * Shows a centered, dimmed confirmation dialog that is three quarters of the screen wide. Cancel
 * only dismisses it. Confirm dismisses it and then runs the optional callBack set by the caller.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class EmailSubDialog : BaseDialogFragment() {

    /**
     * Set by the caller before the confirm button is tapped. If it is null, confirm only closes
     * the dialog.
     */
    var callBack: (() -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Integer math, so a 1080-pixel-wide screen gives 1080 * 3 / 4 = 810 pixels. The height
        // wraps the content.
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_email_sub_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
        // The dialog is dismissed before the callback runs, so the callback's work happens after
        // the close has started.
        view?.findViewById<TextView>(R.id.dialog_email_sub_tv_confirm)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_email_sub
    }


}
