// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/stores/StoresFragment.kt is excluded.
package com.melbelix.fatcoupon.stores

import com.melbelix.fatcoupon.base.BackMainFragment

class StoresFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
