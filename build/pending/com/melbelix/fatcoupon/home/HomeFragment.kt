// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/HomeFragment.kt is excluded.
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.base.BackMainFragment

class HomeFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
