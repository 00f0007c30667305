// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/price_alert/PriceAlertFragment.kt is excluded.
package com.melbelix.fatcoupon.price_alert

import com.melbelix.fatcoupon.base.BackMainFragment

class PriceAlertFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
