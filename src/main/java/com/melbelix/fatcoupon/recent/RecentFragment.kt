/*
 * Hosts RecentContentFragment in home_fl_container, adding it only when no such child fragment
 * exists yet, so it is never loaded twice.
 */
package com.melbelix.fatcoupon.recent

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class RecentFragment : BackMainFragment() {

    override fun initView() {
        super.initView()
        if (findChildFragment(RecentContentFragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, RecentContentFragment())
        }
    }

    override fun getLayoutRes(): Int = R.layout.frg_home

}
