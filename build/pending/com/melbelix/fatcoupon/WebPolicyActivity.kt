// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/WebPolicyActivity.kt is excluded.
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.base.BaseActivity

class WebPolicyActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
