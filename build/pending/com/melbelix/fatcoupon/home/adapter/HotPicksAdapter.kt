// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/adapter/HotPicksAdapter.kt is excluded.
package com.melbelix.fatcoupon.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.home.bean.HotPicksBean

class HotPicksAdapter(data: MutableList<HotPicksBean.DataBean>) : BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder>(0, data) {
    override fun convert(helper: TaskNewViewHolder, item: HotPicksBean.DataBean) {}
}
