/*
 * Shows the wish list as a two-column product grid with a header and an empty-state view, and
 * opens the product detail when an item is tapped. The base class receives the adapter, refresh
 * layout and RecyclerView from the overrides here, while requestData sends the current page and
 * pageSize to the view model.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.me.viewmodel.WishListViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration
import kotlinx.android.synthetic.main.act_push_notice.*

class WishListActivity: BaseRefreshActivity<WishListViewModel, HotPicksBean.DataBean>(){

    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        return HotPicksAdapter(data).apply {
            // Inflated against the RecyclerView without attaching, so the header gets its layout
            // params while the adapter adds it.
            addHeaderView(layoutInflater.inflate(R.layout.view_wish_head, push_notice_rv, false))
            setEmptyView(layoutInflater.inflate(R.layout.view_empty_point, push_notice_rv, false))
            setOnItemClickListener { _, _, i ->
                val item = data[i]
                val bundle = Bundle()
                bundle.putString("productId", item?.id)
                // Passes the tapped item's id as productId; a null item or id puts null in the
                // bundle.
                startActivity(SingleItemDetailActivity::class.java, bundle)
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_push_notice
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        id_image_back.clickWithTrigger {
            finish()
        }
        // The layout is the shared push-notice screen, so the title is set here.
        push_notice_tv_title.text = "Wish List"
        // Starts loading with the base class's current page.
        requestData()
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_layout
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = push_notice_rv
        // 设置间距
        val space = SpaceDecoration((DensityUtil.dp2px(11.0f)))
        space.setPaddingStart(false)
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(space)
        return recyclerView
    }

    override fun requestData() {
        viewModel.wishList(mutableMapOf<String, Any>().also {
            it["pageNum"] = page
            it["pageSize"] = pageSize
        })
    }
}
