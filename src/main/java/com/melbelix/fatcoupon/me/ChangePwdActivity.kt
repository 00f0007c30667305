/*
 * Changes the logged-in user's password from three hidden input fields. On save, the fields are
 * checked, and then the old and new values go through RegixUtil.md5Decode32 and are sent as Gson
 * JSON to ChangePwdViewModel.getUpdatePwd. Errors appear in a ChangePwdErrorPopup dropped below
 * the header. A non-null updatePwdData result logs the user out and closes the screen.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.bean.UpdatePwdBean
import com.melbelix.fatcoupon.me.popup.ChangePwdErrorPopup
import com.melbelix.fatcoupon.me.viewmodel.ChangePwdViewModel
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.widget.ChangeTextBg
import com.google.gson.Gson
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil

class ChangePwdActivity : BaseViewModelActivity<ChangePwdViewModel>() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // The save button comes first, followed by the three password fields it is tied to.
        ChangeTextBg.setBtnData(
            findViewById<TextView>(R.id.change_pwd_tv_save),
            findViewById(R.id.change_pwd_tv_current),
            findViewById(R.id.change_pwd_tv_new),
            findViewById(R.id.change_pwd_tv_confirm)
        )
        //设置密码为不可见字符
        findViewById<EditText>(R.id.change_pwd_tv_current).setTransformationMethod(
            PasswordTransformationMethod.getInstance()
        )
        findViewById<EditText>(R.id.change_pwd_tv_new).setTransformationMethod(
            PasswordTransformationMethod.getInstance()
        )
        findViewById<EditText>(R.id.change_pwd_tv_confirm).setTransformationMethod(
            PasswordTransformationMethod.getInstance()
        )
        findViewById<TextView>(R.id.change_pwd_tv_save).clickWithTrigger {
            // A new popup is built and sized on every save tap, before any error tip is chosen.
            var changePwdErrorPopup = ChangePwdErrorPopup().setContext(mContext)
            changePwdErrorPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            changePwdErrorPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            changePwdErrorPopup.apply()
            val mcurrent = findViewById<EditText>(R.id.change_pwd_tv_current).text.toString()
            val mnew = findViewById<EditText>(R.id.change_pwd_tv_new).text.toString()
            val mconfirm = findViewById<EditText>(R.id.change_pwd_tv_confirm).text.toString()
            // The mismatch check runs first. For example, a new value of "abc123" with a confirm
            // value of "abc124" shows tip 1 and never reaches isLetterDigit.
            if (mconfirm != mnew) {
                changePwdErrorPopup.changeErrorTip(1)
                changePwdErrorPopup.showAsDropDown(
                    findViewById<LinearLayout>(R.id.change_pwd_lr_header)
                )
                return@clickWithTrigger
            } else {
                // All three values must pass StringUtils.isLetterDigit. If any one fails, tip 3 is
                // shown and nothing is sent.
                if (StringUtils.isLetterDigit(mcurrent) && StringUtils.isLetterDigit(mnew) && StringUtils.isLetterDigit(
                        mconfirm
                    )
                ) {
                    val mUpdatePwdBean = UpdatePwdBean()
                    mcurrent.apply { mUpdatePwdBean.oldPassword = RegixUtil.md5Decode32(this) }
                    // At this point confirm equals new, so hashing it gives the same newPassword
                    // that hashing new would.
                    mconfirm.apply { mUpdatePwdBean.newPassword = RegixUtil.md5Decode32(this) }

                    val gson = Gson()
                    // The loading shown here is cleared by stopLoading in the updatePwdData
                    // observer below, whatever the result.
                    showLoading()
                    viewModel.getUpdatePwd(gson.toJson(mUpdatePwdBean))
                } else {
                    changePwdErrorPopup.changeErrorTip(3)
                    changePwdErrorPopup.showAsDropDown(
                        findViewById<LinearLayout>(R.id.change_pwd_lr_header)
                    )
                    return@clickWithTrigger
                }
            }
        }
        viewModel.updatePwdData.observe(this, Observer {
            stopLoading()
            // A null result only clears loading and leaves the screen open. A non-null one logs
            // out through UserLoginBiz before finishing.
            if (it != null) {
                UserLoginBiz.getInstance().logout()
                finish()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.act_change_pwd
    }
}
