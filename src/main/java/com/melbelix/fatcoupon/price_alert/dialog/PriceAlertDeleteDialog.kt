/*
 * Confirmation dialog for deleting a deal alert, reusing the gift-card layout with its title and
 * button texts replaced. It is centred, three quarters of the screen wide, and can be closed by an
 * outside touch or back. Cancel only dismisses; Delete dismisses and then invokes callBack.
 */
package com.melbelix.fatcoupon.price_alert.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class PriceAlertDeleteDialog : BaseDialogFragment() {

    /**
     * Set before showing; if it is null, Delete just closes the dialog.
     */
    var callBack: (() -> Unit)? = null
    override fun getLayoutResource(): Int {
        return R.layout.dialog_gift_card
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Integer math: a 1080 px wide screen gives an 810 px window.
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.gift_card_tv_title).text =
            "Are you sure you want to delete this deal alert?"
        requireView().findViewById<TextView>(R.id.gift_card_tv_cancel).text = "Cancel"
        requireView().findViewById<TextView>(R.id.gift_card_tv_yes).text = "Delete"
        requireView().findViewById<TextView>(R.id.gift_card_tv_yes)
            .setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
        requireView().findViewById<TextView>(R.id.gift_card_tv_cancel).clickWithTrigger {
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.gift_card_tv_yes).clickWithTrigger {
            // Dismissed before the callback runs, so the callback's work starts after the dialog
            // closes.
            dismiss()
            callBack?.invoke()
        }

    }


}
