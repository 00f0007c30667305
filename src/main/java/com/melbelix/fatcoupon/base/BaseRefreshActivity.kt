/*
 * Drives a paged, pull-to-refresh list screen on top of a ViewModel that publishes each page
 * through listData. initView gets the RecyclerView, the refresh layout and the optional state
 * views from subclass hooks, then wires the refresh listeners, the adapter and a scroll listener.
 * A pull or a load-more sets what and page, then calls the subclass's requestData. When the
 * ViewModel posts a list, the observer replaces or appends rows and settles the refresh layout; a
 * null post counts as failure.
 */
package com.melbelix.fatcoupon.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sysavik.mudule_base.config.Constant

abstract class BaseRefreshActivity<T : BaseRecyclerViewViewModel<ListItem>, ListItem>: BaseViewModelActivity<T>() {
    protected var mRefreshView: RecyclerView? = null
    protected var mRefreshLayout: SmartRefreshLayout? = null
    protected lateinit var mAdapter: BaseQuickAdapter<ListItem, out BaseViewHolder>
    //数据集
    protected var data: MutableList<ListItem> = ArrayList()
    //当前操作
    protected var what = Constant.REFRESH
    /**
     * Pages are numbered from 1. pageSize is only compared with the returned count to spot the
     * last page, so requestData should ask for the same size.
     */
    protected var page = 1
    protected var pageSize = 20
    var emptyView: View? = null
    var errorView: View? = null
    abstract fun initRefreshLayout(): SmartRefreshLayout
    abstract fun initRefreshView(): RecyclerView
    open fun initErrorView(): View? {
        return null
    }
    open fun initEmptyView(): View? {
        return null
    }
    open fun showContent() {}
    open fun showError() {}
    open fun showEmpty() {}
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        mRefreshView = initRefreshView()
        mRefreshLayout = initRefreshLayout()
        errorView = initErrorView()
        emptyView = initEmptyView()
        initRefresh()
        setAdapter(createAdapter())
        mRefreshView?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {//RecyclerView滚动
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Glide requests pause while the list moves and resume once it is idle.
                    // isDestroy keeps Glide from being called with a finishing or destroyed
                    // activity.
                    if (!isDestroy()) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(mContext as Activity).resumeRequests()
                        } else {
                            Glide.with(mContext as Activity).pauseRequests()
                        }
                    }

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 小于0表示，正在向上滚动
                    if (dy < -5) {
                        recyclerScroll?.invoke(false)
                    }
                    // 大于0表示，正在向下滚动
                    if (dy > 5) {
                        recyclerScroll?.invoke(true)
                    }
                }
            })
        }
    }

    override fun initData() {
        super.initData()
        observeListData()
    }

    private fun initRefresh() {
        mRefreshLayout?.run {
            setEnableLoadMoreWhenContentNotFull(false)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    startRefresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    startLoadMore()
                }
            })
        }
    }

    private fun setAdapter(adapter: BaseQuickAdapter<ListItem, out BaseViewHolder>) {
        mRefreshView?.run {
            setAdapter(adapter)
        }
        // The refresh layout handles paging, so the adapter's own load-more is turned off to stop
        // it from requesting pages as well.
        adapter.setEnableLoadMore(false)
        mAdapter = adapter
    }

    protected abstract fun createAdapter(): BaseQuickAdapter<ListItem, out BaseViewHolder>

    fun startRefresh() {
        what = Constant.REFRESH
        page = 1
        requestData()
    }

    protected fun startLoadMore() {
        what = Constant.LOADMORE
        // page goes up before the request is made; failAfter lowers it again if that page fails.
        page++
        requestData()
    }

    private fun observeListData() {
        viewModel.listData.observe(this, Observer { list ->
            stopLoading()
            // requestData must post null on error, because only a null value reaches failAfter,
            // which ends the refresh or load-more animation with a failed state.
            if (null != list) {
                if (what == Constant.REFRESH) {
                    data.clear()
                    data.addAll(list)
                    mAdapter.setNewData(data)
                } else {
                    mAdapter.addData(list)
                }
                successAfter(list.size)
            } else {
                failAfter()
            }
            // callBack gets true after both success and failure, so it means a load finished, not
            // that it succeeded.
            callBack?.invoke(true)
        })
    }

    private fun successAfter(dataLength: Int) {//用来判断是否有最后一页
        if (null != mRefreshLayout) {
            if (what == Constant.LOADMORE) {
                // A short page ends paging: with pageSize 20, a load-more that returns 12 items
                // calls finishLoadMoreWithNoMoreData, while one that returns 20 keeps load-more
                // enabled.
                if (dataLength < pageSize) {
                    mRefreshLayout?.finishLoadMoreWithNoMoreData()//这个判断是当下拉到底部才有效
                } else {
                    mRefreshLayout?.finishLoadMore()
                }
            } else {
                mRefreshLayout?.finishRefresh()
                // Only a refresh chooses between the empty and content views; a load-more that
                // returns zero items just ends paging.
                if (dataLength == 0) {//显示空视图，子类自定义显示UI
                    showEmpty()
                } else {//显示正常UI
                    showContent()
                }
            }
        }
    }

    private fun failAfter() {
        if (null != mRefreshLayout) {
            if (what == Constant.LOADMORE) {
                mRefreshLayout?.finishLoadMore(false)
                // For example, if load-more for page 3 fails, page drops back to 2, and the next
                // load-more raises it to 3 again.
                page--
            } else {
                mRefreshLayout?.finishRefresh(false)
                showError()
            }
        }
    }

    abstract fun requestData()
    var callBack: ((Boolean) -> Unit)? = null
    var recyclerScroll: ((Boolean) -> Unit)? = null
    fun isDestroy():Boolean{
        return mContext == null || mContext.isFinishing || mContext.isDestroyed
    }

    override fun onDestroy() {
        // Clearing both listeners releases the outside lambdas when the activity is destroyed.
        callBack = null
        recyclerScroll = null
        data.clear()
        super.onDestroy()
    }
}
