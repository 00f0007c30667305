/*
 * Shows a small centered info dialog whose title and body explain one balance figure, chosen by
 * the type passed to the constructor. initWindow sets up a dimmed window three quarters of the
 * screen wide. initView fills in the text for types 1 to 3 and wires the OK button to dismiss.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class TranHistoryDialog(private var type: Int = 0) : BaseDialogFragment() {

    var callBack: (() -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.4f)
        // Width is three quarters of the screen, e.g. 1080 * 3 / 4 = 810 px, and the height wraps
        // the content.
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun getLayoutResource(): Int = R.layout.dialog_tran_history

    override fun initView() {
        super.initView()
        // Type 0, the default, or any value other than 1, 2 or 3 leaves the title and body as the
        // layout defines them.
        if (type == 1) {
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_title).text = "Account Balance"
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_content).text = "A total of available and ${getString(R.string.lower_approved)} cash back, bonuses and adjustments."
        } else if (type == 2) {
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_title).text = getString(R.string.capital_approved)
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_content).text = "This includes cashbacks that we are awaiting retailer confirmation as well as bonuses that have yet to be earned."
        } else if (type == 3) {
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_title).text = "Payable"
            requireView().findViewById<TextView>(R.id.dialog_tran_tv_content).text = "This is the amount of cashback that is available for withdrawal."
        }
        requireView().findViewById<TextView>(R.id.dialog_tran_tv_ok).clickWithTrigger {
            dismiss()
        }
    }
}
