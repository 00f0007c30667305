/*
 * Two small helpers: a null-tolerant boolean test, and a Glide image load into an ImageView.
 */
package com.sysavik.mudule_base.extend

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * null 当作 false
 */
fun Boolean?.isTrue(): Boolean = this == true

/**
 * 加载网络图片，加载中和失败时显示 placeholder
 */
fun ImageView.loadUrl(url: String?, @DrawableRes placeholder: Int) {
    // One drawable serves both while loading and after failure; the request is tied to the view's
    // context.
    Glide.with(context).load(url)
        .apply(RequestOptions().placeholder(placeholder).error(placeholder))
        .into(this)
}
