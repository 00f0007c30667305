/*
 * Shows a paged list of shopping trips by filling in the hooks of BaseRefreshActivity. These are
 * the RecyclerView and SmartRefreshLayout it is given, an adapter over the base class's data list,
 * and requestData, which asks ShoppingTripsViewModel for one page. The page and pageSize values
 * come from the base class, and initView triggers the first load.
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
import com.melbelix.fatcoupon.me.adapter.ShoppingTripsAdapter
import com.melbelix.fatcoupon.me.bean.ShoppingTripsBean
import com.melbelix.fatcoupon.me.viewmodel.ShoppingTripsViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class ShoppingTripsActivity: BaseRefreshActivity<ShoppingTripsViewModel, ShoppingTripsBean.DataBean>() {
    override fun getLayoutId(): Int {
        return R.layout.act_shopping_trips
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.shopping_trip_rv)
        val linearLayoutManager = LinearLayoutManager(mContext)
        recyclerView.layoutManager = linearLayoutManager
        // The divider takes a colour resource and three sizes given in dp and converted to pixels.
        // It is not drawn after the last item or on header and footer rows.
        val dividerItemDecoration = DividerDecoration(ContextCompat.getColor(mContext, R.color.FFEEEEEE), DensityUtil.dp2px(1f), DensityUtil.dp2px(12f), DensityUtil.dp2px(12f))
        dividerItemDecoration.setDrawLastItem(false)
        dividerItemDecoration.setDrawHeaderFooter(false)
        recyclerView.addItemDecoration(dividerItemDecoration)
        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    }

    override fun createAdapter(): BaseQuickAdapter<ShoppingTripsBean.DataBean, BaseViewHolder> {
        val shoppingTripsAdapter = ShoppingTripsAdapter(data)
        // The empty view is inflated against the recycler view to get layout params but is not
        // attached. The adapter shows it when the list has no items.
        shoppingTripsAdapter.emptyView = layoutInflater.inflate(R.layout.view_empty_tran, findViewById(R.id.shopping_trip_rv), false)
        return shoppingTripsAdapter

    }

    override fun requestData() {
        // A loading indicator is shown before each page request.
        showLoading()
        val params = mutableMapOf<String, Any>()
        // pageNum and pageSize are the only parameters sent; the view model receives the map as
        // built here.
        params["pageNum"] = page
        params["pageSize"] = pageSize
        viewModel.shoppingTrip(params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // The first page is requested here, after super.initView has run.
        requestData()
    }
}
