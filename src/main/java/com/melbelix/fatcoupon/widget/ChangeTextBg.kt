/*
 * Enables a button only while every given edit field holds some text, and swaps its background
 * drawable to match.
 */
package com.melbelix.fatcoupon.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView
import com.melbelix.fatcoupon.R

object ChangeTextBg {
    fun setBtnData(create_work_tv_finish: TextView, vararg meds: EditText) {
        // With no fields, no watcher is attached and the button keeps its current state.
        if (meds.isNullOrEmpty()){
            return
        }
        for (med in meds) {
            // Each field gets its own watcher, but every watcher recounts all fields. The button's
            // state therefore reflects the whole set after any change in any field. It is set only
            // from here, so it stays as it was until the first edit.
            med.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int){
                    var filledCount: Int = 0
                    for (editText in meds) {
                        if (editText.text.toString().isNotEmpty()) {
                            filledCount++
                        }
                    }
                    if (filledCount == meds.size) {
                        create_work_tv_finish.setBackgroundResource(R.drawable.shape_login_4dp)
                        create_work_tv_finish.isEnabled = true
                    } else {
                        create_work_tv_finish.setBackgroundResource(R.drawable.shape_btn_not_click_4dp)
                        create_work_tv_finish.isEnabled = false
                    }
                }

            })
        }
    }
}
