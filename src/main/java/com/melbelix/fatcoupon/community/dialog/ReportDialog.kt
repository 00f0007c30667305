/*
 * Shows a bottom action sheet for one piece of content whose owner id is userId. Each action row
 * dismisses the sheet and reports a code through callBack: 1 for block, 2 for hide, 3 for the flag
 * row. Cancel only dismisses. When the content belongs to the logged-in user, the flag row is
 * relabelled Delete.
 */
package com.melbelix.fatcoupon.community.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.dialog_report.*

class ReportDialog(var userId:String = "") : BaseDialogFragment() {

    var callBack: ((Int) -> Unit)? = null


    override fun getLayoutResource(): Int {
        return R.layout.dialog_report
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f) //设置背景透明度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //宽度铺满，高度自适应
        window.setGravity(Gravity.BOTTOM) //设置对话框位置在底部

        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim) //设置窗口动画风格
    }

    override fun initView() {
        super.initView()
        val loginInfoBean = UserLoginBiz.getInstance().readUserInfo()
        // 自己的内容显示删除
        if (userId == loginInfoBean?.data?.id) {
            dialog_report_tv_flag.text = "Delete"
        }
        dialog_report_tv_block.clickWithTrigger {
            dismiss()
            callBack?.invoke(1)
        }
        dialog_report_tv_hide.clickWithTrigger {
            dismiss()
            callBack?.invoke(2)
        }
        // Code 3 is sent whether this row reads Flag or Delete, so the receiver must decide which
        // action it means.
        dialog_report_tv_flag.clickWithTrigger {
            dismiss()
            callBack?.invoke(3)
        }
        dialog_report_tv_cancel.clickWithTrigger {
            dismiss()
        }
    }

}
