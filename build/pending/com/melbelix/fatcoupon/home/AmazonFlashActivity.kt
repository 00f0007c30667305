// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/AmazonFlashActivity.kt is excluded.
package com.melbelix.fatcoupon.home

import com.melbelix.fatcoupon.base.BaseActivity

class AmazonFlashActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
