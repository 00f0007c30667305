/*
 * Binds saved web-history entries into card rows with a title, the URL and a snapshot image
 * decoded from stored bytes.
 */
package com.melbelix.fatcoupon.home.adapter

import android.graphics.BitmapFactory
import android.widget.LinearLayout

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.SaveWebHistoryBean
import com.sysavik.mudule_base.utils.SystemUtil

class WebHistoryAdapter(data: MutableList<SaveWebHistoryBean>) :
    BaseQuickAdapter<SaveWebHistoryBean, BaseViewHolder>(R.layout.item_web_history_rv, data) {

    override fun convert(helper: BaseViewHolder, item: SaveWebHistoryBean) {
        var cardView: CardView = helper.getView(R.id.item_web_cv)
        // Each card is sized on every bind to two thirds of the screen width and half its height,
        // so a 1080 x 1920 screen gives 720 x 960 px.
        cardView.layoutParams = LinearLayout.LayoutParams(
            SystemUtil.getScreenWidth() * 2 / 3,
            SystemUtil.getScreenHeight() * 1 / 2
        )
        helper.setText(R.id.item_web_tv_title, item.title)
        helper.setText(R.id.item_web_tv_content, item.url)
        // decodeByteArray returns null for bytes it cannot decode, and the image view is then left
        // without a bitmap.
        helper.setImageBitmap(R.id.item_web_iv, BitmapFactory.decodeByteArray(item.bitmaps, 0, item.bitmaps.size))
    }
}
