/*
 * Shows the user's coin balance and pending coins, a month calendar of daily check-ins, and links
 * to the history, redeem, check list and FAQ screens. initView registers for login events, wires
 * the clicks, builds the calendar grid and then asks the view model for the check-in record. When
 * recordData emits, the balances are filled in and the checked days are marked on the grid. When
 * dailyData emits after a check-in, the record is requested again and the check-in button is
 * disabled. The EventBus registration made in initView is undone in onDestroy.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.adapter.CoinAdapter
import com.melbelix.fatcoupon.me.viewmodel.IntegralViewModel
import com.melbelix.fatcoupon.utils.CalendarUtils
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 代币
 */
class IntegralActivity : BaseViewModelActivity<IntegralViewModel>() {

    /**
     * 分数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshPoint(loginEventBean: LoginEventBean) {
        // Only a log-in event refreshes the balance, which is read from the stored user info; any
        // other status leaves the shown value unchanged.
        if (loginEventBean.loginStatus == EventBean.LOG_IN) {
            findViewById<TextView>(R.id.integral_tv_point).text =
                RegixUtil.splitThree(UserLoginBiz.getInstance().readUserInfo()?.data?.point)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registration is needed for refreshPoint to receive login events. It is paired with
        // unregister in onDestroy so the bus drops this activity when it is destroyed.
        EventBus.getDefault().register(this)

        findViewById<TextView>(R.id.integral_tv_time).text = StringUtils.timeStamp("MMM yyyy")

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger { finish() }

        findViewById<LinearLayout>(R.id.integral_lr_check).clickWithTrigger {
            // The loading shown here stops on the next recordData emission, which the dailyData
            // observer triggers by requesting the record again.
            showLoading()
            viewModel.dailyCheckIn()
        }

        findViewById<TextView>(R.id.integral_tv_history).clickWithTrigger {
            val bundle = Bundle()
            bundle.putBoolean("coinHistory", true)
            // Opens TranHistoryActivity with coinHistory set to true in its extras.
            startActivity(TranHistoryActivity::class.java, bundle)
        }

        //兑换
        findViewById<ImageView>(R.id.integral_iv_redeem).clickWithTrigger {
            startActivity(IntegralRedeemActivity::class.java)
        }

        //积分检查列表
        findViewById<TextView>(R.id.integral_tv_check_list).clickWithTrigger {
            startActivity(CheckListActivity::class.java)
        }

        //FAQ
        findViewById<TextView>(R.id.integral_tv_faq).clickWithTrigger {
            val bundle = Bundle()
            bundle.putString("url", "https://fatcoupon.com/cash-back-FAQ")
            bundle.putString("title", "FAQs")
            startActivity(WebPolicyActivity::class.java, bundle)
        }


        // The adapter must be created before recordData can emit, because that observer reads
        // coinAdapter.data and a lateinit read before assignment throws.
        initCoinRecycler()

        // Every check-in response, even a null one, requests a fresh record so the balance and
        // calendar update, but only a non-null response disables the button.
        viewModel.dailyData.observe(this) {
            viewModel.checkInRecord()
            //失效
            if (it != null) disableClick()
        }

        viewModel.recordData.observe(this) {
            stopLoading()
            it?.run {
                // When isStatus is true the button is disabled as soon as the record arrives, so
                // today cannot be checked in again.
                if (isStatus) disableClick()

                findViewById<TextView>(R.id.integral_tv_point).text = RegixUtil.splitThree(point)

                findViewById<TextView>(R.id.integral_tv_pending).text =
                    RegixUtil.splitThree(pendingPoint)

                // A null or empty records list leaves the grid untouched.
                if ((records?.size ?: 0) > 0) {
                    val newData = coinAdapter.data
                    // leading placeholder cells (blank month) offset the day indexes
                    var num = 0
                    // num counts every cell with a blank month, wherever it sits in the list.
                    newData.forEach { h ->
                        if (h.month.isNullOrBlank()) ++num
                    }
                    // Each record's boolean becomes isSelected on the cell shifted by num.
                    // Example: with 3 blank cells, record 0 marks cell 3 and record 1 marks cell
                    // 4.
                    records?.forEachIndexed { i, data ->
                        val index = i + num
                        newData[index].isSelected = data
                    }

                    // The adapter gets back its own list with the changed flags, and the grid
                    // redraws from it.
                    coinAdapter.setNewData(newData)
                }
            }
        }
        // This is the first record load, and its recordData result stops this loading indicator.
        showLoading()
        viewModel.checkInRecord()
    }

    /**
     * Swaps the icon and background and disables the check-in button; nothing on this screen
     * enables it again.
     */
    private fun disableClick() {
        val drawable = ContextCompat.getDrawable(mContext, R.mipmap.icon_chekcin)
        // setCompoundDrawables draws a drawable only inside its bounds, so without setBounds the
        // icon would have zero size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        findViewById<TextView>(R.id.integral_tv_check).setCompoundDrawables(null, null, drawable, null)
        findViewById<LinearLayout>(R.id.integral_lr_check).setBackgroundResource(R.drawable.shape_not_check_22dp)
        findViewById<LinearLayout>(R.id.integral_lr_check).isEnabled = false
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_integral
    }

    private lateinit var coinAdapter: CoinAdapter

    /**
     * Builds the calendar data from today's date and shows it in a grid of seven columns.
     */
    private fun initCoinRecycler() {
        val dataList = CalendarUtils.getMonthMap(StringUtils.timeStamp("yyyy-MM-dd"))

        val layoutManager = GridLayoutManager(mContext, 7)

        findViewById<RecyclerView>(R.id.integral_rv).layoutManager = layoutManager
        coinAdapter = CoinAdapter(dataList)
        findViewById<RecyclerView>(R.id.integral_rv).adapter = coinAdapter
    }

}
