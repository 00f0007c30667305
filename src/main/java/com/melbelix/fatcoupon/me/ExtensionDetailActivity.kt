/*
 * Opens a screen that only shows the act_extension layout, and its back arrow closes the activity
 * through clickWithTrigger.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.sysavik.mudule_base.extend.clickWithTrigger

class ExtensionDetailActivity : BaseActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_extension
    }
}
