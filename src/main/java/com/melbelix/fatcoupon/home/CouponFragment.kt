/*
 * Shows a store's coupons in a list. When the view model reports a count back, it can show a tip
 * that more codes exist than are listed. getInstance packs the store id and the total coupon count
 * into the arguments, initView reads them back, and onResume loads the list each time the fragment
 * resumes. requestData hands the fragment itself to getCouponList as the CouponCountInterface,
 * which is how couponNum can be reached. Tapping a coupon opens WebDetailActivity for its store
 * with the chosen commission rate.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.home.adapter.StoreCouponAdapter
import com.melbelix.fatcoupon.home.bean.StoreCouponBean
import com.melbelix.fatcoupon.home.viewmodel.StoreCouponViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class CouponFragment :
    BaseRefreshFragment<StoreCouponViewModel, StoreCouponBean.DataBean>(), CouponCountInterface{
    private var storeId: String? = null
    private var couponCount: String? = null

    companion object {
        fun getInstance(id: String, couponCount: String): CouponFragment {
            val fragment = CouponFragment()
            val bundle = Bundle()
            bundle.putString("couponCount", couponCount)
            // The store id is saved under the key categoryId, and initView reads that same key, so
            // the two must change together.
            bundle.putString("categoryId", id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Nothing happens when couponCount is null. Example: total "8" and num "5" give exclusiveLeft
     * 3, so the exclusive tip shows. Total "8", num "8" and 6 adapter items give exclusiveLeft 0,
     * shown 5 and hiddenLeft 3, so the plain tip shows. The tip is only ever made visible here,
     * never hidden.
     */
    override fun couponNum(num: String) {
        if (couponCount != null){
            val count = num.toInt()
            val total = couponCount?.toInt()
            val exclusiveLeft = total?.minus(count)
            val shown = mAdapter.itemCount -1
            val hiddenLeft = total?.minus(shown)
            if (exclusiveLeft != null) {
                if (exclusiveLeft > 0){
                    view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)!!.visibility = View.VISIBLE
                    view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)?.text =
                        "More exclusive coupon codes tried at checkout."
                }else{
                    if (hiddenLeft != null) {
                        if (hiddenLeft > 0){
                            view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)!!.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)?.text =
                                "More coupon codes tried at checkout."
                        }
                    }
                }
            }else{
                if (hiddenLeft != null) {
                    if (hiddenLeft > 0){
                        view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)!!.visibility = View.VISIBLE
                        view?.findViewById<TextView>(R.id.frg_coupon_tv_tip)?.text =
                            "More coupon codes tried at checkout."
                    }
                }
            }
        }

    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = view?.findViewById<RecyclerView>(R.id.home_deals_rv)!!
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    override fun createAdapter(): BaseQuickAdapter<StoreCouponBean.DataBean, BaseViewHolder> {
        return StoreCouponAdapter(data).apply {
            setOnItemClickListener { baseQuickAdapter, view, position ->
                val dataBean = data[position]
                var commission = ""
                // Commission stays empty when commissionRate is absent; otherwise the
                // isDisableFirstOrderBonus flag decides between rate and originalRate.
                if (dataBean.commissionRate != null) {
                    commission = if (dataBean.commissionRate.isDisableFirstOrderBonus) {
                        dataBean.commissionRate.rate
                    } else {
                        dataBean.commissionRate.originalRate
                    }
                }
                WebDetailActivity.startWeb(
                    this@CouponFragment.mContext,
                    dataBean.appOpenMode,
                    dataBean.store.domain,
                    dataBean.storeId,
                    dataBean.store.name,
                    "",
                    "",
                    commission)
            }
        }
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        // Page and size are fixed at 1 and 10 here instead of coming from page and pageSize, so
        // every load fetches the same first ten coupons.
        map["pageNum"] = 1
        map["pageSize"] = 10
        if (!storeId.isNullOrEmpty()) {
            map["storeId"] = storeId as String
        }
        viewModel.getCouponList( map, this)


    }

    override fun initView() {
        super.initView()
        // Pull-to-refresh is turned off, and reloads come from onResume instead.
        mRefreshLayout?.setEnableRefresh(false)
        arguments?.let {
            storeId = it.getString("categoryId")
            couponCount = it.getString("couponCount")
        }
    }

    override fun getLayoutRes() = R.layout.frg_home_deals

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume, so the list reloads each time the fragment comes back into
        // view, including on return from WebDetailActivity.
        startRefresh()
    }
}
