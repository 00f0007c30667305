/*
 * Displays a non-cancelable progress popup while coupons are tried one after another, driven by
 * EventBus events rather than direct calls. The fragment registers with the default EventBus in
 * onCreate and unregisters in onDestroyView; in between, update events set the current coupon
 * code, counter and seek bar, and a close event dismisses it. Changing the seek bar's progress
 * fires its listener, which slides the code label to sit above the thumb. The close icon and the
 * stop link both dismiss and then run callBack.
 */
package com.melbelix.fatcoupon.home.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.SeekBar.OnSeekBarChangeListener
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.coupon_applier.Coupon
import com.melbelix.fatcoupon.eventBean.CloseCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.eventBean.UpdateCouponApplyingProcessPopupBean
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * couponAmount is the denominator of the progress and the total shown; coupons supplies the code
 * for each index.
 */
class CouponApplyingProcessPopup(
    private var couponAmount: Int = 0,
    private var coupons: List<Coupon>? = null
) : BaseDialogFragment() {
    var callBack: (() -> Unit)? = null //关闭或停止测试时的回调

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    //更新当前正在测试的第几个
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun updateCurCouponIndex(updateCouponApplyingProcessPopupBean: UpdateCouponApplyingProcessPopupBean) {
        // A null index means testing has finished.
        if (updateCouponApplyingProcessPopupBean.curCouponIndex != null) {
            view?.findViewById<TextView>(R.id.dialog_loading_tv_coupon)?.text =
                coupons?.get(updateCouponApplyingProcessPopupBean.curCouponIndex!!)?.code ?: ""
            val seekBar = view?.findViewById<SeekBar>(R.id.dialog_loading_sr)
            // Progress is the count of coupons tried so far as a percentage: with index 2 and
            // couponAmount 5 it is (3 / 5) * 100 = 60, and the counter reads 3 of 5.
            seekBar?.progress =
                (((updateCouponApplyingProcessPopupBean.curCouponIndex!! + 1).toFloat() / couponAmount) * 100).toInt()
            view?.findViewById<TextView>(R.id.dialog_loading_tv_num)?.text =
                (updateCouponApplyingProcessPopupBean.curCouponIndex!! + 1).toString()
            view?.findViewById<TextView>(R.id.dialog_loading_tv_sum)?.text =
                couponAmount.toString()
            view?.findViewById<LinearLayout>(R.id.coupons_testing_row)?.visibility = View.VISIBLE
        } else {
            //测试结束 则需要清空
            view?.findViewById<LinearLayout>(R.id.coupons_testing_row)?.visibility = View.INVISIBLE
        }
    }

    //关闭弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun closeCouponDialog(closeCouponApplyingProcessPopupBean: CloseCouponApplyingProcessPopupBean) {
        // dismissAllowingStateLoss lets a close event dismiss the popup even if it arrives after
        // the host's state has been saved.
        dismissAllowingStateLoss()
    }

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(
            SystemUtil.getScreenWidth() - DensityUtil.dp2px(40.0f),
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        window.setGravity(Gravity.CENTER)
        // Back presses and outside touches are ignored, so the popup closes only through its own
        // buttons or a close event.
        dialog?.setCanceledOnTouchOutside(false)
        isCancelable = false
        window.setWindowAnimations(R.style.DialogCentreAnim)
    }

    override fun initView() {
        super.initView()

        //初始隐藏测试情况
        view?.findViewById<LinearLayout>(R.id.coupons_testing_row)?.visibility = View.INVISIBLE

        // Disabled so the user cannot drag it; progress comes only from update events.
        view?.findViewById<SeekBar>(R.id.dialog_loading_sr)?.isEnabled = false

        view?.findViewById<ImageView>(R.id.dialog_coupon_iv_close)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }

        view?.findViewById<TextView>(R.id.dialog_loading_tv_stop)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }

        view?.findViewById<TextView>(R.id.dialog_loading_tv_stop)?.paint?.flags =
            Paint.UNDERLINE_TEXT_FLAG



        view?.findViewById<SeekBar>(R.id.dialog_loading_sr)
            ?.setOnSeekBarChangeListener(object : OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // Setting progress from code also triggers this callback, so each update event
                    // repositions the label.
                    val width = view!!.findViewById<TextView>(R.id.dialog_loading_tv_coupon)!!.width
                    //获取滑块对象
                    val thumb = seekBar.thumb
                    //获取滑块固定区域Rect对象Bounds
                    val rect = thumb.bounds

                    // Centers the label on the thumb: with a 40px thumb, a 100px label, thumb
                    // bounds left at 120 and the seek bar at x 16, x = (40 - 100) / 2 + 120 + 16 =
                    // 106. The width difference is halved with integer division before being
                    // added.
                    view?.findViewById<TextView>(R.id.dialog_loading_tv_coupon)?.x =
                        ((thumb.intrinsicWidth - width) / 2) + rect.left + seekBar.getX()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()

        EventBus.getDefault().unregister(this)
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_loading_coupon
    }
}
