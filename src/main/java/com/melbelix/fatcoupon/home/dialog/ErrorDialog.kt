/*
 * Shows an error report for one store and lets the user copy the same report as plain text.
 * initView fills the title, message and an optional HTML-formatted stack trace. While it does so,
 * it builds copyText in the same order, and the copy button later puts copyText on the clipboard.
 * initView reads its views through requireView, so it only works once the fragment's view exists.
 * The window setup makes the dialog wide, centred and closable only by the back key or the OK
 * button.
 */
package com.melbelix.fatcoupon.home.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build
import android.text.Html
import android.text.Layout
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.eventBean.ErrorPopupType
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 * type picks one of two headings: HANDLED_ERROR gets the error wording and any other value gets
 * the exception wording. stackTrace may be null, in which case no trace is shown or copied.
 */
class ErrorDialog(
    private val type: ErrorPopupType,
    private val errorText: String,
    private val stackTrace: Array<StackTraceElement>?,
    private val storeTitle: String
) : BaseDialogFragment() {


    /**
     * Plain-text version of what initView shows, in the same order. initView assigns it fresh
     * before appending, so running initView again does not duplicate the text.
     */
    private var copyText = ""

    /**
     * Called on each copy-button click, before the clipboard is written. The OK button never calls
     * it.
     */
    var callBack: (() ->Unit)? = null

    override fun getLayoutResource(): Int {
        return R.layout.dialog_error
    }

    override fun initWindow(window: Window) {
        window.apply {
            setDimAmount(0.6f)
            // Width is four fifths of the screen plus 30dp. For example, a 1080px-wide screen
            // gives 864px plus 30dp converted to pixels. Height follows the content.
            setLayout(SystemUtil.getScreenWidth() * 4 / 5 + DensityUtil.dp2px(30f), ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.CENTER)
            // A tap outside does not close the dialog, but isCancelable stays true, so the back
            // key still does.
            dialog?.setCanceledOnTouchOutside(false)
            isCancelable = true
            setWindowAnimations(R.style.DialogCentreAnim)
        }
    }

    override fun initView() {
        super.initView()
        // The on-screen store line ends in one newline, while the copied line gets two, which
        // leaves a blank line in the clip.
        requireView().findViewById<TextView>(R.id.store_name).text = "StoreName:$storeTitle\n"
        copyText = "StoreName:$storeTitle\n\n"
        if (type == ErrorPopupType.HANDLED_ERROR) {
            requireView().findViewById<TextView>(R.id.dialog_coupon_discount_tv_title).text = "Shopsaver ERROR"
            copyText += "Shopsaver ERROR\n\n"
        } else {
            requireView().findViewById<TextView>(R.id.dialog_coupon_discount_tv_title).text = "Shopsaver EXCEPTION"
            copyText += "Shopsaver EXCEPTION\n\n"
        }
        requireView().findViewById<TextView>(R.id.error_text).text = errorText
        copyText += "$errorText\n\n"
        if (stackTrace != null) {
            // Each frame becomes one paragraph. Html.fromHtml later turns the markup into styled
            // text, with the method name and line number in bold.
            var traceString = "<p><b>Stacktrace:</b></p>"
            for (traceElement in stackTrace) {
                val stringBuilder = StringBuilder()
                stringBuilder.append("<p>").append(traceElement.className).append(".")
                    .append("<b>").append(TextUtils.htmlEncode(traceElement.methodName)).append("</b>")
                if (traceElement.isNativeMethod) {
                    stringBuilder.append("[Native Method]");
                } else if (traceElement.fileName != null) {
                    if (traceElement.lineNumber >= 0) {
                        stringBuilder.append("[")
                            .append(traceElement.fileName)
                            .append(":<b>").append(traceElement.lineNumber)
                            .append("</b>]");
                    } else {
                        stringBuilder.append("[").append(traceElement.fileName).append("]")
                    }
                } else if (traceElement.lineNumber >= 0) {
                    stringBuilder.append("[Unknown Source:<b>").append(traceElement.lineNumber)
                        .append("</b>]")
                } else {
                    stringBuilder.append("[Unknown Source]")
                }
                stringBuilder.append("</p>")
                traceString += stringBuilder.toString()
            }
            // The fromHtml overload that takes flags exists from API 24, so older devices use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireView().findViewById<TextView>(R.id.stacktrace).text = Html.fromHtml(
                    traceString,
                    Html.FROM_HTML_MODE_LEGACY
                );
            } else {
                @Suppress("DEPRECATION")
                requireView().findViewById<TextView>(R.id.stacktrace).text = (Html.fromHtml(traceString));
            }
            // Appending the parsed text to a String keeps only its characters, so the clip holds
            // the trace without any HTML tags.
            copyText += requireView().findViewById<TextView>(R.id.stacktrace).text
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Disable Hyphenation in stacktrace
                requireView().findViewById<TextView>(R.id.stacktrace).hyphenationFrequency = (Layout.HYPHENATION_FREQUENCY_NONE);
            }
        } else {
            // Without a trace the view is cleared and copyText gets no trace section.
            requireView().findViewById<TextView>(R.id.stacktrace).text = "";
        }

        requireView().findViewById<TextView>(R.id.dialog_coupon_discount_tv_ok).clickWithTrigger { dismiss() }

        requireView().findViewById<TextView>(R.id.copy_btn).clickWithTrigger {callBack?.invoke()
            // The clip is the full copyText built above, and a short toast confirms the copy.
            val clipboardManager = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("Copied Text", copyText)
            clipboardManager.setPrimaryClip(clipData)
            ToastUtil.showShort("Copied!")
        }
    }

}
