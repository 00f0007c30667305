/*
 * Shows the user's redemption history as a paged list, with an empty-state view when no rows come
 * back. initView wires the back button and triggers the first request. requestData puts up the
 * loading indicator and sends the current page and page size to the view model, which supplies the
 * fetched rows.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.me.adapter.RedeemHistoryAdapter
import com.melbelix.fatcoupon.me.bean.RedeemHistoryBean
import com.melbelix.fatcoupon.me.viewmodel.RedeemHistoryViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

/**
 * 积分兑换历史
 * @ClassName RedeemHistoryActivity
 */
class RedeemHistoryActivity :
    BaseRefreshActivity<RedeemHistoryViewModel, RedeemHistoryBean.DataBean>() {

    override fun getLayoutId(): Int = R.layout.act_redeem_history

    override fun initRefreshView(): RecyclerView =
        findViewById<RecyclerView>(R.id.redeem_history_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }

    override fun initRefreshLayout(): SmartRefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    override fun createAdapter(): BaseQuickAdapter<RedeemHistoryBean.DataBean, BaseViewHolder> =
        RedeemHistoryAdapter(data).apply {
            //empty view
            setEmptyView(
                layoutInflater.inflate(
                    R.layout.view_empty_tran,
                    findViewById<RecyclerView>(R.id.redeem_history_rv),
                    false
                )
            )
        }

    override fun requestData() {
        // The loading indicator goes up before every request built here, not only the first one.
        showLoading()
        val params = mutableMapOf<String, Any>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        }
        viewModel.getRedeemHistory(params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // Issues the first page request once the base setup in super.initView has run.
        requestData()
    }
}
