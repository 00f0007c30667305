/*
 * Sends a password-reset request for an email address through ForgetPwdViewModel.getForgetEmail
 * and shows a success state when the LiveData result is non-null. The Send button, tip text and
 * success views are shared state touched by three handlers. The click handler validates the
 * address and shows loading, the observer stops loading and shows success, and the text watcher
 * resets everything on each edit.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.viewmodel.ForgetPwdViewModel
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.extend.clickWithTrigger

class ForgetPwdActivity : BaseViewModelActivity<ForgetPwdViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.login_create_tv_sign).clickWithTrigger {
            val email = findViewById<EditText>(R.id.forget_pwd_ed_email).text.toString()
            // An address that fails isEmailDigit shows the tip and returns before showLoading, so
            // no request is sent.
            if(!StringUtils.isEmailDigit(email)){
                findViewById<TextView>(R.id.login_create_tv_tip).visibility = View.VISIBLE
                return@clickWithTrigger
            }
            findViewById<TextView>(R.id.login_create_tv_tip).visibility = View.GONE
            showLoading()
            viewModel.getForgetEmail(email)
        }
        // stopLoading runs for every emission, including null, which clears the loader without
        // showing success.
        viewModel.forgetEmailData.observe(this){
            stopLoading()
            it?.let {
                findViewById<TextView>(R.id.login_create_tv_mailbox).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.login_create_iv_suc).visibility = View.VISIBLE
                // Clearing the label after success leaves the button blank until the user edits
                // the field, when afterTextChanged restores "Send".
                findViewById<TextView>(R.id.login_create_tv_sign).text = ""
            }
        }
        findViewById<EditText>(R.id.forget_pwd_ed_email).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Any edit hides the success views, so an earlier success never stays next to a
            // changed address.
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.login_create_tv_sign).text = "Send"
                findViewById<ImageView>(R.id.login_create_iv_suc).visibility = View.GONE
                findViewById<TextView>(R.id.login_create_tv_mailbox).visibility = View.GONE
                // An empty field disables Send and gives it the not-clickable background, so an
                // empty address cannot reach validation.
                if (s.toString().isNotEmpty()) {
                    findViewById<TextView>(R.id.login_create_tv_sign).isEnabled = true
                    findViewById<TextView>(R.id.login_create_tv_sign).setBackgroundResource(R.drawable.shape_login_4dp)
                }else{
                    findViewById<TextView>(R.id.login_create_tv_sign).isEnabled = false
                    findViewById<TextView>(R.id.login_create_tv_sign).setBackgroundResource(R.drawable.shape_btn_not_click_4dp)
                }
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.act_forget_pwd
    }
}
