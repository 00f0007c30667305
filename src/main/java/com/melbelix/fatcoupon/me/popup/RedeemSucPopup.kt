/*
 * A full-width popup that reports a successful redemption and shows the redemption code
 * highlighted inside HTML-styled text. Tapping the text copies the plain code to the clipboard and
 * shows a toast, and the OK button dismisses it. Everything is configured in the constructor, so
 * the caller only needs to show it.
 */
package com.melbelix.fatcoupon.me.popup

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.utils.ToastUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.widget.FixedPopupWindow

class RedeemSucPopup(code: String, mContext: Context) : FixedPopupWindow() {

    init {
        var rootView = LayoutInflater.from(mContext).inflate(R.layout.pop_redeem_suc, null, false)
        contentView = rootView
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // An empty BitmapDrawable gives the window a background, which older Android versions need
        // before outside touches and the back key can dismiss a PopupWindow.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogTopAnim
        isOutsideTouchable = true
        // Being focusable lets the popup take key events, so back closes it instead of reaching
        // the activity.
        isFocusable = true
        val tvTip = contentView.findViewById<TextView>(R.id.pop_redeem_suc_tv_tip)
        val tvOk = contentView.findViewById<TextView>(R.id.pop_redeem_suc_tv_ok)

        val htmlStr = "Congratulations on your successful redemption，your redemption code" +
                " is <font color='#7CACF5'>$code</font> ，you can go to the <font color='#F54E51'>Redeem History</font> to check."
        // The two-argument fromHtml exists from API 24 (N), and the single-argument form is used
        // below that.
        tvTip.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlStr)
        }
        tvTip.clickWithTrigger {
            // Copy the redemption code to the clipboard
            val cmb = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The raw code string is copied, not the styled HTML, so pasted text has no markup.
            cmb.setPrimaryClip(ClipData.newPlainText("Copied Code", code))
            ToastUtil.showShort("Copied!")
        }

        tvOk.clickWithTrigger {
            dismiss()
        }

    }


    var callBack: (() -> Unit)? = null
}
