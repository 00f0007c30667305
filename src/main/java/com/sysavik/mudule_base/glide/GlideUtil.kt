/*
 * Wraps one ImageView and loads a URL into it through Glide. A single drawable is shown both while
 * loading and on failure.
 */
package com.sysavik.mudule_base.glide

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * 图片加载：加载中和失败时显示默认图
 */
class GlideUtil(private val imageView: ImageView) {

    fun loadImage(url: String?, @DrawableRes defaultResId: Int) {
        Glide.with(imageView.context)
            .load(url)
            .apply(RequestOptions().placeholder(defaultResId).error(defaultResId))
            .into(imageView)
    }
}
