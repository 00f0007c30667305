/*
 * Shows a fixed-size popup that lists HotSortBean entries and reports which index was chosen.
 * Tapping a row flags only that bean's isSortPosition, refreshes the list and dismisses the popup.
 * Every dismissal, including an outside tap, then passes selectPosition to callBack.
 */
package com.melbelix.fatcoupon.stores.pop

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.HotSortBean
import com.melbelix.fatcoupon.stores.adapter.SelectStoreAdapter
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import com.sysavik.mudule_base.widget.FixedPopupWindow

class SelectStorePop(mContext:Context,mutableList: MutableList<HotSortBean>): FixedPopupWindow(){
    var callBack: ((position: Int) -> Unit)? = null
    /**
     * This value is kept across showings. An outside-tap dismiss reports 0 before any pick, or the
     * last picked index after one.
     */
    private var selectPosition = 0
    init {
        val view = LayoutInflater.from(mContext).inflate(R.layout.pop_select_store, null, false)
        val selectRv = view.findViewById<RecyclerView>(R.id.pop_select_store_rv)
        val adapter = SelectStoreAdapter(mutableList)
        selectRv.adapter = adapter
        selectRv.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        val dividerDecoration = DividerDecoration(ContextCompat.getColor(mContext, R.color.FFEBEBEB), DensityUtil.dp2px(1f), DensityUtil.dp2px(16f), DensityUtil.dp2px(16f))
        dividerDecoration.setDrawLastItem(false) //最后一条不需要
        selectRv.addItemDecoration(dividerDecoration)
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            selectPosition = position
            // Clears every flag and then sets the tapped one, so exactly one entry is marked. For
            // example, tapping index 2 leaves only bean 2 true.
            adapter.data.forEachIndexed { index, hotSortBean ->
                hotSortBean.isSortPosition = false
                if(selectPosition == index){
                    hotSortBean.isSortPosition = true
                }
            }
            // Handing the same list back makes the adapter redraw its rows with the new flags.
            adapter.setNewData(adapter.data)
            dismiss()
        }

        contentView = view

        width = DensityUtil.dp2px(190f)
        height = DensityUtil.dp2px(85f)

        // A background drawable together with outside touch and focus lets taps outside the popup
        // close it.
        setBackgroundDrawable(BitmapDrawable())
        animationStyle = R.style.DialogCentreAnim //动画

        isOutsideTouchable = true
        isFocusable = true
    }

    /**
     * Overridden so the callback fires on every dismissal path. super.dismiss runs first, so the
     * popup is already gone when the caller reacts.
     */
    override fun dismiss() {
        super.dismiss()
        callBack?.invoke(selectPosition)
    }
}
