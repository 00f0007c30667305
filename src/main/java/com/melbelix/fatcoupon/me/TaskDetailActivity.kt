/*
 * Task detail page. The "click_item" extra can make it scroll, after a delay, to one of three
 * sections. Its buttons open the daily products screen or start MainActivity with code 11 or 22.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.home.HomeDailyActivity
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.widget.StatusBarView

class TaskDetailActivity : BaseActivity() {

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)


        val bundle = intent.extras
        if (null != bundle) {
            // getLocationOnScreen fills this array with x at index 0 and y at index 1. Only y is
            // used, and the array is shared by every branch.
            val view = intArrayOf(0, 0)
            // Only 2, 3 and 4 trigger a scroll. A missing key reads as 0, so that case and any
            // other value leave the page at the top.
            when (bundle.getInt("click_item")) {
                2 -> {
                    // The 800ms delay gives layout time to finish, so screen positions and
                    // measuredHeight are real and not zero.
                    findViewById<NestedScrollView>(R.id.task_detail_nv).postDelayed({
                        findViewById<TextView>(R.id.task_detail_tv_products).getLocationOnScreen(
                            view
                        );
                        // The target is the section's screen y minus the status bar view height,
                        // the header RelativeLayout height and the section title's own height. For
                        // example, y=1500, bar 60, header 150 and title 50 scroll to 1240.
                        findViewById<NestedScrollView>(R.id.task_detail_nv).smoothScrollTo(
                            0,
                            view[1] - findViewById<StatusBarView>(R.id.task_detail_bv).measuredHeight - findViewById<RelativeLayout>(
                                R.id.task_detail_rl
                            ).measuredHeight - findViewById<TextView>(R.id.task_detail_tv_products).measuredHeight
                        )
                    }, 800)
                }
                // Same calculation for the deals section, using task_detail_tv_deals both as the
                // anchor and for the height subtracted.
                3 -> {
                    findViewById<NestedScrollView>(R.id.task_detail_nv).postDelayed({
                        findViewById<TextView>(R.id.task_detail_tv_deals).getLocationOnScreen(view);

                        findViewById<NestedScrollView>(R.id.task_detail_nv).smoothScrollTo(
                            0,
                            view[1] - findViewById<StatusBarView>(R.id.task_detail_bv).measuredHeight - findViewById<RelativeLayout>(
                                R.id.task_detail_rl
                            ).measuredHeight - findViewById<TextView>(R.id.task_detail_tv_deals).measuredHeight
                        )
                    }, 800)
                }
                // Same calculation for the test section, using task_detail_tv_test.
                4 -> {
                    findViewById<NestedScrollView>(R.id.task_detail_nv).postDelayed({
                        findViewById<TextView>(R.id.task_detail_tv_test).getLocationOnScreen(view);
                        findViewById<NestedScrollView>(R.id.task_detail_nv).smoothScrollTo(
                            0,
                            view[1] - findViewById<StatusBarView>(R.id.task_detail_bv).measuredHeight - findViewById<RelativeLayout>(
                                R.id.task_detail_rl
                            ).measuredHeight - findViewById<TextView>(R.id.task_detail_tv_test).measuredHeight
                        )
                    }, 800)
                }
            }
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        findViewById<TextView>(R.id.task_detail_tv_go_products).clickWithTrigger {
            startActivity(HomeDailyActivity::class.java)
        }

        findViewById<TextView>(R.id.task_detail_tv_go_deal).clickWithTrigger {
            // MainActivity.startInstance receives 11 here and 22 below. These codes must match
            // what MainActivity expects.
            MainActivity.startInstance(mContext, 11)
        }

        findViewById<TextView>(R.id.task_detail_tv_go_test).clickWithTrigger {
            MainActivity.startInstance(mContext, 22)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.act_task_detail
    }
}
