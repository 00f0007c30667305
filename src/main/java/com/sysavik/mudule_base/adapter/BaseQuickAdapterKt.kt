/*
 * Adapter base that splits holder setup and item binding into overridable function hooks.
 * createHelper runs once on each newly created holder, and onBindHelper supplies the function that
 * convert applies to each bound item.
 */
package com.sysavik.mudule_base.adapter

import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseQuickAdapterKt<T, VH : BaseViewHolderKt>(
    @LayoutRes layoutResId: Int = 0,
    data: MutableList<T>? = null
) : BaseQuickAdapter<T, VH>(layoutResId, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The library must create holders of type VH.
        val viewHolder = super.onCreateDefViewHolder(parent, viewType)
        createHelper()?.invoke(viewHolder)
        return viewHolder
    }

    protected open fun createHelper(): ((BaseViewHolderKt) -> Unit)? {
        return null
    }

    open protected fun onBindHelper(): (BaseViewHolderKt, T) -> Unit {
        return { holder, t -> }
    }

    /**
     * Final so that subclasses bind through onBindHelper, which is called again on every bind.
     */
    final override fun convert(helper: VH, item: T) {
        onBindHelper().invoke(helper, item)
    }
}
