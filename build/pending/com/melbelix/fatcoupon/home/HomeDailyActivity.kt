// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/HomeDailyActivity.kt is excluded.
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.base.BaseActivity

class HomeDailyActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
