/*
 * Shows toasts through the ToastUtils library, and both methods ignore empty messages. Each one
 * sets the library's view and gravity before showing its toast, so every call replaces whatever
 * layout the other method set last.
 */
package com.melbelix.fatcoupon.utils

import android.view.Gravity
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.hjq.toast.ToastUtils
import com.sysavik.mudule_base.utils.DensityUtil

object ToastUtil {

    /**
     * 短时间toast
     */
    fun showShort(message: CharSequence) {
        if (message.isNotEmpty()) {
            ToastUtils.setView(R.layout.view_toast_coustom)
            ToastUtils.setGravity(Gravity.BOTTOM, 0, DensityUtil.dp2px(60f))
            ToastUtils.show(message)
        }
    }

    /**
     * This is the centered variant. It writes the message into toast_point_tv in the point layout.
     */
    fun showPoint(message: CharSequence) {
        if (message.isNotEmpty()) {
            ToastUtils.setView(R.layout.view_toast_point)
            ToastUtils.getView().findViewById<TextView>(R.id.toast_point_tv).text = message
            ToastUtils.setGravity(Gravity.CENTER, 0, 0)
            ToastUtils.show(message)
        }
    }
}
