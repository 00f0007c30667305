// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/deals/DealsFragment.kt is excluded.
package com.melbelix.fatcoupon.deals

import com.melbelix.fatcoupon.base.BackMainFragment

class DealsFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
