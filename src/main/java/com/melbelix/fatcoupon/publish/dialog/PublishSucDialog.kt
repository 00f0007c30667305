/*
 * Centered confirmation dialog shown after publishing, with a single confirm button. Tapping it
 * dismisses the dialog and then runs the optional callBack set by the caller.
 */
package com.melbelix.fatcoupon.publish.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class PublishSucDialog : BaseDialogFragment() {

    var callBack: (() -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Width is three quarters of the screen, for example 810px on a 1080px screen, and height
        // wraps the content.
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        // Dismisses before invoking callBack, so the callback runs after the dialog has been asked
        // to close.
        this.view?.findViewById<TextView>(R.id.dialog_publish_tv_confirm)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_publish_suc
    }

}
