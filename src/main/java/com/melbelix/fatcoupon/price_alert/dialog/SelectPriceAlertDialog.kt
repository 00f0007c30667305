/*
 * Bottom sheet listing store choices in a recycler, reusing the redeem-pay layout and adapter. The
 * window is full width, fixed to the bottom and closes on an outside touch. Tapping a row
 * dismisses the sheet and passes that row's string to callBack; Cancel only dismisses.
 */
package com.melbelix.fatcoupon.price_alert.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.adapter.DialogRedeemPayAdapter
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class SelectPriceAlertDialog : BaseDialogFragment() {
    /**
     * Receives the chosen store name exactly as written in the list, for example "BestBuy".
     */
    var callBack: ((String) -> Unit)? = null
    override fun getLayoutResource(): Int {
        return R.layout.dialog_redeem_pay
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<TextView>(R.id.dialog_redeem_pay_tv_cancel).clickWithTrigger {
            dismiss()
        }

        // Runs after super.initView, so requireView can already find the recycler.
        initRecycler()

    }

    private fun initRecycler() {
        // List order fixes positions: position 0 is Walmart and position 1 is BestBuy.
        val list = arrayListOf<String>()
        list.add("Walmart")
        list.add("BestBuy")
        val adapter = DialogRedeemPayAdapter(list)
        // A 1 dp divider converted to pixels for the current screen density.
        val itemDecoration = DividerDecoration(
            ContextCompat.getColor(mContext, R.color.FFEEEEEE),
            DensityUtil.dp2px(1f)
        )
        // No divider after the last row, so two items get a single line between them.
        itemDecoration.setDrawLastItem(false)
        requireView().findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv).addItemDecoration(itemDecoration)
        val layoutManager = LinearLayoutManager(mContext)
        requireView().findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            dismiss()
            // getItem returns null for a position outside the list, so the callback runs only for
            // a real item.
            val item = adapter.getItem(position)
            if (item != null) {
                callBack?.invoke(item)
            }
        }
    }
}
