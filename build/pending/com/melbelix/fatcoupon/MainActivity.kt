// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/MainActivity.kt is excluded.
package com.melbelix.fatcoupon

import android.content.Context
import com.melbelix.fatcoupon.base.BackMainFragment
import com.melbelix.fatcoupon.base.BaseActivity

class MainActivity : BaseActivity(), BackMainFragment.OnBackToFirstListener {
    override fun getLayoutId(): Int = 0
    override fun onBackToFirstFragment() {}

    companion object {
        fun startInstance(mContext: Context) {}
        fun startInstance(mContext: Context, register_login: Int) {}
        fun startInstance(mContext: Context, isLogin: Boolean) {}
        fun startInstance(mContext: Context, type: String?, id: String?, storeId: String?) {}
    }
}
