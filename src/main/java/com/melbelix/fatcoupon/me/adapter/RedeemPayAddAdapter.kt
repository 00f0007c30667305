/*
 * Binds payment-account rows that each show either a read-only value or an editable field, and
 * keeps typed input in the shared contents map so it survives view recycling. On each bind,
 * convert detaches the watcher left on a recycled EditText, restores that field's text from
 * contents, then attaches a fresh watcher and tags the field with it for the next bind.
 */
package com.melbelix.fatcoupon.me.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.RedeemPayEditBean
import java.util.concurrent.ConcurrentHashMap

/**
 * More ：收款方式  EditTextView  adapter
 */
class RedeemPayAddAdapter(data: MutableList<RedeemPayEditBean>) :
    BaseQuickAdapter<RedeemPayEditBean, BaseViewHolder>(
        R.layout.item_redeem_pay_add_rv, data
    ) {

    // 记录EditTextChange的内容
    var contents = ConcurrentHashMap<Int, String>()

    override fun convert(helper: BaseViewHolder, item: RedeemPayEditBean) {
        helper.setText(R.id.redeem_pay_add_tv_account, item.title + ":")
        var redeemPayAddEdAccountValues : EditText? = helper.getView(R.id.redeem_pay_add_ed_account_values)
        helper.setText(R.id.redeem_pay_add_tv_account_values, item.content)
        // Null or empty content makes the value TextView GONE and shows the EditText; otherwise
        // the EditText goes GONE.
        if (item.content.isNullOrEmpty()) {
            helper.setGone(R.id.redeem_pay_add_tv_account_values, false)
            helper.setVisible(R.id.redeem_pay_add_ed_account_values, true)
        } else {
            helper.setVisible(R.id.redeem_pay_add_tv_account_values, true)
            helper.setGone(R.id.redeem_pay_add_ed_account_values, false)
        }

        (redeemPayAddEdAccountValues?.getTag(R.id.redeem_pay_add_ed_account_values) as? TextWatcher)?.let {
            redeemPayAddEdAccountValues?.removeTextChangedListener(it)
        }
        // A missing key gives null, which shows an empty field, so a recycled EditText never keeps
        // another row's text. The text is restored before the new watcher is attached, so
        // restoring does not write back.
        redeemPayAddEdAccountValues?.setText(contents[helper.layoutPosition - 1])

        val watcher = object : TextWatcher {

            override fun afterTextChanged(editable: Editable) {
                // The key is read when the text changes, not fixed at bind time, so it follows the
                // holder's current position; position 3 writes key 2.
                var key = helper.layoutPosition - 1
                var values = editable.toString()
                if (values.isNotEmpty()) {
                    contents[key] = values
                } else {
                    contents.remove(key)
                }
            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
            }


        }
        redeemPayAddEdAccountValues?.addTextChangedListener(watcher)
        // The next bind uses this tag to find and remove this watcher.
        redeemPayAddEdAccountValues?.setTag(R.id.redeem_pay_add_ed_account_values, watcher)


    }

}
