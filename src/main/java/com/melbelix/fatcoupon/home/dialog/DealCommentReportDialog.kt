/*
 * Shows a yes/cancel confirmation dialog. Yes dismisses it and reports true through callBack, and
 * cancel only dismisses it, so callBack never receives false.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class DealCommentReportDialog : BaseDialogFragment() {

    var callBack: ((Boolean) -> Unit)? = null

    override fun getLayoutResource(): Int {
        return R.layout.dialog_deal_comment_report
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Integer arithmetic: a 1080-pixel screen gives 1080 * 3 / 4 = 810 pixels.
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()

        view?.findViewById<TextView>(R.id.deal_report_tv_cancel)?.clickWithTrigger {
            // dismissAllowingStateLoss lets the dialog close even after the host has saved its
            // state.
            this.dismissAllowingStateLoss()
        }
        view?.findViewById<TextView>(R.id.deal_report_tv_yes)?.clickWithTrigger {
            this.dismissAllowingStateLoss()
            callBack?.invoke(true)
        }

    }
}
