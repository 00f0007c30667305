/*
 * Centred tip dialog whose only action is an OK button that dismisses it. A tap outside or the
 * back key also closes it.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class PriceTipDialog : BaseDialogFragment() {
    override fun getLayoutResource(): Int {
        return R.layout.dialog_price_tip
    }

    override fun initWindow(window: Window) {
        window.apply {
            setDimAmount(0.6f)
            // Three quarters of the screen width, for example 810px on a 1080px screen, with
            // height from the content.
            setLayout(SystemUtil.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            dialog?.setCanceledOnTouchOutside(true)
            isCancelable = true
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.dialog_price_tv_ok).clickWithTrigger { dismiss() }
    }
}
