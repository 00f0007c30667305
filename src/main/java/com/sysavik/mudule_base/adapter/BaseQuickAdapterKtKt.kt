/*
 * Entry point for the adapter builder, plus a private example that chains the calls from layout
 * and data through to build().
 */
@file:JvmName("BaseQuickAdapterKtKt")

package com.sysavik.mudule_base.adapter

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sysavik.mudule_base.R
import com.sysavik.mudule_base.utils.MockData

fun <T> createRvAdapter(@LayoutRes layoutResId: Int): BaseQuickAdapterKtBuilder<T> {
    return BaseQuickAdapterKtBuilder(layoutResId)
}


/**
 * Uses every builder option once; the empty blocks show each lambda's parameters: holder and
 * adapter, holder and item, and adapter, view and position.
 */
private fun demo(recyclerView: RecyclerView) {
    createRvAdapter<String>(R.layout.common_view_line)
        .bindToRecyclerView(recyclerView, LinearLayoutManager(recyclerView.context))
        .setData(MockData.randomStringList())
        .setHolderCreateBlock { helper, adapter ->

        }
        .setHolderBindBlock { helper, item ->

        }.setOnItemClickListener { adapter, view, position ->

        }.build()
}
