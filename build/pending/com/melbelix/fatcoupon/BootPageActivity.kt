// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/BootPageActivity.kt is excluded.
package com.melbelix.fatcoupon

import android.content.Context
import com.melbelix.fatcoupon.base.BaseActivity

class BootPageActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0

    companion object {
        fun start(context: Context, isSelect: Boolean) {}
        fun start(context: Context, isHome: Int) {}
    }
}
