/*
 * Shows the about screen, where the back image closes the activity and a label shows the app
 * version.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.home.viewmodel.HomeViewModel
import com.sysavik.mudule_base.utils.SystemUtil

class AboutActivity: BaseViewModelActivity<HomeViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.frg_account_about
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).setOnClickListener { finish() }
        // The label reads "Versions " followed by the local version name that SystemUtil returns
        // for mContext.
        findViewById<TextView>(R.id.account_about_tv_version).text =
            "Versions " + SystemUtil.getLocalVersionName(mContext)
    }

}
