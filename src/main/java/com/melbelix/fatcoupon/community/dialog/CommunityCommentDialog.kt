/*
 * Shows a full-width comment input sheet at the bottom of the screen, focuses its text field and
 * opens the soft keyboard as soon as the view is set up. The post button hands the typed text to
 * callBack, which must be assigned before the user taps post. Empty input is ignored. A logged-out
 * user gets an empty string and the dialog stays open.
 */
package com.melbelix.fatcoupon.community.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.view_community_comment.*

class CommunityCommentDialog : BaseDialogFragment() {
    // Receives the typed text on a successful post, or "" when the user is not logged in; callers
    // can tell these apart by emptiness because empty input never reaches this callback.
    var callBack: ((String) -> Unit)? = null

    override fun getLayoutResource(): Int {
        return R.layout.view_community_comment
    }

    override fun initWindow(window: Window) {
        // A dim amount of 0 leaves the screen behind the sheet undarkened.
        window.setDimAmount(0f) //设置背景透明度
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //宽度铺满，高度自适应
        window.setGravity(Gravity.BOTTOM) //设置对话框位置在底部
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim) //设置窗口动画风格
    }

    override fun initView() {
        super.initView()
        community_detail_ed_comment.isFocusable = true//可编辑
        community_detail_ed_comment.isFocusableInTouchMode = true;//可编辑
        // Focus is requested before showSoftInput so the keyboard opened below attaches to this
        // field.
        community_detail_ed_comment.requestFocus();
        val imm = community_detail_ed_comment.context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(community_detail_ed_comment, 0)

        community_detail_tv_post.clickWithTrigger {
            val postStr = community_detail_ed_comment.text.toString()

            // Only a zero-length string is rejected; whitespace-only text still passes.
            if (postStr.isEmpty()) return@clickWithTrigger

            // 未登录时回调空字符串，由调用方处理登录
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                callBack?.invoke("")
                return@clickWithTrigger
            }

            // The dialog is dismissed before the callback runs, so the callback sees it already
            // closing.
            dismiss()
            callBack?.invoke(postStr)
        }
    }
}
