/*
 * Hosts the alert list by loading a single AlertContentFragment into home_fl_container, reusing
 * the frg_home layout.
 */
package com.melbelix.fatcoupon.alert

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.home.viewmodel.HomeViewModel

class AlertFragment:BaseFragment<HomeViewModel>(){

    override fun initView() {
        super.initView()
        // This check keeps a second AlertContentFragment from being stacked when one is already
        // attached.
        if (findChildFragment(AlertContentFragment::class.java)==null){
            loadRootFragment(R.id.home_fl_container,AlertContentFragment())
        }
    }

    override fun getLayoutRes(): Int = R.layout.frg_home
}
