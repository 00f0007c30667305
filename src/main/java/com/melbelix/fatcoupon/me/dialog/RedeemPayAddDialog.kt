/*
 * A bottom sheet listing the payment methods named in titles, each shown under a display label,
 * with dividers between rows but none after the last. initRecycler maps each name, ignoring case,
 * to a fixed label and drops names it does not know. Tapping a row dismisses the sheet and passes
 * that row's label to callBack. The cancel view only dismisses it.
 */
package com.melbelix.fatcoupon.me.dialog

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

class RedeemPayAddDialog(private val titles: ArrayList<String> = arrayListOf()) : BaseDialogFragment() {

    override fun initView() {
        super.initView()
        view?.findViewById<TextView>(R.id.dialog_redeem_pay_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
        initRecycler()
    }

    private fun initRecycler(){
        val mData = ArrayList<String>()
        // Unknown names are skipped and repeated names give repeated rows. For example, ["PayPal",
        // "card", "venmo"] gives the rows ["Paypal", "Bank Ach"].
        titles.forEach {
            when(it.lowercase()){
                "paypal"->{
                   mData.add("Paypal")
                }
                "card"->{
                   mData.add("Bank Ach")
                }
                "zelle"->{
                   mData.add("Zelle")
                }
                "alipay"->{
                   mData.add("Alipay")
                }
                "billpay"->{
                   mData.add("Bill pay")
                }
            }
        }
        val mAdapter = DialogRedeemPayAdapter(mData)
        val decoration = DividerDecoration(ContextCompat.getColor(mContext, R.color.FFEEEEEE), DensityUtil.dp2px(1f))
        // Turns off the divider under the last row, so only the gaps between rows get a line.
        decoration.setDrawLastItem(false)
        view?.findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv)!!.addItemDecoration(decoration)
        val layout = LinearLayoutManager(mContext)
        view?.findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv)!!.layoutManager = layout
        view?.findViewById<RecyclerView>(R.id.dialog_redeem_pay_rv)!!.adapter = mAdapter

        mAdapter.setOnItemClickListener { _, _, position ->
            dismiss()

            mAdapter.getItem(position)?.also {
                // The callback gets the display label, such as "Bank Ach", not the original name
                // "card", so callers have to match on the labels.
                callBack?.let { it1 -> it1(it) }
            }

        }

    }

    var callBack: ((String) -> Unit)? = null

    override fun getLayoutResource() = R.layout.dialog_redeem_pay

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

}
