/*
 * Hosts the community content: initView loads a CommunityContentFragment into home_fl_container
 * unless a child of that type already exists, so recreation adds no second copy.
 */
package com.melbelix.fatcoupon.community

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BackMainFragment

class CommunityFragment: BackMainFragment() {
    override fun getLayoutRes(): Int  = R.layout.frg_home

    override fun initView() {
        super.initView()
        val firstFragment = findChildFragment(CommunityContentFragment::class.java)
        if(firstFragment == null){
            loadRootFragment(R.id.home_fl_container, CommunityContentFragment())
        }
    }
}
