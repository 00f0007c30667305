/*
 * Form with a website field and a code field. ChangeTextBg ties the submit button's look to both
 * EditTexts. A tap shows a success toast and closes the screen only when both fields hold text.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.ChangeTextBg
import com.sysavik.mudule_base.extend.clickWithTrigger

class SubmitCouponActivity :BaseActivity(){
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // The spread operator passes the two EditTexts to setBtnData as varargs.
        ChangeTextBg.setBtnData((findViewById<TextView>(R.id.submit_tv_btn)), *arrayOf(findViewById<EditText>(R.id.submit_ed_web),findViewById<EditText>(R.id.submit_ed_code)))
        findViewById<TextView>(R.id.submit_tv_btn).clickWithTrigger {
            val webStr = findViewById<EditText>(R.id.submit_ed_web).text.toString()
            val reviewCodeStr = findViewById<EditText>(R.id.submit_ed_code).text.toString()
            // If either field is empty, the tap does nothing.
            if(webStr.isNotEmpty()&&reviewCodeStr.isNotEmpty()){
                ToastUtil.showShort("Success!")
                finish()
            }

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.act_submit_coupon
    }

}
