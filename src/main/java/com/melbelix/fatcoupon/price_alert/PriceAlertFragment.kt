/*
 * Hosts PriceAlertContentFragment in the home container layout. It loads the content fragment as
 * the root child only when no instance is already attached.
 */
package com.melbelix.fatcoupon.price_alert

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class PriceAlertFragment : BackMainFragment() {

    override fun getLayoutRes(): Int = R.layout.frg_home

    override fun initView() {
        super.initView()
        if (findChildFragment(PriceAlertContentFragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, PriceAlertContentFragment())
        }
    }
}
