/*
 * Hosts MineContentFragment in home_fl_container, adding it as root only when no child of that
 * type exists, so a repeated initView does not stack a copy.
 */
package com.melbelix.fatcoupon.me

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class MineFragment :BackMainFragment(){


    override fun initView() {
        super.initView()
        if (findChildFragment(MineContentFragment::class.java) == null){
            loadRootFragment(R.id.home_fl_container,MineContentFragment())
        }

    }

    override fun getLayoutRes() = R.layout.frg_home
}
