/*
 * A centred yes/no prompt that asks the user to confirm an exchange. Cancel only closes it, while
 * Confirm closes it and then invokes callBack, which is the only way the caller learns of the
 * choice.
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

class RedeemCodeConfirmDialog : BaseDialogFragment() {
    /**
     * If left null, a Confirm tap only dismisses the dialog.
     */
    var callBack: (() -> Unit)? = null
    override fun initWindow(window: Window) {
        window.setDimAmount(0.4f)
        // Width is the screen width less 48dp, and the height wraps the content.
        window.setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(48f), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun getLayoutResource(): Int = R.layout.dialog_redeem_open_pay

    override fun initView() {
        super.initView()
        // The title and the open-button text are set in code, replacing whatever the layout
        // defines.
        view?.findViewById<TextView>(R.id.redeem_pay_tv_title)!!.text = "Do you confirm the exchange?"
        view?.findViewById<TextView>(R.id.deal_redeem_pay_tv_open)!!.text = "Confirm"
        view?.findViewById<TextView>(R.id.deal_redeem_pay_tv_cancel)?.clickWithTrigger{
            dismissAllowingStateLoss()
        }
        // Dismissal runs before callBack, so the caller's work starts while this dialog is already
        // closing.
        view?.findViewById<TextView>(R.id.deal_redeem_pay_tv_open)?.clickWithTrigger{
            dismissAllowingStateLoss()
            callBack?.invoke()
        }
    }
}
