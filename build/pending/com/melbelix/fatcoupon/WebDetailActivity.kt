// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/WebDetailActivity.kt is excluded.
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.base.BaseActivity
import android.content.Context

class WebDetailActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0

    companion object {
        fun startWeb(mContext: Context, appOpenMode: String?, url: String?, storeId: String?, storeTitle: String?,
                     dealId: String?, dealName: String, backPrice: String?) {}
    }
}
