/*
 * Shows a wheel of country names anchored to the bottom of the screen. On confirm, it reports the
 * chosen country's name and phone number through callBack. initView builds the wheel labels from
 * dataBeans in the same order, so the wheel index kept in position also indexes dataBeans
 * directly.
 */
package com.melbelix.fatcoupon.me.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.me.bean.CountryPhoneBean
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.dialog_select_country.*

class SelectCountryDialog(dataBeans: MutableList<CountryPhoneBean> = mutableListOf()):
    BaseDialogFragment() {
    var callBack : ((String, String) -> Unit)? = null
    // Index of the wheel's current item. It stays 0 until the user scrolls, so confirming without
    // scrolling picks the first entry.
    private var position = 0
    private val dataBeans = dataBeans

    // Dims the background to 60%, uses full width and wrapped height at the bottom, and lets a tap
    // outside or back close the dialog.
    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        dialog?.setCanceledOnTouchOutside(true)
        isCancelable = true
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_select_country
    }

    override fun initView() {
        super.initView()
        dialog_select_country_wv.setCyclic(false)
        dialog_select_country_wv.setTextSize(18f)
        dialog_select_country_wv.setTextColorCenter(ContextCompat.getColor(mContext, R.color.FF2B2B2B))
        dialog_select_country_wv.setTextColorOut(ContextCompat.getColor(mContext, R.color.FFA6A6A6))
        val typeface = TypefaceCompat.createFromResourcesFontFile(mContext, resources, R.font.helvetica, "", 0)
        dialog_select_country_wv.setTypeface(typeface)
        val list = mutableListOf<String>()
        dataBeans.forEach {
            list.add(it.name)
        }
        dialog_select_country_wv.adapter =  ArrayWheelAdapter<String>(list)
        dialog_select_country_wv.setOnItemSelectedListener { index->
            position = index
        }
        dialog_country_tv_cancel.clickWithTrigger {
            dismiss()
        }
        dialog_country_tv_confirm.clickWithTrigger {
            dismiss()
            // dismiss runs before this guard, so an empty list still closes the dialog. In that
            // case callBack is not called and dataBeans[0] is never read.
            if(dataBeans.size == 0) return@clickWithTrigger
            callBack?.invoke(dataBeans[position].name, dataBeans[position].phoneNum)
        }
    }
}
