package com.melbelix.fatcoupon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import android.widget.ViewFlipper

/**
 * Notice ticker of the account page: flips through its text lines, and a tap on a line reports it
 * with its position; without lines there is nothing to tap.
 */
class MarqueeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewFlipper(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    private var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        (child as? TextView)?.setOnClickListener { onItemClickListener?.onItemClick(indexOfChild(child), child) }
    }
}
