/*
 * Banner page holder whose bindData ignores all its arguments, so a page shows only what its
 * layout already holds.
 */
package com.melbelix.fatcoupon.community.adapter

import android.view.View
import com.zhpan.bannerview.BaseViewHolder

/**
     * 轮播图ViewHolder
     */
class NetViewHolder(itemView: View) : BaseViewHolder<String>(itemView) {
    override fun bindData(data: String?, position: Int, pageSize: Int) {
    }
}
