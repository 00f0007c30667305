/*
 * Centered confirmation dialog asking whether to redeem a number of coins for a gift card of a
 * given price and store. initView puts the constructor values into an HTML prompt and wires the
 * buttons: Cancel only dismisses, and Yes dismisses and then invokes callBack. Every constructor
 * parameter has a default, which gives the fragment a no-argument constructor, and an empty
 * default appears as empty text in the prompt.
 */
package com.melbelix.fatcoupon.me.dialog

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil

class GiftCardDialog(private var coins: String = "", private var price: String = "", private var storeName: String = "") : BaseDialogFragment() {

    override fun getLayoutResource(): Int {
        return R.layout.dialog_gift_card
    }

    /**
     * Multiplying before dividing keeps integer precision, for example a 1081-pixel screen gives
     * 3243 / 4 = 810 pixels.
     */
    override fun initWindow(window: Window) {
        // 背景灰度透明值
        window.setDimAmount(0.6f)
        // 宽度为屏幕宽的 3/4,高度自适应
        window.setLayout(SystemUtil.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 设置显示 位置,左上角:Gravity.LEFT | Gravity.TOP
        window.setGravity(Gravity.CENTER)
        // 设置触摸dialog 外部 dialog 关闭
        dialog?.setCanceledOnTouchOutside(true)
        // 触摸回退按钮 True dialog取消
        setCancelable(true)
        // 添加动画
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()
        // API 24 and above use the fromHtml overload that takes flags, with 0 for legacy parsing,
        // and older versions use the overload without flags; both render the coin count from
        // splitThree in red and the price and store name in bold.
        val sp: Spanned = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml("Are you sure you want to redeem <font color='#F54E51'>${RegixUtil.splitThree(coins)}</font> FC Coins for this <b>${price} ${storeName}</b>?",0, null, null)
        } else {
            Html.fromHtml("Are you sure you want to redeem <font color='#F54E51'>${RegixUtil.splitThree(coins)}</font> FC Coins for this <b>${price} ${storeName}</b>?",null, null)
        }

        view?.findViewById<TextView>(R.id.gift_card_tv_title)!!.text = sp

        view?.findViewById<TextView>(R.id.gift_card_tv_cancel)?.clickWithTrigger {
            dismiss()
        }

        // The dialog is dismissed before callBack runs, so the caller's redeem logic starts after
        // the confirmation is already closed.
        view?.findViewById<TextView>(R.id.gift_card_tv_yes)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }
    }

    //是否确定
    var callBack: (() -> Unit)? = null
}
