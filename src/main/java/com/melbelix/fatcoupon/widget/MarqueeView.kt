package com.melbelix.fatcoupon.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * Notice ticker of the account page: flips through its text lines, and a tap reports the line on
 * show with its position.
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        setOnClickListener {
            // Nothing is reported while no line is on show.
            val textView = currentView as? TextView ?: return@setOnClickListener
            listener.onItemClick(displayedChild, textView)
        }
    }
}
