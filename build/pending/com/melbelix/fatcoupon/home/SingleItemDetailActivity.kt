// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/SingleItemDetailActivity.kt is excluded.
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.base.BaseActivity

class SingleItemDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
