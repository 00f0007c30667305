/*
 * Extension helpers for Android views: a text-change callback, trimmed text reads, click
 * debouncing, number formatting, phone masking, Glide image loading and null-tolerant visibility
 * changes. Debouncing keeps its state in view tags. clickWithTrigger stores the delay, and
 * clickEnable then compares each click's time with the last recorded click before running the
 * block.
 */
package com.sysavik.mudule_base.extend

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.sysavik.mudule_base.R
import java.text.DecimalFormat

/**
 * Only the after-change callback is forwarded, with the edited text as a String; the other two
 * callbacks do nothing.
 */
fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    })
}

fun EditText.content(): String {
    return text.toString().trim()
}

fun TextView.content(): String {
    return text.toString().trim()
}

/**
 * Kept in a view tag, so each view has its own delay; it reads -1 when unset, which lets every
 * click pass.
 */
private var <T : View> T.triggerDelay: Long
    get() = if (getTag(R.id.triggerDelay) == null) -1
    else getTag(R.id.triggerDelay) as Long
    set(value) {
        setTag(R.id.triggerDelay, value)
    }

private var <T : View> T.triggerLastTime: Long
    get() = if (getTag(R.id.triggerLastTime) == null) 0
    else getTag(R.id.triggerLastTime) as Long
    set(value) {
        setTag(R.id.triggerLastTime, value)
    }

/**
 * 点击事件防抖动扩展
 * @param delay Long 延时时长 默认600毫秒
 * @param block: (T) -> Unit 函数
 * @return Unit 返回值为单位
 */
fun <T : View> T.clickWithTrigger(delay: Long = 600, block: (T) -> Unit) {
    triggerDelay = delay
    setOnClickListener {
        if (clickEnable()) {
            block(it as T)
        }
    }
}

private fun <T : View> T.clickEnable(): Boolean {
    val currentClickTime = System.currentTimeMillis()
    // The time is recorded even for rejected clicks, so with a delay of 600, clicks 500 ms apart
    // never pass after the first one.
    val enable = currentClickTime - triggerLastTime >= triggerDelay
    triggerLastTime = currentClickTime
    return enable
}

/**
 * Groups thousands and keeps at most two decimals, so "1234.5" gives "1,234.5"; non-numeric input
 * is formatted as 0, giving "0".
 */
fun formatDecimal(value: String): String {
    val df = DecimalFormat("#,###.##")
    return df.format(value.toDoubleOrNull() ?: 0)
}

/**
 * 隐藏手机中间部分
 */
fun View.setPhoneName(textView: TextView, phone: String) {
    var subStr = ""
    // An 11-digit number such as 13812345678 becomes 138****5678; shorter input leaves the text
    // empty.
    if ((!phone.isNullOrEmpty()) && (phone.length >= 7)) {
        subStr = phone.substring(0, 3) + "****" +
                phone.substring(phone.length - 4, phone.length)
    }
    textView.text = subStr
}

fun ImageView.loadNetImage(context: Context, url: String?, @DrawableRes defaultResId: Int) {
    val options = RequestOptions().centerCrop()
        .placeholder(defaultResId)
        .error(defaultResId)
    Glide.with(context).load(url).apply(options).into(this)
}

fun View?.setVisible() {
    this ?: return
    if (visibility != View.VISIBLE) {
        visibility = View.VISIBLE
    }
}

fun View?.setGone() {
    this ?: return
    if (visibility != View.GONE) {
        visibility = View.GONE
    }
}

fun View?.setInvisible() {
    this ?: return
    if (visibility != View.INVISIBLE) {
        visibility = View.INVISIBLE
    }
}
