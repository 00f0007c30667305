/*
 * Base fragment that drives a paged list: a SmartRefreshLayout's pull-to-refresh and load-more
 * gestures call startRefresh or startLoadMore, which set the shared what and page fields and then
 * call the subclass's requestData. When the view model's listData emits, the observer reads what
 * to decide whether to replace or append the adapter's items, then finishes the refresh layout and
 * picks the content, empty or no-network state. Subclasses supply the RecyclerView, refresh
 * layout, adapter and request, and must set page and pageSize before a request because the
 * observer reads them only when results arrive. Glide image loads are paused while the list
 * scrolls.
 */
package com.melbelix.fatcoupon.base

import android.app.Activity
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.utils.NetWorkUtils

/**
 * 下拉刷新、上拉加载Fragment封装
 */
abstract class BaseRefreshFragment<T : BaseRecyclerViewViewModel<ListItem>, ListItem> :
    BaseFragment<T>() {
    //刷新view
    var mRefreshView: RecyclerView? = null
    //刷新
    var mRefreshLayout: SmartRefreshLayout? = null

    //适配器
    protected lateinit var mAdapter: BaseQuickAdapter<ListItem, out BaseViewHolder>

    //判断下拉刷新还是上拉加载
    protected var what = Constant.REFRESH
    /**
     * One-based page number: startRefresh resets it to 1, startLoadMore increments it and
     * failAfter rolls back a failed load-more.
     */
    protected var page = 1
    /**
     * Backing list the observer clears and refills on refresh, so subclasses can hand this same
     * list to their adapter.
     */
    protected var data: MutableList<ListItem> = mutableListOf()

    //为空的布局
    var emptyView: View? = null

    //网断开的布局
    var notNetView: View? = null

    //上拉加载每页的数据条数
    protected var pageSize = 10//默认十条

    override fun initView() {
        super.initView()
        mRefreshView = initRefreshView()
        mRefreshLayout = initRefreshLayout()
        //为空布局
        emptyView = initEmptyView()
        //网断开布局
        notNetView = initNotNetView()
        initRefresh()
        // setAdapter assigns the property, which must
        // happen before the observer in loadData fires.
        setAdapter(createAdapter())

        // Any scroll state other than idle, dragging or settling, pauses Glide requests, and idle
        // resumes them; the isDestroy check comes first because Glide.with rejects a destroyed
        // activity.
        mRefreshView?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (!isDestroy()){
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            Glide.with(mContext as Activity).resumeRequests()
                        }
                        else -> Glide.with(mContext as Activity).pauseRequests()
                    }
                }

            }
        })

    }

    open fun requestStatus() {
    }

    open fun showContent() {
    }

    open fun showEmpty() {
    }

    open fun showNotNet() {
    }

    override fun loadData() {
        //观察数据
        observeListData()
    }

    open fun initEmptyView(): View?{
        return null
    }
    open fun initNotNetView():View?{
        return null
    }
    /**
     * 观察数据
     */
    private fun observeListData() {
        // Every emission first stops the loading indicator; a null list is treated as a failed
        // request.
        viewModel.listData.observe(this, {
            stopLoading()
            if (it != null) {
                if (what == Constant.REFRESH) {
                    data.clear()
                    data.addAll(it)
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(it)
                }
                successAfter(it.size)
            } else {
                failAfter()
            }

            // Runs after successAfter, so with no network and an empty adapter the no-network
            // state replaces an empty state shown just before.
            if (!NetWorkUtils.isNetConnected(_mActivity.applicationContext)){
                if (mAdapter.itemCount==0) {
                    showNotNet()
                }
            }
        })
    }

    private fun initRefresh() {
        mRefreshLayout?.apply {
            //禁用内容不满时的上拉加载
            setEnableLoadMoreWhenContentNotFull(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    startLoadMore()
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A refresh resets pageSize to the default of 10, dropping any value a
                    // subclass set.
                    pageSize = 10
                    startRefresh()
                }
            })
        }
    }

    protected abstract fun createAdapter(): BaseQuickAdapter<ListItem, out BaseViewHolder>

    private fun setAdapter(adapter: BaseQuickAdapter<ListItem, out BaseViewHolder>) {
        mRefreshView?.adapter = adapter
        adapter.apply {
            setEnableLoadMore(false)
        }
        mAdapter = adapter
    }

    /**
     * 初始化refresh
     */
    abstract fun initRefreshView(): RecyclerView

    abstract fun initRefreshLayout(): SmartRefreshLayout

    /**
     * 刷新
     */
    protected fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        requestData()
    }

    /**
     * 加载更多
     */
    protected fun startLoadMore() {
        what = Constant.LOADMORE
        // Incremented before the request so requestData sees the next page; if that request fails,
        // failAfter undoes it.
        page++
        requestData()
    }

    abstract fun requestData()

    private fun successAfter(dataLength: Int) {
        mRefreshLayout?.apply {
            if (what == Constant.LOADMORE) {
                // With pageSize 10, a page of 7 items ends paging with no more data, while 10
                // items leaves load-more enabled.
                if (dataLength < pageSize) {
                    finishLoadMoreWithNoMoreData()
                } else {
                    finishLoadMore()
                }
            } else {
                finishRefresh()
                if (dataLength == 0){
                    showEmpty()
                }
                else{
                    showContent()
                }
            }
        }
    }

    private fun failAfter() {
        mRefreshLayout?.apply {
            if (what == Constant.LOADMORE) {
                finishLoadMore(false)
                // For example, a failed load of page 3 returns page to 2, so the next load-more
                // asks for page 3 again.
                page -= 1
            } else {
                finishRefresh(false)
            }
        }
    }

    fun isDestroy(): Boolean {
        // A null context counts as destroyed; the casts assume the context is an Activity.
        if (mContext==null||(mContext as Activity).isFinishing||((mContext as Activity).isDestroyed)){
            return true
        }
        return false
    }
}
