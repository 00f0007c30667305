/*
 * Builds the task list rows: a two-digit task number, a title, a description whose form depends on
 * the operation code, an optional coin reward, a completion mark and action buttons. Row 0 acts as
 * the check-in row and shows a check button styled by isCheckIn. Every other row hides that button
 * and shows Go, plus View only when the task awards points. Text size, visibility and compound
 * drawables are reset on every bind, because recycled holders keep the previous row's state.
 */
package com.melbelix.fatcoupon.me.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.utils.StringUtils

/**
 * More ：Task List
 */
class TaskAdapter(data: MutableList<TaskListBean.DataBean>) :
    BaseQuickAdapter<TaskListBean.DataBean, BaseViewHolder>(
        R.layout.item_task_rv, data
    ) {

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: TaskListBean.DataBean) {
        var  stringBuilder = StringBuilder()

        // 序号补足两位
        if (helper.layoutPosition + 1 < 10) {
            stringBuilder.append("0")
        }
        helper.setText(
            R.id.item_task_tv_num, "Task\n" + stringBuilder.append(
                helper.layoutPosition + 1
            )
        )
        // "100" clears the description, and "200", "300" and "310" show it as plain text. Other
        // operations render htmlDesc as HTML, and the text is cleared when htmlDesc is
        // empty.
        when (item.operation) {
            "100" -> {
                helper.setText(R.id.item_task_tv_dec, "")
            }
            "200", "300", "310" -> {
                helper.setText(R.id.item_task_tv_dec, item.description)
            }
            else -> {
                if (!item.htmlDesc.isNullOrEmpty()) {

                    // htmlDesc first goes through StringUtils.htmlEscapeCharsToString. API 24 and
                    // newer use the two-argument fromHtml with FROM_HTML_MODE_LEGACY, and older
                    // versions use the one-argument form.
                    var spanned: Spanned
                    spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Html.fromHtml(
                            StringUtils.htmlEscapeCharsToString(item.htmlDesc),
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    } else {
                        Html.fromHtml(StringUtils.htmlEscapeCharsToString(item.htmlDesc))
                    }
                    helper.setText(R.id.item_task_tv_dec, spanned)
                } else {
                    helper.setText(R.id.item_task_tv_dec, "")
                }
            }
        }


        // A null, empty or "0" point makes both the coin text and the icon GONE; any other value
        // shows them, so "50" becomes "+50". The same test decides the View button further down.
        if (item.point.isNullOrEmpty() || item.point == "0") {
            helper.setGone(R.id.item_task_tv_coin, false)
            helper.setGone(R.id.item_task_iv_coin, false)
        } else {
            helper.setText(R.id.item_task_tv_coin, "+" + item.point)

            helper.setVisible(R.id.item_task_tv_coin, true)
            helper.setVisible(R.id.item_task_iv_coin, true)
        }
        // The complete mark switches between VISIBLE and INVISIBLE, so its space is kept either
        // way.
        if (item.isFinishTask) {
            helper.setVisible(R.id.item_task_iv_complete, true)
        } else {
            helper.setVisible(R.id.item_task_iv_complete, false)
        }

        helper.setText(R.id.item_task_tv_title, item.title)
        // Reset to 12f on every bind because the branch below raises it to 13f for rows without
        // points, and a recycled view would otherwise keep 13f.
        helper.getView<TextView>(R.id.item_task_tv_dec).textSize = 12f
        val checkView = helper.getView<TextView>(R.id.item_task_tv_check)
        if (helper.layoutPosition == 0) {


            if (item.isCheckIn) {
                checkView.setTextColor(ContextCompat.getColor(mContext, R.color.FF969899))
                checkView.setBackgroundResource(R.drawable.shape_uncheck_in_15dp)

                // setCompoundDrawables draws nothing until bounds are set, so they come from the
                // drawable's minimum width and height; a null drawable leaves the right slot
                // empty.
                val drawable: Drawable? =
                    ContextCompat.getDrawable(mContext, R.mipmap.icon_check_in_gou)
                drawable?.setBounds(
                    0, 0, drawable.minimumWidth, drawable.minimumHeight
                )
                checkView.setCompoundDrawables(
                    null, null, drawable, null
                )
            } else {
                checkView.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                checkView.setBackgroundResource(R.drawable.shape_check_in_15dp)
                // Clears the tick so that a holder recycled from a checked-in row does not keep
                // it.
                checkView.setCompoundDrawables(null, null, null, null)
            }
            checkView.visibility = View.VISIBLE
            // The check-in row shows only the check button, so View and Go are made GONE.
            helper.setGone(R.id.item_task_tv_view, false)
            helper.setGone(R.id.item_task_tv_go, false)
        } else {

            checkView.visibility = View.GONE
            helper.setVisible(R.id.item_task_tv_go, true)
            if (item.point.isNullOrEmpty() || item.point == "0") {
                helper.setGone(R.id.item_task_tv_view, false)
                helper.getView<TextView>(R.id.item_task_tv_dec).textSize = 13f
            } else {
                helper.setVisible(R.id.item_task_tv_view, true)
            }
        }

    }
}
