/*
 * Shows a bottom-anchored confirmation sheet whose prompt depends on typeShow, and reports a
 * confirmed removal through callBack. initWindow sizes, positions and animates the window, and
 * initView then sets the prompt and wires the remove and cancel buttons.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger

class AddAlertsDialog(private val typeShow: Int = 0) :
    BaseDialogFragment() {
    /**
     * Only ever invoked with true, from the remove button; the cancel button, back press or
     * outside touch dismiss without calling it.
     */
    var callBack: ((ret: Boolean) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()
        // Any typeShow other than 1 or 2, including the default 0, keeps the prompt text defined
        // in the layout.
        if (typeShow == 1) {
            view?.findViewById<TextView>(R.id.dialog_alert_tv_tip)?.text = "Remove Alerts?"
        } else if (typeShow == 2) {
            view?.findViewById<TextView>(R.id.dialog_alert_tv_tip)?.text =
                "Remove from your stores screen?"
        }

        view?.findViewById<TextView>(R.id.dialog_alert_tv_remove)?.clickWithTrigger {
            // The callback runs before dismiss, while the dialog's view is still attached.
            callBack?.invoke(true)
            dismiss()
        }

        view?.findViewById<TextView>(R.id.dialog_alert_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_add_alert
    }
}
