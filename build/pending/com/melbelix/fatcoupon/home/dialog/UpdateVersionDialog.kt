// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/dialog/UpdateVersionDialog.kt is excluded.
package com.melbelix.fatcoupon.home.dialog

import android.view.Window
import com.melbelix.fatcoupon.widget.BaseDialogFragment

class UpdateVersionDialog : BaseDialogFragment() {
    var callBack: (() -> Unit)? = null
    override fun getLayoutResource(): Int = com.melbelix.fatcoupon.R.layout.view_empty_point
    override fun initWindow(window: Window) {}
}
