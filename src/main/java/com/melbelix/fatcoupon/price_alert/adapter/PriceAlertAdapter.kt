/*
 * Binds price-alert rows in a list, showing store name, underlined title, current price and an
 * editable alert price, with the switch image chosen from status. Taps on the delete, switch and
 * copy views are forwarded through the adapter's child-click listener. Edits to the alert-price
 * field go to priceCallBack with the row position, item id and new text, but only while the field
 * has focus. Recycled holders reuse the same EditText, so each bind first removes the watcher kept
 * in the view's tag and then stores its own there.
 */
package com.melbelix.fatcoupon.price_alert.adapter

import android.graphics.Paint
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.price_alert.bean.PriceAlertBean
import com.melbelix.fatcoupon.widget.CashierInputFilter

class PriceAlertAdapter(data: MutableList<PriceAlertBean.DataBean>) :
    BaseQuickAdapter<PriceAlertBean.DataBean, BaseViewHolder>(R.layout.item_price_alert_rv, data) {

    /**
     * Gets the layout position, the item id and the field's full text after each focused edit;
     * while it is null, edits are not reported.
     */
    var priceCallBack: ((helperPosition: Int, id: String, price: String) -> Unit)? = null

    override fun convert(helper: BaseViewHolder, item: PriceAlertBean.DataBean) {
        helper.getView<TextView>(R.id.item_price_tv_dec).paint.flags = Paint.UNDERLINE_TEXT_FLAG
        helper.addOnClickListener(
            R.id.item_price_lr_delete,
            R.id.item_price_iv_switch,
            R.id.item_price_lr_copy
        )
        val ed = helper.getView<EditText>(R.id.item_price_ed_price)
        (ed.getTag(R.id.item_price_ed_price) as? TextWatcher)?.let { ed.removeTextChangedListener(it) }

        // Only status "0" shows the on image; any other value, null included, shows off.
        if (item.status == "0") {
            helper.setImageResource(R.id.item_price_iv_switch, R.mipmap.switch_on_detail)
        } else {
            helper.setImageResource(R.id.item_price_iv_switch, R.mipmap.switch_off_detail)
        }

        helper.setText(R.id.item_price_tv_name, item.store.name)
        helper.setText(R.id.item_price_tv_dec, item.title)
        helper.setText(R.id.item_price_tv_price, "$" + item.price)
        helper.setText(R.id.item_price_ed_price, item.alertPrice)


        // The alert colour is used only when both values are present; otherwise the default
        // colour is used.
        if (!item.price.isNullOrEmpty() && !item.alertPrice.isNullOrEmpty()) {
            if (item.price!!.toDouble() < item.alertPrice!!.toDouble()) {
                helper.setTextColor(
                    R.id.item_price_tv_price,
                    ContextCompat.getColor(mContext, R.color.FFF54E51)
                )
            } else {
                helper.setTextColor(
                    R.id.item_price_tv_price,
                    ContextCompat.getColor(mContext, R.color.FF2D3133)
                )
            }
        } else {
            helper.setTextColor(R.id.item_price_tv_price, ContextCompat.getColor(mContext, R.color.FF2D3133))
        }

        // setFilters replaces the whole filter array, so rebinding does not stack filters.
        ed.setFilters(arrayOf<InputFilter>(CashierInputFilter()))

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (ed.hasFocus()) {
                    // The position is read when the edit happens, not at bind time, so it stays
                    // correct after rows shift; a null id throws here.
                    priceCallBack?.invoke(helper.layoutPosition, item.id!!, s.toString())
                }
            }

        }
        // Only report edits while the field is focused, so rebinding does not fire the callback
        ed.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                ed.addTextChangedListener(textWatcher)
            } else {
                ed.removeTextChangedListener(textWatcher)
            }
        }
        // Kept under the field's own id so the next bind of this view can find and remove it.
        ed.setTag(R.id.item_price_ed_price, textWatcher)
        // If the field already has focus at bind time, no focus change will fire, so the watcher
        // is attached now.
        if (ed.hasFocus()) ed.addTextChangedListener(textWatcher)
    }

}
