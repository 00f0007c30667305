// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/price_alert/PriceAlertContentActivity.kt is excluded.
package com.melbelix.fatcoupon.price_alert

import com.melbelix.fatcoupon.base.BaseActivity

class PriceAlertContentActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
