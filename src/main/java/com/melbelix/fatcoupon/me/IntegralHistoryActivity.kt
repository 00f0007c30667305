/*
 * Shows the user's point history as a paged list inside a SmartRefreshLayout, built on
 * BaseRefreshActivity. The overrides give the base class its RecyclerView, its refresh layout and
 * its adapter, and requestData loads one page through IntegralViewModel.pointHistory using the
 * base class's page and pageSize. Tapping an entry opens a product detail screen or a store
 * screen, depending on which id the entry carries. initView requests the first page when the
 * screen opens.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.me.adapter.IntegralHistoryAdapter
import com.melbelix.fatcoupon.me.bean.IntegralBean
import com.melbelix.fatcoupon.me.viewmodel.IntegralViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

import java.util.LinkedHashMap

/**
 * 积分历史
 */
class IntegralHistoryActivity :
    BaseRefreshActivity<IntegralViewModel, IntegralBean.DataBean>() {
    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.coin_history_rv).also {
            // Adds a 1dp divider in the FFEBEBEB colour resource between rows.
            it.addItemDecoration(DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                DensityUtil.dp2px(1F)
            ))
            it.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)


    override fun createAdapter(): BaseQuickAdapter<IntegralBean.DataBean, BaseViewHolder> =
        IntegralHistoryAdapter(data).apply {
            // With attachToRoot false, the RecyclerView only supplies layout params and the empty
            // view is not added to it; the adapter shows it when the list has no entries.
            setEmptyView(
                layoutInflater.inflate(
                    R.layout.view_empty_point,
                    findViewById<RecyclerView>(R.id.coin_history_rv),
                    false
                )
            )
            // productId wins, so an entry with both ids opens the product detail. An entry with
            // neither id, or with null data, does nothing.
            setOnItemClickListener { _, _, i ->
                val bean = data[i]
                val bundle = Bundle()
                if (bean.data != null && !bean.data.productId.isNullOrEmpty()) {
                    bundle.putString("productId", bean.data.productId)
                    startActivity(SingleItemDetailActivity::class.java, bundle)
                } else if (bean.data != null && !bean.data.storeId.isNullOrEmpty()) {
                    bundle.putString("storeId", bean.data.storeId)
                    startActivity(HomeBrandActivity::class.java, bundle)
                }
            }
        }

    /**
     * Each page request shows loading and sends page and pageSize as pageNum and pageSize;
     * LinkedHashMap keeps the parameters in that order.
     */
    override fun requestData() {
        showLoading()
        val map = LinkedHashMap<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.pointHistory(map)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<ImageView>(R.id.id_image_back)
            .clickWithTrigger {
                finish()
            }
        // Requests the first page after the list and adapter are set up by super.initView.
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_integral_history
    }
}
