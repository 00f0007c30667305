/*
 * A centred prompt that asks the user to verify their email, with its title text set in code.
 * Cancel closes it, and confirm closes it and then runs the caller's optional callBack.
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

class VerifyEmailDialog : BaseDialogFragment(){

    override fun getLayoutResource(): Int =
        R.layout.dialog_email_sub

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.6f)
            // Multiplying before dividing keeps integer precision. For example, 1081 * 3 = 3243
            // and 3243 / 4 truncates to 810, three quarters of the screen width.
            setLayout(SystemUtil.getScreenWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    var callBack:(()->Unit)? = null

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_email_sub_tv_title)?.apply {
            // This text replaces whatever the layout declares for the title, and the newline
            // splits it into a heading line and an explanation line.
            text = "Verify your email\nIn order to ensure the security of your account, we will send a certified email to your email."
        }

        view?.findViewById<TextView>(R.id.dialog_email_sub_tv_cancel)?.apply {
            clickWithTrigger {
                dismiss()
            }
        }
        view?.findViewById<TextView>(R.id.dialog_email_sub_tv_confirm)?.apply {
            clickWithTrigger {
                // The callback runs only on confirm and only after the dialog is gone, so a null
                // callBack just closes the dialog.
                dismiss()
                callBack?.invoke()
            }
        }
    }

}
