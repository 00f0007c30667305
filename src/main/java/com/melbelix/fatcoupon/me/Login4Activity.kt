/*
 * Runs sign-up on the same act_login3 layout as Login3Activity. It hides the password-recovery
 * link, relabels the button Continue, and submits through requestRegister instead of a login. The
 * captcha cycle is the same: a refresh tap spins the icon and calls captchaCode, and the
 * captchaCodeData observer stops the spin and stores captchaId for the next submit. Closing,
 * pressing back or tapping the "Log in" link each call setResult(11) before finishing.
 * Login3Activity's launcherCallback turns that result into a captcha refresh.
 */
package com.melbelix.fatcoupon.me

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.viewmodel.MineViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.act_login3.*

class Login4Activity : BaseViewModelActivity<MineViewModel>() {

    private var objectAnimator: ObjectAnimator? = null
    private var captchaId = ""
    // True between a refresh tap and the next captchaCodeData delivery, blocking duplicate captcha
    // requests and animator restarts.
    private var isRotate: Boolean = false
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        login_iv_close.clickWithTrigger {
            // setResult has to come before finish for the code to reach the caller's result
            // callback.
            setResult(11)
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }

        login_tv_home.clickWithTrigger {
            startActivity(Login1Activity::class.java)
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }

        login_tv_pwd.visibility = View.GONE
        login_tv_home.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // Set in code because the layout is shared with the login screen.
        login_tv_btn.text = "Continue"

        val builder = SpannableStringBuilder()
        builder.append("Already a member? ")
        builder.append("Log in")

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {

                //设置方法的返回值：有效的值
                setResult(11)
                finish()
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                ds.isFakeBoldText = true;
            }
        }
        // Offsets 18..24 cover exactly "Log in": "Already a member? " is 18 characters and "Log
        // in" adds 6.
        builder.setSpan(clickableSpan, 18, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        login_tv_gt.movementMethod = LinkMovementMethod()
        login_tv_gt.text = builder

        login_tv_btn.clickWithTrigger {
            val email = login_ed_email.text.toString()
            val pwd = login_ed_pwd.text.toString()
            val code = login_ed_code.text.toString()
            if (email.isNotEmpty() && pwd.isNotEmpty() && code.isNotEmpty()){
                // Registration is sent only when email, password and code are all non-empty;
                // otherwise the tap is ignored silently.
                requestRegister(email,pwd,code,captchaId)
            }
        }

        login_iv_code_rotate.clickWithTrigger {

            if (!isRotate){
                if (objectAnimator == null){
                    // Animates from the current rotation to 360 each 1000 ms cycle, repeating
                    // until paused or cancelled.
                    objectAnimator = ObjectAnimator.ofFloat(login_iv_code_rotate, "rotation", 360f)
                    objectAnimator?.duration = 1000
                    objectAnimator?.repeatCount = ValueAnimator.INFINITE
                    objectAnimator?.start()
                }else{
                    objectAnimator?.resume()
                }

                showLoading()
                viewModel.captchaCode()
                isRotate = true
            }
        }

        // Clears isRotate and pauses the spin for every delivery. A null response leaves the old
        // captchaId and image in place.
        viewModel.captchaCodeData.observe(this, Observer {
            isRotate = false
            objectAnimator?.pause()
            stopLoading()
            if (it != null){
                captchaId = it.captchaId
                login_rv_code.setImageBitmap(SystemUtil.stringToBitmap(it.captchaCode))
            }
        })

        // A null result fetches a new captcha for the next attempt. A non-null one flags a data
        // refresh and restarts from BootPageActivity.
        loginSucInfo = {
            if (it!= null){
                MyApplication.refreshData = true
                BootPageActivity.start(mContext, true)
            }else{
                viewModel.captchaCode()
            }

        }


        // Initial captcha load on open, without the spinning icon.
        viewModel.captchaCode()
    }

    override fun onBackPressedSupport() {
        setResult(11)
        finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }

    override fun onDestroy() {

        // Stops the infinitely repeating animator. No result launcher is registered here, so there
        // is nothing to unregister.
        objectAnimator?.cancel()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login3
    }

}
