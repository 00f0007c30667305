/*
 * Shows a centred confirmation dialog two thirds of the screen wide. Its message and
 * confirm-button label come from the fragment arguments "tip" and "communityIndex". Confirm
 * dismisses the dialog and then invokes callBack. Cancel only dismisses.
 */
package com.melbelix.fatcoupon.community.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_warrning.*

class WarrningDialog : BaseDialogFragment() {

    var callBack: (() -> Unit)? = null


    override fun getLayoutResource(): Int {
        return R.layout.dialog_warrning
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f) //设置背景透明度
        // Multiplying before dividing keeps integer precision, e.g. a 1080 px wide screen gives
        // 1080 * 2 / 3 = 720 px.
        window.setLayout(SystemUtil.getScreenWidth() * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT) //宽度为屏幕的三分之二
        window.setGravity(Gravity.CENTER) //设置对话框位置居中

        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim) //设置窗口动画风格
    }

    override fun initView() {
        super.initView()
        // Without arguments, the message and button label keep whatever the layout defines.
        val bundle = arguments
        bundle?.let {
            val content = it.getString("tip") ?: ""
            // A missing key reads as 0, which matches no branch, so the label is left unchanged;
            // here 3 means Delete and 4 means Flag.
            val index = it.getInt("communityIndex")
            when (index) {
                1 -> {
                    dialog_warrning_tv_ok.text = "Block"
                }
                2 -> {
                    dialog_warrning_tv_ok.text = "Hide"
                }
                3 -> {
                    dialog_warrning_tv_ok.text = "Delete"
                }
                4 -> {
                    dialog_warrning_tv_ok.text = "Flag"
                }
            }
            dialog_warrning_tv_content.text = content

        }

        dialog_warrning_tv_cancel.clickWithTrigger {
            dismiss()
        }
        dialog_warrning_tv_ok.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }
    }

}
