/*
 * Shows the email, password and captcha sign-in screen and sends a login that carries the last
 * captchaId received. Captcha refreshes go out through MineViewModel.captchaCode and come back
 * through captchaCodeData, which stores captchaId and draws the image. A refresh tap starts the
 * rotation animator and sets isRorate, and the observer pauses the animator and clears isRorate.
 * The join link opens Login4Activity through resultLauncher, and launcherCallback fetches a new
 * captcha when that screen returns code 11. loginSucInfo decides what happens after a login result
 * arrives.
 */
package com.melbelix.fatcoupon.me

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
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

class Login3Activity : BaseViewModelActivity<MineViewModel>() {

    //用于处理返回结果的方法
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    // True from a refresh tap until captchaCodeData delivers, so repeated taps in that window
    // neither restart the animator nor send another captcha request.
    private var isRorate: Boolean = false
    // Created on the first refresh tap and afterwards only paused and resumed, so the icon
    // continues from its current angle instead of jumping back; cancelled in onDestroy.
    private var objectAnimator: ObjectAnimator? = null
    // Id of the latest captcha response, sent with requestLogin so it matches the image on screen;
    // stays empty until a response arrives.
    private var captchaId = ""
    // Set while a tap on the join link is being handled, so the text view's own click is skipped.
    private var isSpanClicked = false
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        //这个new  ActivityResultCallback 里面的泛型，是需要与 registerForActivityResult里面的泛型相同
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            launcherCallback
        )

        login_iv_close.clickWithTrigger {
            finish()
            overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
        }

        login_tv_home.clickWithTrigger {
            startActivity(Login1Activity::class.java)
            overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
        }

        login_tv_gt.clickWithTrigger {
            if (!isSpanClicked) {
                startActivity(Login4Activity::class.java)
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }
        }

        login_tv_pwd.clickWithTrigger {
            startActivity(ForgetPwdActivity::class.java)

        }
        login_tv_pwd.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        login_tv_home.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        val builder = SpannableStringBuilder()
        builder.append("Not a member? ")
        builder.append("Join Fatcoupon")

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                isSpanClicked = true
                // The flag is cleared through view.post rather than directly, so a click on
                // login_tv_gt coming from the same tap still finds it set.
                view.post { isSpanClicked = false }
                val intent = Intent(mContext, Login4Activity::class.java)
                resultLauncher.launch(intent)
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF606466)
                ds.isFakeBoldText = true;
            }
        }
        // Offsets 14..28 cover exactly "Join Fatcoupon": "Not a member? " is 14 characters and the
        // link text is another 14. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the link.
        builder.setSpan(clickableSpan, 14, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod routes taps in login_tv_gt to the ClickableSpan; without it the span
        // would only change how the text is drawn.
        login_tv_gt.movementMethod = LinkMovementMethod()
        login_tv_gt.text = builder

        login_tv_btn.clickWithTrigger {
            val email = login_ed_email.text.toString()
            val pwd = login_ed_pwd.text.toString()
            val code = login_ed_code.text.toString()
            // A login is sent only when all three fields are non-empty; otherwise the tap does
            // nothing and shows no message.
            if (email.isNotEmpty() && pwd.isNotEmpty() && code.isNotEmpty()){
                requestLogin(email,pwd,code,captchaId)
            }
        }

        login_iv_code_rotate.clickWithTrigger {
            if (!isRorate){
                if (objectAnimator == null){
                    // Given only an end value, the rotation runs from the view's current rotation,
                    // 0 on the first tap, to 360 over 1000 ms and repeats without end.
                    objectAnimator = ObjectAnimator.ofFloat(login_iv_code_rotate, "rotation", 360f)
                    objectAnimator?.duration = 1000
                    objectAnimator?.repeatCount = ValueAnimator.INFINITE
                    objectAnimator?.start()
                }else{
                    objectAnimator?.resume()
                }

                showLoading()
                viewModel.captchaCode()
                isRorate = true
            }
        }

        // Runs for both the startup request and refresh taps. It clears isRorate and pauses the
        // animator even when no animator was started. A null response keeps the previous captchaId
        // and image.
        viewModel.captchaCodeData.observe(this, Observer {
            isRorate = false
            objectAnimator?.pause()
            stopLoading()
            if (it != null){
                captchaId = it.captchaId
                login_rv_code.setImageBitmap(SystemUtil.stringToBitmap(it.captchaCode))
            }
        })

        // A non-null result marks data for refresh and opens BootPageActivity with true. A null
        // result requests a new captcha, so the image and captchaId are replaced before the next
        // attempt.
        loginSucInfo = {
            if (it!= null){
                MyApplication.refreshData = true
                BootPageActivity.start(mContext, true)
            }else{
                viewModel.captchaCode()
            }

        }

        // Loads the first captcha when the screen opens without spinning the icon. The observer
        // still calls stopLoading for it.
        viewModel.captchaCode()

    }

    override fun onBackPressedSupport() {
        finish()
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out)
    }

    override fun onDestroy() {
        // Releases the launcher registered in initView and stops the infinite animator so it no
        // longer drives the view after destruction.
        resultLauncher.unregister()
        objectAnimator?.cancel()
        super.onDestroy()
    }

    //定义回调逻辑：处理返回结果的方法
    //这个new  ActivityResultCallback 里面的泛型，是需要与 registerForActivityResult里面的泛型相同
    private val launcherCallback = ActivityResultCallback<ActivityResult> {
        // 11 is the code Login4Activity passes to setResult on close, back or its "Log in" link,
        // so coming back that way replaces this screen's captcha.
        if (it.resultCode == 11){
            viewModel.captchaCode()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_login3
    }

}
