/*
 * Binds each task as a row with its title and a progress count, so progress 5 shows "+5". Inside
 * the TextView's run block, the two-argument setText and setEnabled calls go to the view holder,
 * while setCompoundDrawables acts on the TextView itself.
 */
package com.melbelix.fatcoupon.me.adapter

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.TaskListBean

class CheckChildAdapter(data: MutableList<TaskListBean.DataBean>) : BaseQuickAdapter<TaskListBean.DataBean, BaseViewHolder>(R.layout.item_check_child_rv, data) {
    override fun convert(helper: BaseViewHolder, item: TaskListBean.DataBean) {
        helper.run {
            getView<TextView>(R.id.item_check_tv_dec).run {
                setText(R.id.item_check_tv_dec, item.title)

                val drawable: Drawable? = ContextCompat.getDrawable(mContext, R.mipmap.icon_questions)
                drawable?.run {
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to its minimum size.
                    setBounds(0, 0, minimumWidth, minimumHeight)
                }

                setText(R.id.item_check_tv_num, "+${item.progress}")

                // A task without a description gets a disabled title with no question icon. A
                // disabled view does not fire its click listener, so the click registered below
                // reaches only tasks that have a description.
                if (item.description.isNullOrEmpty()) {
                    setEnabled(R.id.item_check_tv_dec, false)
                    setCompoundDrawables(null, null, null, null)
                } else {
                    setEnabled(R.id.item_check_tv_dec, true)
                    setCompoundDrawables(null, null, drawable, null)
                }

                addOnClickListener(R.id.item_check_tv_dec)
            }
        }

    }
}
