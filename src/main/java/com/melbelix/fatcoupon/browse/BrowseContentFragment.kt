/*
 * Store list screen built on BaseRefreshFragment: it supplies the RecyclerView, refresh layout and
 * StoresListAdapter, and a tap on a row opens HomeBrandActivity with that store's id.
 */
package com.melbelix.fatcoupon.browse

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.browse.viewmodel.BrowseViewModel
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.melbelix.fatcoupon.stores.adapter.StoresListAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class BrowseContentFragment : BaseRefreshFragment<BrowseViewModel, StoresListBean.DataBean>() {
    override fun getLayoutRes(): Int {
        return R.layout.frg_browse
    }

    override fun createAdapter(): BaseQuickAdapter<StoresListBean.DataBean, BaseViewHolder> {
        // The adapter gets the base fragment's shared data list, which the refresh observer clears
        // and refills.
        return StoresListAdapter(data).apply {
            this.setOnItemClickListener { _, _, i ->
                val bean = this.data[i]
                val bundle = Bundle()
                bundle.putString("storeId", bean.id)
                startActivity(HomeBrandActivity::class.java, bundle)
            }
        }
    }

    override fun initRefreshView(): RecyclerView {
        // Called from the base initView, so the view already exists; the non-null assertion throws
        // if the layout lacks deals_rv.
        return view?.findViewById<RecyclerView>(R.id.deals_rv)!!.apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return view?.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    override fun requestData() {
        // page and pageSize come from the base class: page is 1 after a refresh and grows by one
        // for each load-more.
        val requestMap = mutableMapOf<String, Int>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        }
    }

}
