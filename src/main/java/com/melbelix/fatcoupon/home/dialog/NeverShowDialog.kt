/*
 * Bottom-anchored, full-width dialog with two buttons. The confirm button reports true through
 * callBack and then dismisses. The cancel button, the back key and an outside tap all dismiss
 * without calling callBack.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger

class NeverShowDialog : BaseDialogFragment() {
    /**
     * Only ever invoked with true, and only before dismissal. Callers learn of a cancel only by
     * the callback not firing.
     */
    var callBack: ((isCance:Boolean)->Unit)? = null
    override fun getLayoutResource(): Int {
        return R.layout.dialog_never_show
    }

    override fun initWindow(window: Window) {
        window.apply {
            setDimAmount(0.6f)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
            setWindowAnimations(R.style.DialogBottomAnim)
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.dialog_never_tv_not).clickWithTrigger {
            callBack?.invoke(true)
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.dialog_never_tv_cancel).clickWithTrigger {  dismiss() }
    }
}
