/*
 * Builds a two-level checklist. Type 1 rows are section titles that expand or collapse their
 * content on tap. Type 2 rows hold a nested RecyclerView of tasks drawn by CheckChildAdapter. When
 * a task's title is tapped in a nested list, the click is passed up through callBack with the
 * tapped TextView and the task's description, and the owner of this adapter decides what to show.
 */
package com.melbelix.fatcoupon.me.adapter

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.MenuCheckContentBean
import com.melbelix.fatcoupon.me.bean.MenuCheckTitleBean
import com.melbelix.fatcoupon.me.bean.TaskListBean

class CheckListAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    init {
        addItemType(1, R.layout.item_menu_check_title_rv)
        addItemType(2, R.layout.item_menu_check_content_rv)
    }

    /**
     * The owner sets this before any taps. While it is null, description taps do nothing.
     */
    public  var callBack: ((tv: TextView, description: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.getItemViewType()) {
            1 -> {
                val bean: MenuCheckTitleBean = item as MenuCheckTitleBean

                helper.setText(R.id.item_check_tv_title, bean.title)
                if (bean.isExpanded) {
                    helper.setImageResource(R.id.item_check_iv_up, R.mipmap.pull_up)
                } else {
                    helper.setImageResource(R.id.item_check_iv_up, R.mipmap.drop_down)
                }
                helper.itemView.setOnClickListener {
                    // adapterPosition is read when the tap happens, so the expand or collapse
                    // targets the row's current place in the data.
                    val pos: Int = helper.adapterPosition
                    if (bean.isExpanded) {
                        collapse(pos)
                    } else {
                        expand(pos)
                    }
                }
            }
            2 -> {
                val bean = item as MenuCheckContentBean
                // Only a task list that is not null is bound into the nested view.
                bean.contents?.run {
                    initRecycler(helper, this)
                }
            }
        }

    }

    private fun initRecycler(helper: BaseViewHolder, detailContentBean: ArrayList<TaskListBean.DataBean>) {
        helper.itemView.findViewById<RecyclerView>(R.id.item_check_rv).run {
            layoutManager = LinearLayoutManager(mContext)
            // A new child adapter is made on each bind. Its child click listener indexes the same
            // list it was given, so the position maps straight to the tapped task.
            CheckChildAdapter(detailContentBean).run {
                adapter = this
                setOnItemChildClickListener { adapter, view, position ->
                    val bean: TaskListBean.DataBean = detailContentBean.get(position)

                    when (view.getId()) {
                        R.id.item_check_tv_dec -> {
                            val tv = view.findViewById<TextView>(R.id.item_check_tv_dec)
                            callBack?.run {
                                this(tv, bean.description)
                            }
                        }
                    }
                }
            }
        }
    }
}
