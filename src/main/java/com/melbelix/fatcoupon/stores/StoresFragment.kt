/*
 * Hosts the stores tab: it loads NewVersionStore1Fragment into home_fl_container only when that
 * child is missing, so restored state gets no duplicate.
 */
package com.melbelix.fatcoupon.stores

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class StoresFragment : BackMainFragment() {
    override fun initView() {
        super.initView()
        if (findChildFragment(NewVersionStore1Fragment::class.java) == null) {
            loadRootFragment(R.id.home_fl_container, NewVersionStore1Fragment())
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }
}
