/*
 * Shows a paged list of push notifications and opens a related screen when one is tapped. The
 * overrides hand the RecyclerView, the SmartRefreshLayout and the adapter to BaseRefreshActivity.
 * requestData sends the base class's page and pageSize to the view model. initView requests the
 * first page itself. A tap routes on the item's nType code, matching exact codes first and then
 * falling back to the leading digit.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.AmazonFlashActivity
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.me.adapter.PushNoticeAdapter
import com.melbelix.fatcoupon.me.bean.PushNotificationBean.DataBean
import com.melbelix.fatcoupon.me.viewmodel.PushNotificationViewModel
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class PushNotificationActivity : BaseRefreshActivity<PushNotificationViewModel, DataBean>() {

    override fun initRefreshView(): RecyclerView {
        // Vertical list with a 1dp divider between rows.
        return findViewById<RecyclerView>(R.id.push_notice_rv).apply {
            addItemDecoration(DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEEEEEE),
                DensityUtil.dp2px(1f)
            ))
            layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<DataBean, BaseViewHolder> {
        // Built over the base class's data list; the inflated empty view is shown when that list
        // has no items.
        val baseQuickAdapter = PushNoticeAdapter(data)
        val emptyView: View = layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.push_notice_rv), false)
        baseQuickAdapter.setEmptyView(emptyView)


        // i indexes the adapter's current data, so the tapped row and itemData match.
        baseQuickAdapter.setOnItemClickListener setOnItemClickListener@{ _, _, i ->
            val itemData = baseQuickAdapter.data[i]
            val bundle = Bundle()
            // A null or empty type means the tap does nothing.
            val type = itemData.getnType()
            if (!type.isNullOrEmpty()) {
                // Exact codes win over the prefix rules below. For example, "420" opens
                // HomeBrandActivity with both storeId and categoryId, while "250" reaches the else
                // branch and sends storeId only. "410", and any unlisted code not starting with 1,
                // 2 or 3 (such as "430"), opens nothing.
                when (type) {
                    "410" -> {
                    }
                    "420" -> {
                        bundle.putString("storeId", itemData.storeId)
                        bundle.putString("categoryId", itemData.categoryId)
                        startActivity(HomeBrandActivity::class.java, bundle)
                    }
                    "510" -> {
                        startActivity(AmazonFlashActivity::class.java)
                    }
                    "610" -> {
                        bundle.putString("id", itemData.dealId)
                        startActivity(HomeDealsDetailActivity::class.java, bundle)
                    }
                    "710" -> {
                        startActivity(TaskListActivity::class.java)
                    }
                    "810" -> {
                        startActivity(TranHistoryActivity::class.java)
                    }
                    "910" -> {
                        startActivity(PriceAlertContentActivity::class.java)
                    }
                    else -> {
                        if (type.startsWith("1")) {
                            // types starting with "1" do not navigate
                        } else if (type.startsWith("2")) {
                            bundle.putString("storeId", itemData.storeId)
                            startActivity(HomeBrandActivity::class.java, bundle)
                        } else if (type.startsWith("3")) {
                            // Types starting with "3" open a single product by productId.
                            bundle.putString("productId", itemData.productId)
                            startActivity(SingleItemDetailActivity::class.java, bundle)
                        }
                    }
                }
            }
        }
        return baseQuickAdapter
    }

    override fun requestData() {
        // Loading is shown before each page request; the page and pageSize values are kept by the
        // base class.
        showLoading()
        val map = mutableMapOf<String, Any>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        }
        viewModel.noticeList(map)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // Requests the first page directly once the views are set up.
        requestData()
    }
    override fun getLayoutId(): Int {
        return R.layout.act_push_notice
    }
}
