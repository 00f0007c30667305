/*
 * Hosts the home screen's container and loads NewVersionHome1Fragment as its root.
 */
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class HomeFragment : BackMainFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }

    override fun initView() {
        super.initView()
        // Skips loading when that child already exists, so no duplicate is added.
        if (findChildFragment(NewVersionHome1Fragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, NewVersionHome1Fragment())
        }
    }
}
