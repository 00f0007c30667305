/*
 * Shows a centred app-update prompt whose behaviour depends on the status in the "update_bean"
 * argument. Status "-20" hides the ignore button and divider, relabels the action "Update" and
 * blocks cancelling; status "-10" records the current time under "update_time" and allows
 * cancelling. The update button only runs callBack, while ignore dismisses.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.UpdateVersionBean
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SpUtil2
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_update_version.*

class UpdateVersionDialog : BaseDialogFragment() {
    var callBack:(()->Unit)? = null
    override fun getLayoutResource() = R.layout.dialog_update_version

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.6F)
            // Integer arithmetic gives three quarters of the screen, e.g. 1080 * 3 / 4 = 810 px.
            setLayout(SystemUtil.getScreenWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    override fun initView() {
        super.initView()
            dialog?.setCanceledOnTouchOutside(false)
        // Without arguments, or with a null bean or empty status, neither branch runs and the
        // layout's default buttons remain.
        if (arguments != null) {
            val bean = arguments!!.getParcelable<UpdateVersionBean>("update_bean")
            if (!bean?.status.isNullOrEmpty()) {
                if (bean?.status == "-20") {
                    //强制更新
                    dialog_update_tv_ignore.visibility = View.GONE
                    dialog_update_line.visibility = View.GONE
                    dialog_update_tv_app.text = "Update"
                    isCancelable = false
                } else if (bean?.status == "-10") {
                    // The timestamp is written every time the dialog is set up with status "-10".
                    SpUtil2.getInstance().commit("update_time", System.currentTimeMillis())
                    isCancelable = true

                }
            }
        }

        dialog_update_tv_ignore.clickWithTrigger { dismiss() }
        // This button does not dismiss the dialog; what happens next is left to the caller's
        // callback.
        dialog_update_tv_app.clickWithTrigger {
            callBack?.let { it() }
        }
    }
}
