/*
 * Lists push notifications from PushNotificationBean.DataBean in item_push_notice_rv, loading the
 * image with a grey placeholder and showing the title, text and creation date.
 */
package com.melbelix.fatcoupon.me.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.PushNotificationBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil

class PushNoticeAdapter constructor(data: List<PushNotificationBean.DataBean>) :
    BaseQuickAdapter<PushNotificationBean.DataBean, BaseViewHolder>(R.layout.item_push_notice_rv, data) {

    override fun convert(helper: BaseViewHolder, item: PushNotificationBean.DataBean) {

       val view : ImageView= helper.getView(R.id.item_push_notice_iv_head)
        GlideUtil(view).loadImage(item.image, R.drawable.shape_image_gray_bg);
        helper.setText(R.id.item_push_notice_tv_title, item.title)
        helper.setText(R.id.item_push_notice_tv_content, item.text)
        // StringUtils.transformationTime reformats createdAt from the ISO-style pattern with a
        // literal Z into month/day/year. A null or empty value skips the call entirely.
        if (!item.createdAt.isNullOrEmpty()) {
            helper.setText(R.id.item_push_notice_tv_time, StringUtils.transformationTime(item.createdAt,"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" , "MM/dd/yyyy"))
        }

    }

}
