/*
 * Shows the vote coupons as a paged pull-to-refresh list, with a back button and an add button
 * that opens the coupon submission screen. The refresh base class gets the layout, adapter, list
 * and refresh layout from these overrides. requestData hands the inherited page and pageSize to
 * AllCouponsViewModel.getVoteCoupon. Results come back through the view model, not as a return
 * value of that call.
 */
package com.melbelix.fatcoupon.community

import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.community.adapter.AllCouponsAdapter
import com.melbelix.fatcoupon.community.bean.VoteCouponBean
import com.melbelix.fatcoupon.community.viewmodel.AllCouponsViewModel
import com.melbelix.fatcoupon.me.SubmitCouponActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class AllCouponsActivity : BaseRefreshActivity<AllCouponsViewModel, VoteCouponBean.DataBean>() {
    override fun getLayoutId(): Int = R.layout.act_all_coupons

    override fun createAdapter(): BaseQuickAdapter<VoteCouponBean.DataBean, BaseViewHolder> {
        // The adapter is built over the inherited data list that the refresh base class manages.
        val adapter = AllCouponsAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            val mBean = adapter.data[position]
        }
        return adapter
    }

    override fun initRefreshView(): RecyclerView {
        val mRecyclerView: RecyclerView = findViewById(R.id.all_coupons_rv)
        // The list is vertical, one coupon per row.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        return mRecyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        // The query keys pageNum and pageSize carry the inherited paging values unchanged.
        map["pageSize"] = pageSize
        viewModel.getVoteCoupon(map)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // The add button opens SubmitCouponActivity without passing any extras.
        findViewById<ImageView>(R.id.all_coupon_iv_add).clickWithTrigger {
            //提交优惠券
            startActivity(SubmitCouponActivity::class.java)
        }
        // The first load starts only after super.initView and the button wiring have run, so the
        // list and refresh layout are already set up.
        startRefresh()
    }
}
