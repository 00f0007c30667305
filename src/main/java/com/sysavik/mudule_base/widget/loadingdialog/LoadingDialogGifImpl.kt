/*
 * Keeps one lazily created LoadingDialog and shows or dismisses it, checking its showing state
 * first so that repeated show or dismiss calls do nothing.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.content.Context
import com.sysavik.mudule_base.R

/**
 * @Description: loading dialog 接口实现 加载gif
 */
class LoadingDialogGifImpl : LoadingDialogInter {
    private var mLoadingDialog: LoadingDialog? = null

    override fun showLoadingDialog(context: Context, msg: String) {
        // The dialog is created only on the first show; later calls reuse it, so the context and
        // message passed then are not applied.
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(context, msg)
        }
        if (mLoadingDialog?.isShowing == false) {
            mLoadingDialog?.show()
        }
    }

    override fun showLoadingDialog(context: Context) {
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog(
                context,
                context.getString(R.string.loading)
            )
        }
        if (mLoadingDialog?.isShowing == false) {
            mLoadingDialog?.show()
        }
    }

    override fun dismissLoadingDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (mLoadingDialog?.isShowing == true) {
            mLoadingDialog?.dismiss()
        }
    }
}
