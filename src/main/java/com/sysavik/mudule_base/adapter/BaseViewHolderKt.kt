/*
 * View holder that also exposes its item view as LayoutContainer's containerView, enabling Kotlin
 * synthetic view lookup.
 */
package com.sysavik.mudule_base.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.extensions.LayoutContainer

open class BaseViewHolderKt(override val containerView: View) :
    BaseViewHolder(containerView),
    LayoutContainer
