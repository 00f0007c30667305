/*
 * Hosts the deals screen and loads DealsCategoryFragment into home_fl_container only when
 * findChildFragment returns null for it, so no second copy is added.
 */
package com.melbelix.fatcoupon.deals

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class DealsFragment: BackMainFragment() {
    override fun initView() {
        super.initView()
        if (findChildFragment(DealsCategoryFragment::class.java) == null){
            loadRootFragment(R.id.home_fl_container, DealsCategoryFragment())
        }
    }
    override fun getLayoutRes(): Int {
        return R.layout.frg_home
    }
}
