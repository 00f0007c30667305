/*
 * Shows a centered sign-up dialog that collects an email and a password and hands them to the
 * caller through callBack. initWindow sizes and styles the window, and initView relabels the
 * layout, builds two tappable text lines and wires the buttons. The handlers read callBack only
 * when tapped, so the caller can set it any time before the user taps. A non-empty email and
 * password produce callBack(email, hashed password), while tapping the sign-in line dismisses the
 * dialog and produces callBack with two empty strings.
 */
package com.melbelix.fatcoupon.me.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil

class SignUpDialog : BaseDialogFragment() {

    /**
     * Receives (email, password hash) from the login button, or two empty strings from the sign-in
     * line; when null, taps only dismiss or do nothing.
     */
    var callBack: ((String, String) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        // Width is the screen width minus a 38 dp margin and height is three quarters of the
        // screen; the multiply comes before the integer divide, so a 2400 px tall screen gives
        // 2400 * 3 / 4 = 1800 px.
        window.setLayout(
            SystemUtil.getScreenWidth() - DensityUtil.dp2px(38f),
            SystemUtil.getScreenHeight() * 3 / 4
        )
        window.setGravity(Gravity.CENTER)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun getLayoutResource(): Int = R.layout.dialog_sign_in

    override fun initView() {
        super.initView()
        val ssBuilder1 = SpannableStringBuilder()

        ssBuilder1.append("By joining, I agree to Savvyshop's ")

        ssBuilder1.append("Privacy Policy.")
        // Offsets 35 to 50 cover exactly the appended "Privacy Policy." text, because the first
        // string is 35 characters long and the second is 15; changing either string means moving
        // these numbers.
        ssBuilder1.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext!!, R.color.FF4D75FD)
            }

            // Opens WebPolicyActivity with the policy address and page title passed as the "url"
            // and "title" extras.
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "https://www.savvyshop.example/policy")
                bundle.putString("title", "Privacy Policy")
                intent.putExtras(bundle)
                startActivity(intent)
            }
        }, 35, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_tip).movementMethod =
            LinkMovementMethod()
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_tip).text = ssBuilder1
        // The forgot view is hidden and the login button and title are relabeled, so the layout's
        // sign-in ids serve the sign-up flow.
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_forgot).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_login).text =
            "Sign up with Email"
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_title).text = "Sign up"

        val ssBuilder2 = SpannableStringBuilder()
        ssBuilder2.append("Already a member? ")
        ssBuilder2.append("Sign In")
        // Offsets 18 to 25 cover "Sign In", since "Already a member? " is 18 characters and "Sign
        // In" is 7.
        ssBuilder2.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext!!, R.color.FF4D75FC)
            }

            override fun onClick(widget: View) {

            }
        }, 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_sign_up).movementMethod =
            LinkMovementMethod()
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_sign_up).text = ssBuilder2

        requireView().findViewById<ImageView>(R.id.dialog_sign_in_iv_close).clickWithTrigger {
            dismiss()
        }
        // Checked shows the password as plain text, and unchecked masks it again.
        requireView().findViewById<CheckBox>(R.id.dialog_sign_in_cb_pwd)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    requireView().findViewById<EditText>(R.id.dialog_sign_in_ed_pwd).transformationMethod =
                        HideReturnsTransformationMethod.getInstance()
                } else {
                    requireView().findViewById<EditText>(R.id.dialog_sign_in_ed_pwd).transformationMethod =
                        PasswordTransformationMethod.getInstance()
                }
            }

        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_login).clickWithTrigger {
            val email =
                requireView().findViewById<EditText>(R.id.dialog_sign_in_ed_email).text.toString()
            val pwd =
                requireView().findViewById<EditText>(R.id.dialog_sign_in_ed_pwd).text.toString()
            // An empty email or password returns without calling back or dismissing, so the dialog
            // stays open; no format check is made here.
            if (email.isEmpty()) return@clickWithTrigger
            if (pwd.isEmpty()) return@clickWithTrigger
            // The password is handed on as its MD5 hash
            callBack?.invoke(email, RegixUtil.md5Decode32(pwd))
        }

        // Dismisses first, then calls back with two empty strings, which the login button can
        // never send because it rejects an empty email.
        requireView().findViewById<TextView>(R.id.dialog_sign_in_tv_sign_up).clickWithTrigger {
            dismiss()
            callBack?.invoke("", "")
        }
    }
}
