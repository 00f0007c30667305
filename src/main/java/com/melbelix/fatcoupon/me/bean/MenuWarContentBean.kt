/*
 * Wraps a list of strings as a multi-item row of view type 2.
 */
package com.melbelix.fatcoupon.me.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MenuWarContentBean(var contents: ArrayList<String>): MultiItemEntity {
    override fun getItemType(): Int {
        return 2
    }
}
