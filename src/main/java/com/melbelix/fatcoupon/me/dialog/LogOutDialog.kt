/*
 * A centered confirmation dialog, three quarters of the screen wide with a dimmed background, that
 * can also be closed by tapping outside or pressing back. The cancel view only dismisses it, while
 * the ok view dismisses it and then calls callBack with true. Callers must assign callBack before
 * the user taps ok, or the tap only closes the dialog.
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

class LogOutDialog : BaseDialogFragment() {

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_tip_tv_cancel)?.clickWithTrigger { dismiss() }
        view?.findViewById<TextView>(R.id.dialog_tip_tv_ok)?.clickWithTrigger {
            dismiss()
            callBack?.let {
                it(true)
            }
        }
    }



    override fun getLayoutResource() = R.layout.dialog_logout

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout((SystemUtil.getScreenWidth() * 0.75).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    /**
     * Receives true only. Closing through cancel, an outside tap or back never calls it, so a
     * missing call means not confirmed.
     */
    var callBack: ((Boolean) -> Unit)? = null


}
