// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/MainActivity.kt is excluded.
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.base.BaseActivity
import android.content.Context

class MainActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0

    companion object {
        fun startInstance(mContext: Context) {}
        fun startInstance(mContext: Context, register_login: Int) {}
    }
}
