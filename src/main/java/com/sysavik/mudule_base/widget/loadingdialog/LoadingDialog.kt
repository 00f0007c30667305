/*
 * Builds a cancellable loading dialog from the dialog_loading layout, sized to wrap its content
 * and animated with the centre style.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.sysavik.mudule_base.R

class LoadingDialog(
    mContext: Context, content: String) : Dialog(mContext, R.style.LoadingDialog) {

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(R.layout.dialog_loading)

        // The window is nullable, so each attribute change is skipped when the dialog has no
        // window.
        val params = window?.attributes
        //层宽度
        params?.width = WindowManager.LayoutParams.WRAP_CONTENT
        //层高度
        params?.height= WindowManager.LayoutParams.WRAP_CONTENT

        window?.setWindowAnimations(R.style.DialogCentreAnim)
    }
}
