/*
 * Shows the user's points balance and a four-page tabbed history under a collapsing app bar.
 * initView fills the balance from the stored login info, renders the HTML tip and wires the
 * buttons, then calls initTab, which builds the pager and styles every tab through setTab. The
 * tab-selection listener reuses setTab, so selected and unselected looks stay in step.
 * selectPosition has to be set from the intent extras before initTab reads it.
 */
package com.melbelix.fatcoupon.me

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.dialog.TranHistoryDialog
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil
import kotlinx.android.synthetic.main.act_tran_history.*
import kotlin.math.abs

class TranHistoryActivity : BaseActivity() {

    /**
     * Kept in the same order as titles, so index 2 is both "Coins History" and
     * CoinHistoryFragment, which selectPosition relies on.
     */
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()
    private var selectPosition = 0

    private lateinit var adapter: PagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_tran_history
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        withAccount(UserLoginBiz.getInstance().readUserInfo()?.data)
        intent.extras?.let {
            // Opens straight on the Coins History tab (index 2); a false or missing extra keeps
            // index 0.
            if (it.getBoolean("coinHistory", false)) {
                selectPosition = 2
            }
        }
        val sourceText = "Please note that orders and cash back may <font color='#F54E51'>take up to 7days</font> to report to your account."
        // The tip contains a font tag, so it goes through Html.fromHtml to colour that phrase; API
        // 24 and up use the overload that takes flags.
        findViewById<TextView>(R.id.tran_history_tv_tip).text =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(sourceText, Html.FROM_HTML_MODE_LEGACY, null, null)
            } else {
                Html.fromHtml(sourceText, null, null)
            }
        id_image_back.clickWithTrigger {
            finish()
        }
        tran_history_tv_redeem.clickWithTrigger {
            startActivity(IntegralRedeemActivity::class.java)
        }
        tran_history_iv_redeem.clickWithTrigger {
            startActivity(IntegralRedeemActivity::class.java)
        }
        tran_history_tv_sum_title.clickWithTrigger {
            // All three labels open the same dialog under the tag "dialog_tran"; they differ only
            // in the int passed in.
            TranHistoryDialog(1).show(supportFragmentManager, "dialog_tran")
        }
        tran_history_tv_pending.clickWithTrigger {
            TranHistoryDialog(2).show(supportFragmentManager, "dialog_tran")
        }
        tran_history_tv_available.clickWithTrigger {
            TranHistoryDialog(3).show(supportFragmentManager, "dialog_tran")
        }
        initTab()
        // The offset is 0 when the bar is fully expanded and reaches minus totalScrollRange when
        // fully collapsed, so only the collapsed state gives the tab strip a white background;
        // every other state uses FFF2F4F5.
        tran_history_app_bar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            when {
                i == 0 -> {
                    //置顶状态
                    tran_history_tab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.FFF2F4F5))
                }
                abs(i) >= appBarLayout.totalScrollRange -> {
                    //滑出状态
                    tran_history_tab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
                }
                else -> {
                    //滑动状态
                    tran_history_tab.setBackgroundColor(ContextCompat.getColor(mContext, R.color.FFF2F4F5))
                }
            }
        })
    }

    private fun initTab() {
        titles.apply {
            add("Transactions")
            add("Referral Bonus")
            add("Coins History")
            add("Adjustment")
        }
        fragments.apply {
            add(TranFragment())
            add(ReferralBonusFragment())
            add(CoinHistoryFragment())
            add(AdjustmentFragment())
        }
        adapter = PagerAdapter(supportFragmentManager, titles, fragments)
        tran_history_vp.adapter = adapter
        // setupWithViewPager creates the tabs from the adapter, so tabCount and getTabAt only
        // return the four tabs after this line.
        tran_history_tab.setupWithViewPager(tran_history_vp)
        tran_history_tab.addOnTabSelectedListener(getTabSelectedListener())
        val tabCount = tran_history_tab.tabCount
        //手动创建 tabItem
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tabAt = tran_history_tab.getTabAt(i)
                // The custom view replaces the default label, so each tab is first given the
                // unselected style.
                tabAt?.setCustomView(R.layout.tab_top_item)
                setTab(tabAt, false)
            }
        }
        // Styled explicitly because tab 0 is already selected, so when selectPosition is 0,
        // setting currentItem fires no selection callback; for 2 the listener then restyles both
        // tabs.
        setTab(tran_history_tab.getTabAt(selectPosition), true)
        tran_history_vp.currentItem = selectPosition
    }

    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTab(tab, false)
            }

            /**
             * The tab already has its selected style.
             */
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        }
    }

    private fun setTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        // A null tab, or one without the custom view, turns every following call into a no-op.
        val textView = tab?.customView?.findViewById<TextView>(R.id.tv_top_item) //和 tab_top_item.xml 中的TextView的 id 相同
        val textSize = if (isSelect) 16f else 14f
        val fontId = if (isSelect) R.font.helvetica_bold else R.font.helvetica
        textView?.typeface = TypefaceCompat.createFromResourcesFontFile(mContext, resources,fontId,"", 0)
        // COMPLEX_UNIT_PX returns the value unchanged, so px is 16 or 14 and the final size is
        // 16sp or 14sp.
        val px = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX,
                textSize,
                resources.displayMetrics)
        textView?.setTextSize(TypedValue.COMPLEX_UNIT_SP, px)
        textView?.setTextColor(ContextCompat.getColor(mContext, R.color.FF2D3133))
        textView?.gravity = Gravity.CENTER
        // The custom view does not show the tab title on its own, so the title is copied from the
        // tab.
        textView?.text = tab?.text
    }

    private fun withAccount(loginBean: LoginInfoBean.DataBean?) {
        val pendingPoint = if (loginBean?.pendingPoint?.isEmpty() == true) "0" else loginBean?.pendingPoint ?: "0"
        val point = if (loginBean?.point?.isEmpty() == true) "0" else loginBean?.point ?: "0"
        findViewById<TextView>(R.id.tran_history_tv_point).text = RegixUtil.splitThree(point)
        findViewById<TextView>(R.id.tran_history_tv_pending_point).text = RegixUtil.splitThree(pendingPoint)
        findViewById<TextView>(R.id.tran_history_tv_sum).text= RegixUtil.splitThree(RegixUtil.add(pendingPoint.toDouble(),point.toDouble()).toString())
        // Points convert to dollars at 1000 per dollar: pending "500" plus point "12345" gives
        // 12845, so 12.845 is passed to roundTwo.
        findViewById<TextView>(R.id.tran_history_tv_sum1).text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(RegixUtil.add(pendingPoint.toDouble(),point.toDouble()),1000.0))
        findViewById<TextView>(R.id.tran_history_tv_pending_point1).text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(pendingPoint.toDouble(),1000.0))
        findViewById<TextView>(R.id.tran_history_tv_point1).text = "≈ $" + RegixUtil.roundTwo(RegixUtil.div(point.toDouble(),1000.0))
    }
}
