/*
 * Presents a bottom sheet with a text field and hands its text to callBack when the keyboard's
 * send action is pressed. initWindow places the sheet full-width at the bottom, and initView
 * focuses the field and installs an editor-action listener that filters empty input, hides the
 * keyboard and then invokes the callback. The dialog does not dismiss itself after sending.
 */
package com.melbelix.fatcoupon.home.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment

class AddCommentDialog : BaseDialogFragment() {
    /**
     * Receives the entered text, which is never an empty string.
     */
    var callBack: ((file: String) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()

        // Focus is requested up front so the field is ready for typing when the sheet opens.
        view?.findViewById<EditText>(R.id.dialog_comment_ed)?.isFocusable = true
        view?.findViewById<EditText>(R.id.dialog_comment_ed)?.isFocusableInTouchMode = true
        view?.findViewById<EditText>(R.id.dialog_comment_ed)?.requestFocus()

        view?.findViewById<EditText>(R.id.dialog_comment_ed)?.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            // Looked up once, when the listener object is created during initView, using mContext
            // from the base dialog.
            val imm = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    val s = view!!.findViewById<EditText>(R.id.dialog_comment_ed)!!.text.toString()
                    if (s.isEmpty()) {
                        // Returning true consumes the send action, so an empty field does nothing
                        // and the keyboard stays open.
                        return true;
                    }
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(
                        view?.findViewById<EditText>(R.id.dialog_comment_ed)?.windowToken,
                        0
                    )
                    callBack?.invoke(s)
                    return true
                }
                // Any other action returns false and falls through to the default editor handling.
                return false
            }
        })
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_add_comment
    }
}
