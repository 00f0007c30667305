// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/dialog/PrivacyPolicyDialog.kt is excluded.
package com.melbelix.fatcoupon.home.dialog

import android.view.Window
import com.melbelix.fatcoupon.widget.BaseDialogFragment

class PrivacyPolicyDialog : BaseDialogFragment() {
    var callBack: ((isAgree: Boolean) -> Unit)? = null
    override fun getLayoutResource(): Int = com.melbelix.fatcoupon.R.layout.view_empty_point
    override fun initWindow(window: Window) {}
}
