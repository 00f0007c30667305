/*
 * Wraps a list of task entries as a multi-item row of view type 2.
 */
package com.melbelix.fatcoupon.me.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class MenuCheckContentBean(var contents: ArrayList<TaskListBean.DataBean>) : MultiItemEntity{
    override fun getItemType(): Int {
        return 2
    }
}
