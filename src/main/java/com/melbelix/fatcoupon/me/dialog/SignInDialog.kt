/*
 * A centered sign-in dialog with email and password fields, a show-password checkbox and three
 * tappable text links for the privacy policy, password reset and sign-up. Login reads both fields
 * and stops without feedback if either is empty. Otherwise it hands the email and
 * RegixUtil.md5Decode32 of the password to callBack and leaves the dialog open. The sign-up text
 * closes the dialog and calls the same callBack with two empty strings, so that empty pair is what
 * separates it from a login.
 */
package com.melbelix.fatcoupon.me.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import androidx.core.content.ContextCompat
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.me.ForgetPwdActivity
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_sign_in.*

class SignInDialog: BaseDialogFragment() {
    var callBack : ((String, String) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Width is the screen width minus 38dp, and height is three quarters of the screen height
        // using integer division. For example, a 1080 by 2340 screen where dp2px(38f) gives 114
        // yields 966 wide and 1755 tall.
        window.setLayout(SystemUtil.getScreenWidth() - DensityUtil.dp2px(38f), SystemUtil.getScreenHeight() * 3 / 4 )
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_sign_in
    }

    override fun initView() {
        super.initView()
        val tipStr = SpannableStringBuilder()
        tipStr.append("By joining, I agree to FatCoupon's ")
        tipStr.append("Privacy Policy.")
        // Range 35..50 covers exactly "Privacy Policy.", because the first appended sentence is 35
        // characters and the second is 15. Changing either string shifts these bounds. A tap opens
        // WebPolicyActivity with url and title extras in a Bundle.
        tipStr.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "https://www.shop-deals.example/policy")
                bundle.putString("title", "Privacy Policy")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF4D75FD)
            }
        }, 35, 50, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE )
        // LinkMovementMethod is what lets the TextView pass taps to the ClickableSpan. Without it
        // the span would only change the text color.
        dialog_sign_in_tv_tip.movementMethod = LinkMovementMethod()
        dialog_sign_in_tv_tip.text = tipStr

        val forgotStr = SpannableStringBuilder()
        forgotStr.append("Forgot password?")
        forgotStr.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
                // Dismisses before starting ForgetPwdActivity, so this dialog is gone when the
                // reset screen opens.
                dismiss()
                startActivity(Intent(mContext, ForgetPwdActivity::class.java))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF3B3B3B)
            }
        }, 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog_sign_in_tv_forgot.movementMethod = LinkMovementMethod()
        dialog_sign_in_tv_forgot.text = forgotStr

        val signUpStr = SpannableStringBuilder()
        signUpStr.append("Not a member? ")
        signUpStr.append("Sign Up")
        signUpStr.setSpan(object : ClickableSpan(){
            override fun onClick(widget: View) {
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF4D75FC)
            }
        }, 14, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        dialog_sign_in_tv_sign_up.movementMethod = LinkMovementMethod()
        dialog_sign_in_tv_sign_up.text = signUpStr

        dialog_sign_in_iv_close.clickWithTrigger {
            dismiss()
        }
        dialog_sign_in_cb_pwd.setOnCheckedChangeListener{ compoundButton, b ->
            if(b){ //如果选中，显示密码
                dialog_sign_in_ed_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else { //否则隐藏密码
                dialog_sign_in_ed_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        dialog_sign_in_tv_login.clickWithTrigger {
            val email = dialog_sign_in_ed_email.text.toString()
            val pwd = dialog_sign_in_ed_pwd.text.toString()
            if(email.isEmpty()){
                return@clickWithTrigger
            }
            if(pwd.isEmpty()){
                return@clickWithTrigger
            }
            // callBack never receives the raw password, only the result of RegixUtil.md5Decode32.
            // The dialog is not dismissed here, so it stays open until the caller closes it.
            callBack?.invoke(email, RegixUtil.md5Decode32(pwd))
        }

        dialog_sign_in_tv_forgot.clickWithTrigger {

        }

        dialog_sign_in_tv_sign_up.clickWithTrigger {
            // Dismisses first and then signals sign-up with empty email and password. This differs
            // from login, which never sends an empty field.
            dismiss()
            callBack?.invoke("", "")
        }

    }
}
