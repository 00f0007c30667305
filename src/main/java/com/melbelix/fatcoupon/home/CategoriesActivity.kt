/*
 * Shows product categories in a three-column grid and opens a category's product screen when one
 * is tapped. It fills the base refresh flow's hooks: requestData hands the paging fields to the
 * view model's getCategory, and load-more is switched off, so the list is never extended past the
 * page that a request returns.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.adapter.CategoriesAdapter
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.home.viewmodel.CategoriesViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class CategoriesActivity : BaseRefreshActivity<CategoriesViewModel, CategoryBean.DataBean>() {

    /**
     * Reuses the flash-sale screen's layout; the tab row, search bar and sort label in it are left
     * untouched here.
     */
    override fun getLayoutId() = R.layout.act_categories

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.categories_rv).apply {
            layoutManager = GridLayoutManager(mContext,3)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<CategoryBean.DataBean, BaseViewHolder> {
         // Tapping a category passes its id and name to HomeDailyActivity under the categoryId and
         // name keys.
         val mAdapter = CategoriesAdapter(data)
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = mAdapter.data[position]
            val bd = Bundle()
            bd.putString("categoryId",bean.id)
            bd.putString("name",bean.name)
            startActivity(HomeDailyActivity::class.java,bd)
        }
        return mAdapter
    }

    override fun requestData() {
        // Sends only the paging fields; this list takes no sort or filter.
        showLoading()
        val params = LinkedHashMap<String,Any>()
        params["pageNum"] = page
        params["pageSize"] = pageSize
        viewModel.getCategory(params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<RecyclerView>(R.id.categories_rv).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        // 禁用加载更多
        mRefreshLayout?.setEnableLoadMore(false)

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The first request is made once the view is configured.
        requestData()
    }

}
