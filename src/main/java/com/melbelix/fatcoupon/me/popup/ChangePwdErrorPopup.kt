/*
 * Shows a red password error tip that closes itself when a two-second countdown reaches zero.
 * initAttributes sets the layout and lets a touch outside close it. initViews finds the text view
 * and starts the countdown. changeErrorTip picks one of three messages, but only after initViews
 * has found the text view; before that the ?. calls skip the assignment.
 */
package com.melbelix.fatcoupon.me.popup

import android.view.View
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.sysavik.mudule_base.network.RxManager
import com.sysavik.mudule_base.popup.BasePopup
import com.sysavik.mudule_base.utils.RxCountDownUtil

class ChangePwdErrorPopup : BasePopup<ChangePwdErrorPopup>() {

    private var error_tv_tip: TextView? = null
    private val rxManager = RxManager()
    var callBack: (() -> Unit)? = null

    override fun onDismiss() {
        super.onDismiss()
        // Disposing here stops the countdown subscription, so it does not call dismiss again after
        // the popup has closed.
        rxManager.dispose()
    }

    override fun initAttributes() {
        setContentView(mContext, R.layout.view_red_error_tip)
        setAnimationStyle(R.style.DialogTopAnim)
        //点击外部隐藏。
        setFocusAndOutsideEnable(true)
    }

    override fun initViews(view: View?, popup: ChangePwdErrorPopup) {
        error_tv_tip = view?.findViewById(R.id.error_tv_tip)

        // 2秒 倒计时 结束后自动关闭
        rxManager.add(RxCountDownUtil
                .countdown(2)
                .subscribe {
                    if (it == 0) {
                        dismiss()
                    }
                })
    }

    fun changeErrorTip(errorType:Int){
        // Any type other than 1, 2 or 3 leaves the current text unchanged.
        when(errorType){
            1 -> { // type == 1  新密码与重复密码不一致
                error_tv_tip?.text = "Password do not match"
            }
            2 ->{ // type == 2  旧密码输入有错
                error_tv_tip?.text = "Your old password was entered incorrectly. Please try again"
            }
            3 -> { // type == 3  密码长度错误
                error_tv_tip?.text = "Password must be 4-16 characters long"
            }
        }
    }
}
