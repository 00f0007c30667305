/*
 * Binds picked LocalMedia items to photo tiles for a release screen. When an item has a path, its
 * tile shows a loaded thumbnail with the close control. When the path is empty, the tile hides the
 * image and shows the add control instead, so an empty-path item serves as the add slot.
 */
package com.melbelix.fatcoupon.community.adapter

import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils

class ReleasePictureAdapter(data: List<LocalMedia>) :
    BaseQuickAdapter<LocalMedia, BaseViewHolder>(R.layout.item_release_photo_rv, data) {
    override fun convert(helper: BaseViewHolder, item: LocalMedia) {

        val ivClass = helper.getView<ImageView>(R.id.item_release_iv)

        // Both null and an empty path take the add-slot branch.
        if (!item.path.isNullOrEmpty()) {
            ivClass.visibility = View.VISIBLE
            helper.setGone(R.id.item_release_iv_close, true)
            helper.setGone(R.id.item_release_lr_add, false)

            Glide.with(mContext)
                .load(if (SdkVersionUtils.checkedAndroid_Q() && !item.isCut && !item.isCompressed) Uri.parse(
                    item.path
                ) else item.path)
                .centerCrop()
                .placeholder(R.drawable.shape_image_gray_bg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivClass)
        } else {
            ivClass.visibility = View.GONE
            helper.setGone(R.id.item_release_lr_add, true)
            helper.setGone(R.id.item_release_iv_close, false)
        }

    }
}
