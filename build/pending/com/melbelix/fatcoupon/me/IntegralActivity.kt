// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/me/IntegralActivity.kt is excluded.
package com.melbelix.fatcoupon.me

import com.melbelix.fatcoupon.base.BaseActivity

class IntegralActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
