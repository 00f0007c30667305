/*
 * Shows a 180dp-wide dropdown that lists the given HotSortBean entries in a vertical RecyclerView
 * and reports which row was tapped. The adapter's click listener first closes the window and then
 * passes the row position to callBack. The caller should therefore set callBack after construction
 * and before the user taps; if callBack is left unset, a tap only closes the window.
 */
package com.melbelix.fatcoupon.home.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.adapter.HotSortAdapter
import com.melbelix.fatcoupon.home.bean.HotSortBean
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.FixedPopupWindow

class HotSortPop(mContext: Context, mutableList: MutableList<HotSortBean>) :
    FixedPopupWindow() {
    /**
     * Receives the zero-based adapter position of the tapped row; while it is null, taps only
     * dismiss the popup.
     */
    var callBack: ((index: Int) -> Unit)? = null

    init {
        val layoutInflater = LayoutInflater.from(mContext)
        val view = layoutInflater.inflate(R.layout.pop_hot_sort, null, false)
        val recycler: RecyclerView = view.findViewById<RecyclerView>(R.id.pop_sort_rv)
        val adapter = HotSortAdapter(mutableList)
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            callBack?.invoke(position)
        }


        setContentView(view)
        width = DensityUtil.dp2px(180f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim
        isOutsideTouchable = true//设置点击外部消失
        isFocusable = true//能获取焦点

    }
}
