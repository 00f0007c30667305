/*
 * Bottom dialog that deletes the user's account after the password is entered. initWindow sizes
 * and places the window, initView builds the warning text, a forgot-password link, a show-password
 * toggle and the buttons, and onResume focuses the password field and opens the keyboard. Pressing
 * delete sends the hashed password as JSON through Api.apiService.userDelete; success dismisses
 * the dialog and reports true through callBack, while a failure only shows a toast. The request's
 * subscription lives in compositeDisposable and is disposed when the view is destroyed.
 */
package com.melbelix.fatcoupon.me.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.content.Intent

import androidx.core.content.ContextCompat

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.ForgetPwdActivity
import com.melbelix.fatcoupon.me.bean.DeleteAccountBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.google.gson.Gson
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil

import io.reactivex.disposables.CompositeDisposable

import okhttp3.MediaType
import okhttp3.RequestBody

class DeleteAccountDialog: BaseDialogFragment() {

    /**
     * Holds the userDelete subscription so onDestroyView can dispose it and no result handler runs
     * after the view is gone.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun getLayoutResource(): Int {
        return R.layout.dialog_delete_account
    }

    override fun initWindow(window: Window) {
        // 背景灰度透明值
        window.setDimAmount(0.6f)
        // 宽度为屏幕宽,高度自适应
        window.setLayout(SystemUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置显示 位置,左上角:Gravity.LEFT | Gravity.TOP
        window.setGravity(Gravity.BOTTOM)
        // 设置触摸dialog 外部 dialog 关闭
        dialog?.setCanceledOnTouchOutside(true)
        // 触摸回退按钮 True dialog取消
        setCancelable(true)
        // 添加动画
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun onResume() {
        super.onResume()
        // Runs 500 ms after resume, and the field is looked up again inside with null-safe calls
        // because the dialog may already be closed when the delay ends.
        view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)?.postDelayed({
            view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)?.requestFocus()
            //打开软键盘
            val inputManager = view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)?.context
                ?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            inputManager?.toggleSoftInput(0, InputMethodManager.SHOW_FORCED)
        }, 500)

    }

    override fun initView() {
        super.initView()

        // The first sentence, with its trailing space, is 67 characters and the second is 31, so
        // the span range 67 to 98 covers exactly the second sentence; changing either text means
        // changing these offsets, and an end past the text length makes setSpan throw.
        var builder = SpannableStringBuilder()
        builder.append("Delete account and all personal info including cash back earnings. ")
        builder.append("This action cannot be reversed.")
        builder.setSpan(object : ClickableSpan() {
            // The click does nothing; the span only recolors the warning sentence and removes its
            // underline.
            override fun onClick(widget: View) {}
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // 设置去掉 下划线
                ds.color = ContextCompat.getColor(mContext,R.color.FFF54E51)
                ds.isUnderlineText = false
            }
        }, 67, 98, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The !! throws if the fragment has no view when initView runs.
        view?.findViewById<TextView>(R.id.dialog_delete_tv_tip)!!.movementMethod = LinkMovementMethod()
        view?.findViewById<TextView>(R.id.dialog_delete_tv_tip)!!.text = builder

        // 点击事件
        var builder3 = SpannableStringBuilder()
        builder3.append("Forgot password?")
        builder3.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Opens the password reset screen from the dialog's host context while the dialog
                // stays open.
                var intent = Intent(mContext, ForgetPwdActivity::class.java)
                startActivity(intent)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FF969899)
            }
        }, 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        view?.findViewById<TextView>(R.id.dialog_delete_tv_forgot)!!.movementMethod = LinkMovementMethod()
        view?.findViewById<TextView>(R.id.dialog_delete_tv_forgot)!!.text = builder3


        // Checked shows the password as plain text and unchecked masks it again, without changing
        // the entered text.
        view?.findViewById<CheckBox>(R.id.dialog_delete_cb_pwd)!!.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked){
                //密码可见
                view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                //密码不可见
                view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)!!.transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        view?.findViewById<TextView>(R.id.dialog_delete_tv_cancel)?.clickWithTrigger {
            dismiss()
        }

        view?.findViewById<TextView>(R.id.dialog_delete_tv_dl)?.clickWithTrigger {

            val pwd = view?.findViewById<EditText>(R.id.dialog_delete_ed_pwd)!!.text.toString()
            // An empty password ignores the click and sends no request.
            if (pwd.isEmpty())
                return@clickWithTrigger

            val param2 = DeleteAccountBean()
            // The body carries the result of md5Decode32 on the password, not the typed text.
            param2.password = RegixUtil.md5Decode32(pwd)
            val body2 = RequestBody.create(
                MediaType.parse("application/json"), Gson()
                    .toJson(param2)
            )

            Api.apiService.userDelete(body2).excuted(
                compositeDisposable, {
                    // dismissAllowingStateLoss is used because the response can arrive after the
                    // host saved its state, when a plain dismiss would throw.
                    dismissAllowingStateLoss()
                    callBack?.invoke(true)
                },
                onHandleError = { errorCode, errorMsg ->
                    ToastUtil.showShort(errorMsg)
                })
        }
    }

    override fun onDestroyView() {
        // Disposing before super.onDestroyView cancels a pending delete request so its handlers
        // cannot touch a destroyed view.
        compositeDisposable.dispose()
        super.onDestroyView()
    }

    /**
     * Set by the caller before the dialog is shown; this class invokes it only with true, after
     * the delete succeeds.
     */
    var callBack: ((Boolean) -> Unit)? = null
}
