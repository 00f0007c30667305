/*
 * A full-width sheet anchored to the bottom of the screen with a bottom animation, built from the
 * contract email layout. Tapping the phone text view dismisses the sheet and passes that view's
 * current text to callBack as a String. The cancel view only dismisses it.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger

class PhoneDialog : BaseDialogFragment() {

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_ce_tv_phone)?.clickWithTrigger {
            dismiss()
            callBack?.let {
                // The text is read at tap time, so callers get whatever text that view shows then.
                it(view?.findViewById<TextView>(R.id.dialog_ce_tv_phone)!!.text.toString())
            }
        }
        view?.findViewById<TextView>(R.id.dialog_ce_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
    }

    override fun getLayoutResource() = R.layout.dialog_contract_email

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Full width and content height, so together with the BOTTOM gravity set next it sits as a
        // sheet along the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    var callBack: ((String) -> Unit)? = null

}
