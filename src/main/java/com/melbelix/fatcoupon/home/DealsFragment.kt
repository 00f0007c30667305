/*
 * Shows one category's deal offers in a pull-to-refresh list. The base refresh fragment takes its
 * list, refresh layout and adapter from the overrides here, and calls requestData to ask the view
 * model for that category's deals. Tapping a row opens a web detail page with a chosen commission
 * rate, and tapping the code view copies the offer code to the clipboard. initView reads the
 * category id and title that getInstance puts into the arguments; without them categoryId stays
 * null and requestData sends no request.
 */
package com.melbelix.fatcoupon.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.deals.adapter.DealsOfferAdapter
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.deals.viewmodel.DealsViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class DealsFragment : BaseRefreshFragment<DealsViewModel, DealOfferBean.DataBean>() {

    private var categoryId: String? = null
    private var title: String? = null

    override fun initRefreshView(): RecyclerView {
        return requireView().findViewById<RecyclerView>(R.id.home_deals_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            val dividerDecoration =  DividerDecoration(ContextCompat.getColor(mContext,R.color.FFEBEBEB),
                DensityUtil.dp2px(1f),DensityUtil.dp2px(11f),DensityUtil.dp2px(11f))
            addItemDecoration(dividerDecoration)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<DealOfferBean.DataBean, BaseViewHolder> {
        return DealsOfferAdapter(data).apply {
            setOnItemClickListener { adapter, view, position ->
                val goodsModel = adapter.data[position] as DealOfferBean.DataBean
                // When commissionRate is present, the flag picks the value: true gives rate and
                // false gives originalRate. With no commissionRate, an empty string is passed on
                // to startWeb.
                val rate =  if (goodsModel?.commissionRate != null) {
                    if (goodsModel.commissionRate.isDisableFirstOrderBonus) {
                        goodsModel.commissionRate.rate
                    } else {
                        goodsModel.commissionRate.originalRate
                    }
                }else{
                    ""
                }

                WebDetailActivity.startWeb(
                    mContext,
                    goodsModel?.appOpenMode,
                    goodsModel?.url,
                    goodsModel?.storeId,
                    goodsModel?.merchantName,
                    "",
                    "",
                    rate
                )
            }
            setOnItemChildClickListener { adapter, view, position ->

                when (view.id){
                    // Only the code view is handled here; a child click on any other view matches
                    // no branch and does nothing.
                    R.id.item_deals_offer_tv_code -> {
                        val goodsModel = adapter.data[position] as DealOfferBean.DataBean
                        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // "Copied Code" is only the clip's label; the text placed on the clipboard
                        // is the offer's code.
                        val clip = ClipData.newPlainText("Copied Code", goodsModel.code)
                        clipboard.setPrimaryClip(clip)
                        ToastUtil.showShort("Copied!")
                    }

                }
            }
        }
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        // Always asks for page 1, and pageSize is sent as 0. Load-more is turned off in initView,
        // so no later page is ever requested.
        map["pageNum"] = 1
        map["pageSize"] = 0

        // A null category id skips the request entirely, leaving the list as it was.
        categoryId?.let {

            viewModel.getDealsList(it, map)
        }



    }

    override fun initView() {
        super.initView()
        // Load-more is switched off to match requestData, which only fetches the first page.
        mRefreshLayout?.setEnableLoadMore(false)
        arguments?.run {
            categoryId = getString("categoryId")
            title = getString("title")
        }
    }

    override fun loadData() {
        super.loadData()
        // Starts a refresh after the base class's loadData so the list fills without a pull
        // gesture.
        startRefresh()
    }

    companion object {
        /**
         * The keys "categoryId" and "title" must match the ones initView reads back from the
         * arguments.
         */
        fun getInstance(id: String, title: String): DealsFragment {
            return DealsFragment().apply {
                arguments = Bundle().apply {
                    putString("categoryId", id)
                    putString("title", title)
                }
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_home_deals
    }


}
