/*
 * A centered prompt that reuses the gift card layout and fills its title and two buttons with
 * payment-setup wording from code, replacing any text the layout defines. Cancel only dismisses
 * it, while the yes button dismisses it and then runs callBack, which takes no arguments. The
 * window setup matches the other centered dialogs: 75% of screen width, height wrapping the
 * content, dim 0.6, and closable by an outside tap.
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

class PaymentSettingDialog : BaseDialogFragment() {

    override fun initView() {
        super.initView()
        // Each text is set with !!, so the layout must contain all three ids, or initView throws a
        // NullPointerException.
        view?.findViewById<TextView>(R.id.gift_card_tv_title)!!.text =
            "You haven't set up any payment methods yet. Payment method is required for redeeming cash."
        view?.findViewById<TextView>(R.id.gift_card_tv_cancel)!!.text =
            "Cancel"

        view?.findViewById<TextView>(R.id.gift_card_tv_yes)!!.text =
            "Setting"

        view?.findViewById<TextView>(R.id.gift_card_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
        view?.findViewById<TextView>(R.id.gift_card_tv_yes)?.clickWithTrigger {
            dismiss()
            // The dialog is already dismissed when the callback runs, so whatever callBack opens
            // appears after this prompt closes.
            callBack?.let { it() }
        }

    }

    override fun getLayoutResource() = R.layout.dialog_gift_card

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(
            (SystemUtil.getScreenWidth() * 0.75).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    var callBack: (() -> Unit)? = null

}
