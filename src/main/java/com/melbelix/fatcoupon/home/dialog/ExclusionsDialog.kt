/*
 * Shows a fixed-content centred dialog from its layout; it adds no click handling, so only a tap
 * outside or the back key closes it.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

class ExclusionsDialog : BaseDialogFragment() {
    override fun getLayoutResource(): Int {
        return R.layout.dialog_exclusions
    }

    override fun initWindow(window: Window) {
        window.apply {
            setDimAmount(0.6f)
            // Width is the screen width minus 80dp, which leaves a 40dp margin on each side when
            // centred.
            setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(80f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }
}
