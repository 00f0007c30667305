// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/me/MineFragment.kt is excluded.
package com.melbelix.fatcoupon.me

import com.melbelix.fatcoupon.base.BackMainFragment

class MineFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
