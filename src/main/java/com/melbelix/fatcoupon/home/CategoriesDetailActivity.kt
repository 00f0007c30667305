/*
 * Shows a two-column grid of products for one category, paged through the refresh base class, and
 * opens a product's detail screen when the user taps it. initView reads categoryId and the title
 * from the launch extras before it calls requestData, which needs categoryId to be set already.
 * requestData sends the base class's current page and pageSize to the view model.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.viewmodel.CategoriesDetailViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration

class CategoriesDetailActivity:
    BaseRefreshActivity<CategoriesDetailViewModel, HotPicksBean.DataBean>() {

    private lateinit var categoryId : String

    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.categories_rv)
        // The gap between grid cells is 11dp converted to pixels by DensityUtil, so the spacing
        // keeps the same physical size on every screen density.
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(11f))
        recyclerView.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView.addItemDecoration(spaceDecoration)

        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        return HotPicksAdapter(data).apply {
            setOnItemClickListener { baseQuickAdapter, view, position ->
                val dataBean = data[position]
                val bundle = Bundle()
                // The product id goes under the key productId; because of the safe call, a null
                // dataBean gives a null extra instead of a crash.
                bundle.putString("productId", dataBean?.id)
                startActivity(SingleItemDetailActivity::class.java, bundle)
            }
        }

    }

    override fun requestData() {
        showLoading()
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getCategoryProducts(categoryId, map)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        intent.extras?.let {
            categoryId = it.getString("categoryId").toString()
            val name = it.getString("name")
            findViewById<TextView>(R.id.categories_tv_title).text = name
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The first load runs only after categoryId has been read above, because requestData
        // passes it to getCategoryProducts.
        requestData()
    }

    override fun getLayoutId() = R.layout.act_categories

}
