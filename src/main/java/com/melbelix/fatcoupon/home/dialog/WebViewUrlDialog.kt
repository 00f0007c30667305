/*
 * Shows a centred dialog displaying the web view URL passed to its constructor, with an OK button
 * that dismisses it.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.dialog_webview_url.*

class WebViewUrlDialog(private var webViewUrl: String = "") : BaseDialogFragment() {
    var callBack:(()->Unit)? = null
    override fun getLayoutResource() = R.layout.dialog_webview_url

    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.6F)
            // Three quarters of the screen width, e.g. 1080 * 3 / 4 = 810 px.
            setLayout(SystemUtil.getScreenWidth()*3/4, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    override fun initView() {
        super.initView()
        // The URL is shown as plain text; with the default argument the text view is blank.
        dialog_url_tv_content.text = webViewUrl

        dialog_url_tv_ok.clickWithTrigger { dismiss() }
    }
}
