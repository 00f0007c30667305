// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/recent/RecentFragment.kt is excluded.
package com.melbelix.fatcoupon.recent

import com.melbelix.fatcoupon.base.BackMainFragment

class RecentFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
