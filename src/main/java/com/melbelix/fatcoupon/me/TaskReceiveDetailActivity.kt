/*
 * Shows one task handed over in the launching intent and lets the user go on to its store page.
 * The task is read as a Parcelable under the key click_bean, and its title and description fill
 * two text views. The complete button opens WebDetailActivity with the store's open mode, the task
 * link, the store id and name, two empty strings and a commission ratio. When the intent carries
 * no extras nothing is bound, the complete button included.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.melbelix.fatcoupon.me.viewmodel.TaskDetailListViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger

class TaskReceiveDetailActivity : BaseViewModelActivity<TaskDetailListViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.act_task_receive_detail
    }

    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.statusBarDarkFont(false)
        immersionBar?.navigationBarEnable(false)
        immersionBar?.init()
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.task_receive_detail_iv_close).clickWithTrigger {
            finish()
        }
        val extras = intent.extras
        extras?.let {
            // click_bean is null when the key is missing; every use below goes through safe calls,
            // so the texts are set to null and the web call receives null arguments.
            val click_bean =
                it.getParcelable<NewTaskListBean.DataBean.TasksBean>("click_bean")
            findViewById<TextView>(R.id.task_receive_detail_tv_cash).text = click_bean?.title
            findViewById<TextView>(R.id.task_receive_detail_tv_tip).text = click_bean?.description
            findViewById<LinearLayout>(R.id.task_receive_detail_lr_complete).clickWithTrigger {
                val commissionRate = click_bean?.store?.commissionRate
                val isDisableFirstOrderBonus = click_bean?.store
                    ?.commissionRate
                    ?.isIsDisableFirstOrderBonus
                // rate is used only when the first-order-bonus flag is true, and originalRate when
                // the flag is false or null; with no commissionRate the ratio is the empty string.
                // Example: flag null with originalRate set gives originalRate.
                val ratio = if (commissionRate != null) {
                    if (isDisableFirstOrderBonus != null && isDisableFirstOrderBonus) {
                        commissionRate.rate
                    } else {
                        commissionRate.originalRate
                    }
                } else {
                    ""
                }
                WebDetailActivity.startWeb(mContext,
                    click_bean?.store?.appOpenMode,
                    click_bean?.link,
                    click_bean?.storeId,
                    click_bean?.store?.name,
                    "",
                    "",
                    ratio ?: ""
                )
            }
        }
    }
}
