// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/stores/CategoryDetailActivity.kt is excluded.
package com.melbelix.fatcoupon.stores

import com.melbelix.fatcoupon.base.BaseActivity

class CategoryDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
