/*
 * Shows a consent text with two tappable links and blocks the user until they pick agree or not
 * agree. initView builds the text in a SpannableStringBuilder and marks two ranges as
 * ClickableSpans. Each span opens WebPolicyActivity with a "url" extra. The two buttons dismiss
 * the dialog and report the choice through callBack. Because the span positions are fixed
 * character offsets, they depend on the exact wording of the leading strings appended first.
 */
package com.melbelix.fatcoupon.home.dialog

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil

class PrivacyPolicyDialog : BaseDialogFragment() {
    /**
     * Receives true from the agree button and false from the not-agree button, each time after the
     * dismiss has been requested. It is not called any other way, since the dialog cannot be
     * cancelled.
     */
    var callBack: ((isAgree:Boolean)->Unit)? = null
    override fun getLayoutResource(): Int {
        return R.layout.dialog_privacy_policy
    }

    override fun initWindow(window: Window) {
        window.apply {
            setDimAmount(0.6f)
            // Fixed size of three quarters of the screen width by two thirds of its height, for
            // example 810 by 1280 on a 1080 by 1920 screen. A long text therefore has to fit or
            // scroll inside the layout.
            setLayout(SystemUtil.getScreenWidth() * 3 / 4, SystemUtil.getScreenHeight() * 2 / 3)
            setGravity(Gravity.CENTER)
            // Both outside taps and the back key are disabled, so the two buttons are the only way
            // out.
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = false
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }


    override fun initView() {
        super.initView()
        val ssb = SpannableStringBuilder()
        // The strings are appended in order, so offsets add up. The first string is 39 characters,
        // "Privacy Policy " covers 39 to 54, "and " covers 54 to 58, and "Terms of Use " covers 58
        // to 71. Editing any of these strings requires moving the setSpan ranges below.
        ssb.append("\tWelcome to ShopSaver! We will use our ",
            "Privacy Policy ",
            "and ",
            "Terms of Use ",
            "to help you understand the services we provide.\n\n" +
                    "\tClick the ‘Agree’ button means that you have agreed to the following agreements.\n\n" +
                    "\t1.In order to provide our products, ShopSaver collects information that you share directly with us when you use our Website, Extension, or Mobile App. Though you don’t have to, you can choose to provide your email to set up an account with us. You can also set up your profile with your name and other info for a more personalized experience. ShopSaver also collects technical information about your device and use of ShopSaver to make sure that our products are working correctly. The information we collect is geared to providing ShopSaver members with a better way to shop online and to help us develop, improve, and market our services.\n\n" +
                    "\t2.We collect information that we believe can help us save our users time and money. This does not include, and we do not collect, any information from your search engine history, emails, or from websites that are not retail sites. We also do not collect any bank or credit card information.\n\n" +
                    "\t3.We know how important your personal data is to you, so we will never sell it. We’ll only share it with your consent or in ways you’d expect (as we explain here). That means we will share your data if needed to complete your purchase, with businesses who help us operate ShopSaver, or if we are legally required to do so.\n\n" +
                    "\t4.The security of your information is important to us. We have a team dedicated to protecting your information and have put in place physical, electronic, and procedural safeguards. These measures include limiting access, using encryption, testing for vulnerabilities, advanced malware detection, employing pseudonymization and anonymization techniques, and more. You provide us with information at your own risk. ShopSaver only retains information about you as long as you keep using ShopSaver. We’ll also keep information if we need it to meet our legal obligations and to defend against legal inquiries.\n\n")

        // Covers "Privacy Policy " including its trailing space. A tap starts WebPolicyActivity
        // with the page address under the "url" key.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "https://www.shop-saver.example/policy")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            // super applies ClickableSpan's default link styling, then the colour is overwritten
            // with the app colour resource, so only the colour changes.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(mContext, R.color.FFF54E51)
                ds.isFakeBoldText = false
            }
        }, 39, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Same behaviour and styling as the first span, but it covers "Terms of Use " and passes a
        // different address.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(mContext, WebPolicyActivity::class.java)
                val bundle = Bundle()
                bundle.putString("url", "https://shop-saver.example/terms")
                intent.putExtras(bundle)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)

                ds.color = ContextCompat.getColor(mContext, R.color.FFF54E51)
                ds.isFakeBoldText = false
            }
        }, 58, 71, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.dialog_privacy_policy_tv_content).movementMethod = LinkMovementMethod();//要写，不然不响应点击事件
        requireView().findViewById<TextView>(R.id.dialog_privacy_policy_tv_content).text = ssb
        // dismissAllowingStateLoss avoids an exception if the click lands after the host state was
        // saved. The callback then runs with the agreement result.
        requireView().findViewById<TextView>(R.id.dialog_privacy_policy_tv_agree).clickWithTrigger {
            dismissAllowingStateLoss()
            callBack?.invoke(true)
        }
        // Declining also closes the dialog first, then reports false, leaving the caller to decide
        // what happens next.
        requireView().findViewById<TextView>(R.id.dialog_privacy_policy_tv_not_agree).clickWithTrigger {
            dismissAllowingStateLoss()
            callBack?.invoke(false)
        }
    }
}
