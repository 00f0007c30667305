/*
 * Container fragment that loads BrowseContentFragment into home_fl_container.
 */
package com.melbelix.fatcoupon.browse

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class BrowseFragment : BackMainFragment() {
    override fun initView() {
        super.initView()
        // Skips loading when the child already exists, so no second instance is added.
        if (findChildFragment(BrowseContentFragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, BrowseContentFragment())
        }
    }
    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }

}
