/*
 * A tall bottom sheet that shows one redeem offer from dataBean and lists redeemNewPayTypes so the
 * user can pick a payment type. Tapping a list row records it in redeemPayTypesBean and marks it
 * as the only selected row. The ok view then dismisses the sheet and passes that row's isEnabled,
 * type and paymentId to callBack. Until a row is picked, ok does nothing and the sheet stays open.
 * Both constructor arguments have defaults, so an empty sheet with no rows can be shown, and in
 * that case ok can never close it.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.adapter.RedeemCashAdapter
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil

/**
 *  兑换现金 是否支付账户
 */
class RedeemCashDialog(private val dataBean : IntegralRedeemBean.DataBean? = null,private val redeemNewPayTypes: ArrayList<RedeemPaymentTypesBean> = arrayListOf()) : BaseDialogFragment() {

    override fun initView() {
        super.initView()
        // The image is loaded only when dataBean has a non-empty image. Otherwise the ImageView
        // keeps whatever the layout gives it.
        if (!dataBean?.image.isNullOrEmpty()){
            GlideUtil(view?.findViewById<ImageView>(R.id.dialog_redeem_cash_iv)!!).loadImage(dataBean?.image, R.drawable.shape_image_gray_bg)
        }
        // subtitle fills both the title and the body text, and title fills the price view. A null
        // dataBean leaves all three blank.
        view?.findViewById<TextView>(R.id.dialog_redeem_cash_tv_title)!!.text =dataBean?.subtitle
        view?.findViewById<TextView>(R.id.dialog_redeem_cash_tv)!!.text =dataBean?.subtitle
        view?.findViewById<TextView>(R.id.dialog_redeem_cash_tv_price)!!.text =dataBean?.title
        initRV()
        view?.findViewById<TextView>(R.id.dialog_redeem_cash_tv_ok)?.clickWithTrigger {
            // With no row chosen, the tap is ignored and the sheet stays open rather than
            // returning an empty selection.
            if (redeemPayTypesBean == null) return@clickWithTrigger
            dismissAllowingStateLoss()
            redeemPayTypesBean?.also {
                // A null paymentId is passed as an empty string, so the callback always gets a
                // non-null String.
                callBack?.let { it1 -> it1(it.isEnabled,it.type,it.paymentId ?: "") }
            }
        }
    }

    /**
     * Stays null until an enabled row is tapped, and keeps the most recent tapped enabled row
     * after that.
     */
    private var redeemPayTypesBean : RedeemPaymentTypesBean? = null

    override fun getLayoutResource() =  R.layout.dialog_redeem_cash

    override fun initWindow(window: Window) {
        window.setDimAmount(0.4f)
        // The height is the screen height minus 70 dp in pixels, which leaves a strip uncovered at
        // the top. For example, a 2000 px screen where 70 dp is 210 px gives a 1790 px sheet.
        window.setLayout(SystemUtil.getScreenWidth(), SystemUtil.getScreenHeight() -  (DensityUtil.dp2px(70f)))
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    private fun initRV(){
        val mAdapter = RedeemCashAdapter(redeemNewPayTypes)
        view?.findViewById<RecyclerView>(R.id.dialog_redeem_cash_rv)!!.adapter =
            mAdapter
        view?.findViewById<RecyclerView>(R.id.dialog_redeem_cash_rv)!!.layoutManager = LinearLayoutManager(
            mContext
        )
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (item != null){
                // Taps on disabled rows change neither the selection nor the flags.
                if (!item.isEnabled) return@setOnItemClickListener
                val mData = mAdapter.data
                // Every row's isSelect is cleared and only the tapped row is set again, so at most
                // one row is marked.
                mData.forEachIndexed { index, bean ->
                    bean.isSelect = false
                    if (index == position && bean.isEnabled) {
                        redeemPayTypesBean = bean
                        if (!bean.isSelect){
                            bean.isSelect = true
                        }
                    }
                }
                // The same list is handed back to the adapter so the rows redraw with the new
                // flags.
                mAdapter.setNewData(mData)
            }
        }
    }

    var callBack: ((Boolean,String,String) -> Unit)? = null

}
