/*
 * Fluent builder that collects a layout, a data list, an optional RecyclerView with its layout
 * manager, and callbacks, and then build() turns them into an anonymous BaseQuickAdapterKt. The
 * adapter's hooks read the create and bind blocks from the builder's fields each time a holder is
 * created or bound. Because of this, calling those setters after build() still changes the
 * adapter's behaviour. The item click listener is installed only if it was set before build().
 */
package com.sysavik.mudule_base.adapter

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter

class BaseQuickAdapterKtBuilder<T>(@LayoutRes private val layoutResId: Int) {
    /**
     * Starts empty, and build() replaces a null list from setData(null) with a fresh empty list.
     */
    private var data: MutableList<T>? = mutableListOf()
    private var recyclerView: RecyclerView? = null
    private var layoutManager: RecyclerView.LayoutManager? = null

    private var holderCreateBlock: ((helper: BaseViewHolderKt, adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>) -> Unit)? =
        null
    private var holderBindBlock: ((helper: BaseViewHolderKt, item: T) -> Unit)? = null
    private var onItemClickListener: ((adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>, view: View, position: Int) -> Unit)? =
        null

    /**
     * 指定关联的view
     */
    public fun bindToRecyclerView(
        recyclerView: RecyclerView,
        layoutManager: RecyclerView.LayoutManager?
    ): BaseQuickAdapterKtBuilder<T> {
        this.recyclerView = recyclerView
        this.layoutManager = layoutManager
        return this@BaseQuickAdapterKtBuilder
    }

    /**
     * 指定数据
     */
    public fun setData(data: MutableList<T>?): BaseQuickAdapterKtBuilder<T> {
        this.data = data
        return this@BaseQuickAdapterKtBuilder
    }

    /**
     * create view holder
     */
    public fun setHolderCreateBlock(holderCreateBlock: ((helper: BaseViewHolderKt, adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>) -> Unit)?): BaseQuickAdapterKtBuilder<T> {
        this.holderCreateBlock = holderCreateBlock
        return this@BaseQuickAdapterKtBuilder
    }

    /**
     * bind data to view holder
     */
    public fun setHolderBindBlock(holderBindBlock: ((helper: BaseViewHolderKt, item: T) -> Unit)): BaseQuickAdapterKtBuilder<T> {
        this.holderBindBlock = holderBindBlock
        return this@BaseQuickAdapterKtBuilder
    }

    /**
     * common click item
     */
    public fun setOnItemClickListener(onItemClickListener: ((adapter: BaseQuickAdapterKt<T, BaseViewHolderKt>, view: View, position: Int) -> Unit)?): BaseQuickAdapterKtBuilder<T> {
        this.onItemClickListener = onItemClickListener
        return this@BaseQuickAdapterKtBuilder
    }

    /**
     * build : create adapter
     */
    public fun build(): BaseQuickAdapterKt<T, BaseViewHolderKt> {
        val adapter =
            object : BaseQuickAdapterKt<T, BaseViewHolderKt>(layoutResId, data ?: mutableListOf()) {
                // Returns a non-null wrapper even when no create block is set, and passes the
                // adapter itself so the block can reach it.
                override fun createHelper(): ((BaseViewHolderKt) -> Unit)? {
                    return {
                        holderCreateBlock?.invoke(it, this)
                    }
                }

                override fun onBindHelper(): ((BaseViewHolderKt, T) -> Unit) {
                    return holderBindBlock ?: { holder, data -> }
                }
            }
        // Runs only after bindToRecyclerView was called; a null layout manager leaves the view's
        // current one in place.
        recyclerView?.let {
            adapter.bindToRecyclerView(it)
            layoutManager?.let { layoutManager ->
                recyclerView?.layoutManager = layoutManager
            }
        }
        // The library listener is installed only when a click block exists, and it passes the
        // typed adapter instead of the library's generic one.
        if (onItemClickListener != null) {
            adapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, view, position ->
                    onItemClickListener?.invoke(adapter, view, position)
                }
        }
        return adapter

    }

}
