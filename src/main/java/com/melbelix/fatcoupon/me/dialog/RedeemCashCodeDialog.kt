/*
 * Shows a bottom sheet for buying a redeemable coupon. It displays the coupon's image, title,
 * points and price, lists the payment types passed to the constructor, and lets the user pick one
 * enabled type. Pressing OK opens a RedeemCodeConfirmDialog. On confirm, it posts a redeem-create
 * request with the coupon id, then a pay request for the returned redemption id using the chosen
 * method. Both requests share one CompositeDisposable, which is disposed when the view is
 * destroyed, and the resulting coupon code reaches the host through callBack.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.adapter.RedeemCashCodeAdapter
import com.melbelix.fatcoupon.me.bean.IntegralRedeemCodeBean
import com.melbelix.fatcoupon.me.bean.RedeemCodePayBean
import com.melbelix.fatcoupon.me.bean.RedeemCreateToJsonBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.google.gson.Gson
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_redeem_cash_code.*
import okhttp3.MediaType
import okhttp3.RequestBody
import java.util.Locale

class RedeemCashCodeDialog(val dataBean: IntegralRedeemCodeBean.DataBean? = null, private val redeemNewPayTypes: ArrayList<RedeemPaymentTypesBean> = arrayListOf()) :
    BaseDialogFragment() {
    /**
     * Holds both network subscriptions so onDestroyView can cancel any that are still in flight.
     */
    val compositeDisposable = CompositeDisposable()
    val mLoadingDialogInter = LoadingDialogGifImpl()
    /**
     * Receives the redeemed coupon code after the pay request succeeds, right after the sheet
     * dismisses itself.
     */
    var callBack: ((String) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.4f)
        // Full screen width, and the screen height less 70dp, anchored at the bottom, so a strip
        // of the dimmed screen stays visible above the sheet.
        window.setLayout(
            SystemUtil.getScreenWidth(),
            SystemUtil.getScreenHeight() - DensityUtil.dp2px(70f)
        )
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun getLayoutResource(): Int = R.layout.dialog_redeem_cash_code

    override fun initView() {
        super.initView()
        // Preselects the first type that is both enabled and already marked selected. If none
        // matches, redeemPayTypesBean stays null and OK does nothing until the user taps an
        // enabled row.
        for (redeemNewPayType in redeemNewPayTypes) {
            if (redeemNewPayType.isEnabled && redeemNewPayType.isSelect) {
                redeemPayTypesBean = redeemNewPayType
                break
            }
        }
        if (!dataBean?.store?.image.isNullOrEmpty()) {
            GlideUtil(dialog_redeem_cash_iv).loadImage(
                dataBean?.store?.image,
                R.drawable.shape_image_gray_bg
            )
        }
        dialog_redeem_cash_tv_title.text = dataBean?.title
        dialog_redeem_cash_tv_title2.text = dataBean?.title
        dialog_redeem_cash_tv.text = RegixUtil.splitThree(dataBean?.points)
        // The first $ is a literal dollar sign placed before the formatted price.
        dialog_redeem_cash_tv_price.text = "$${RegixUtil.splitThree(dataBean?.price)}"
        initRV()
        dialog_redeem_cash_tv_ok.clickWithTrigger {
            if (redeemPayTypesBean == null) {
                return@clickWithTrigger
            }
            val dialog = RedeemCodeConfirmDialog()
            // Runs only after the user confirms. It shows the loading dialog and sends the
            // coupon's id as redeemableCouponTypeId in a JSON body.
            dialog.callBack = {
                mLoadingDialogInter.showLoadingDialog(mContext)
                val couponTypeId = dataBean?.id!!.toInt()
                val redeemCreateToJsonBean = RedeemCreateToJsonBean()
                redeemCreateToJsonBean.redeemableCouponTypeId = couponTypeId
                val requestBody = RequestBody.create(
                    MediaType.parse("application/json"), Gson()
                        .toJson(redeemCreateToJsonBean)
                )
                Api.getApiService().redeemCreate(requestBody).excuted(
                    compositeDisposable,
                    {
                        // A success response without data ends the flow quietly: the spinner is
                        // hidden and no pay request is sent.
                        if (it.data == null) {
                            mLoadingDialogInter.dismissLoadingDialog()
                            return@excuted
                        }
                        val redeemCodePayBean = RedeemCodePayBean()
                        redeemCodePayBean.currency = it.data.currency
                        redeemCodePayBean.device = "android"
                        // The chosen type is sent by the codes the redeem history reads: 1 coins,
                        // 2 Alipay, 3 PayPal, 4 UnionPay, 5 card.
                        redeemCodePayBean.paymentMethod = listOf("coin", "alipay", "paypal", "unionpay", "card")
                            .indexOf(redeemPayTypesBean?.type?.lowercase(Locale.ROOT)) + 1
                        // For example, a type "PayPal" lowercases to "paypal" at index 2, so
                        // paymentMethod is 3. A type outside the list gives indexOf -1 and thus 0.
                        val requestBody2 = RequestBody.create(
                            MediaType.parse("application/json"), Gson()
                                .toJson(redeemCodePayBean)
                        )
                        // The pay call needs the redemption id from the create response, so the
                        // two requests always run in this order.
                        Api.getApiService().redeemPay(it.data.id, requestBody2).excuted(
                            compositeDisposable,
                            { bean ->
                                mLoadingDialogInter.dismissLoadingDialog()
                                // Dismissal comes before callBack, so the host gets the code while
                                // this sheet is already closing.
                                dismissAllowingStateLoss()
                                callBack?.invoke(bean.data.order.redeemableCoupon.code)
                            },
                            { _, msg ->
                                mLoadingDialogInter.dismissLoadingDialog()
                                // After a failed pay or create call the sheet stays open with the
                                // same selection, so the user can try again.
                                ToastUtil.showShort(msg)
                            }
                        )
                    },
                    { _, msg ->
                        mLoadingDialogInter.dismissLoadingDialog()
                        ToastUtil.showShort(msg)
                    }

                )

            }
            // Shown on childFragmentManager, so the confirm dialog is tied to this fragment.
            dialog.show(childFragmentManager, "dialog_redeem_confirm")
        }

    }

    /**
     * The type used for payment. It is set by the preselection in initView and by taps in initRV,
     * and stays null until an enabled type is chosen.
     */
    private var redeemPayTypesBean: RedeemPaymentTypesBean? = null
    private fun initRV() {
        val redeemCashCodeAdapter =
            RedeemCashCodeAdapter(redeemNewPayTypes)
        dialog_redeem_cash_rv.adapter = redeemCashCodeAdapter
        dialog_redeem_cash_rv.layoutManager = LinearLayoutManager(mContext)
        redeemCashCodeAdapter.setOnItemClickListener { _, _, position ->
            val item: RedeemPaymentTypesBean? = redeemCashCodeAdapter.getItem(position)
            // Taps on disabled rows are ignored and keep the previous choice. For an enabled row,
            // every item is cleared and only the tapped one is marked, so exactly one row shows as
            // selected.
            if (item != null && item.isEnabled) {
                val data: MutableList<RedeemPaymentTypesBean> =
                    redeemCashCodeAdapter.data
                data.forEachIndexed { index, v ->
                    v.isSelect = false
                    if (index == position && v.isEnabled) {
                        redeemPayTypesBean = v
                        if (!v.isSelect) {
                            v.isSelect = true
                        }
                    }
                }
                // Resubmits the same list so the adapter redraws the new selection marks.
                redeemCashCodeAdapter.setNewData(data)
            }
        }
    }

    override fun onDestroyView() {
        // Disposing cancels any pending create or pay request, so its callbacks no longer run
        // after the views are gone.
        compositeDisposable.dispose()
        super.onDestroyView()
    }
}
