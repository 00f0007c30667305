/*
 * Contract for showing a loading dialog, with or without a message, and for dismissing it.
 */
package com.sysavik.mudule_base.widget.loadingdialog

import android.content.Context

/**
 * @Description: loading dialog 接口
 */
interface LoadingDialogInter {
    fun showLoadingDialog(context: Context, msg: String)
    fun showLoadingDialog(context: Context)
    fun dismissLoadingDialog()
}
