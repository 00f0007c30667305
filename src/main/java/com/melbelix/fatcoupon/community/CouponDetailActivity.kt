/*
 * Shows the coupon detail layout and wires its back button to close the screen; nothing else here
 * reads the view model or handles other input.
 */
package com.melbelix.fatcoupon.community

import android.os.Bundle
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.community.viewmodel.CouponDetailViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.act_coupon_detail.*

class  CouponDetailActivity : BaseViewModelActivity<CouponDetailViewModel>(){


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        this.id_image_back.clickWithTrigger {
            finish()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_coupon_detail
    }

}
