/*
 * Shows one paged list of redeemable rewards, filtered by the type passed through getInstance, and
 * lets the user redeem an entry. loadData reads the type from arguments before requestData builds
 * the query, so the first request already carries the filter. Tapping an item's button opens a
 * GiftCardDialog, and its confirm callback starts the exchange. The result arrives through the
 * redeemExchangeData observer registered in loadData, which refreshes the points and the list on
 * success.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.adapter.IntegralRedeemAdapter
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.melbelix.fatcoupon.me.dialog.GiftCardDialog
import com.melbelix.fatcoupon.me.viewmodel.IntegralRedeemViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus

/**
 * 积分兑换列表
 * @ClassName RedeemFragment
 */
class RedeemFragment : BaseRefreshFragment<IntegralRedeemViewModel, IntegralRedeemBean.DataBean>() {

    /**
     * Filter selector read from the "type" argument. It stays 1, meaning no redeemable filter,
     * until loadData runs.
     */
    private var type = 1

    companion object {
        /**
         * Stores type in the arguments bundle so that loadData can read it back, including after
         * the fragment is recreated.
         */
        fun getInstance(type: Int): RedeemFragment {
            val fragment = RedeemFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutRes(): Int = R.layout.frg_redeem

    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.integral_redeem_rv).apply {
            layoutManager = LinearLayoutManager(mContext, RecyclerView.VERTICAL, false)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<IntegralRedeemBean.DataBean, BaseViewHolder> =
        IntegralRedeemAdapter(data).apply {
            //empty view
            setEmptyView(
                layoutInflater.inflate(
                    R.layout.view_empty_redeem,
                    view?.findViewById<ViewGroup>(R.id.refresh_layout),
                    false
                )
            )
        }.also {
            // Only the redeem button reacts. Other child clicks on the row fall through and do
            // nothing.
            it.setOnItemChildClickListener { adapter, view, position ->
                val bean = it.data[position]
                if (view.id == R.id.item_redeem_tv_btn) {
                    //gift card
                    val dialog = GiftCardDialog(bean.cost, bean.subtitle, bean.title)
                    // Runs only when the dialog confirms. The loading indicator shown here ends
                    // through the redeemExchangeData observer, which calls stopLoading on a null
                    // result.
                    dialog.callBack = {
                        showLoading()
                        viewModel.getRedeemExchange(bean.id)
                    }
                    dialog.show(childFragmentManager, "dialog_gift_card")
                }
            }
        }

    override fun requestData() {
        val params = mutableMapOf<String, Any>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)

            // For example, type 1 sends no isRedeemable key, so all entries come back. Type 2 asks
            // for redeemable entries only and 3 for non-redeemable ones only. Any other value also
            // sends no filter.
            when (type) {
                2 -> {
                    put("isRedeemable", true)
                }
                3 -> {
                    put("isRedeemable", false)
                }
            }
        }
        viewModel.getRedeemList(params)
    }

    override fun loadData() {
        super.loadData()
        arguments?.let {
            // getInt returns 0 when the key is absent, and requestData treats 0 like 1, with no
            // filter.
            type = it.getInt("type")
        }
        requestData()

        viewModel.redeemExchangeData.observe(this) {
            if (it != null) {
                // Tells other listeners to reload the point balance, because the exchange
                // succeeded.
                EventBus.getDefault().post(LoginEventBean(EventBean.REFRESH_POINT))
                ToastUtil.showShort("Successful!")
                //刷新列表
                startRefresh()
            } else {
                stopLoading()
            }
        }
    }
}
