/*
 * Hosts a three-page publish screen in which a ViewPager of fragments is bound to a TabLayout
 * whose custom tab views switch font and colour on selection. While the pager scrolls, the tab
 * strip background is blended between per-page colours, and settling on a page switches the status
 * bar font between light and dark. Fragment callbacks and an EventBus event move the pager to
 * other pages. The lazily created listeners are added in initTabVp and the same instances are
 * removed in onDestroy, where EventBus registration from initView is also undone.
 */
package com.melbelix.fatcoupon.publish

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.melbelix.fatcoupon.publish.viewmodel.PublishViewModel
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.act_publish.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PublishMainActivity : BaseViewModelActivity<PublishViewModel>() {

    /**
     * Kept index-aligned with titles: the order of adds in initTabVp fixes each page's index,
     * which the callbacks, colour array and setTab all rely on.
     */
    private val fragments = arrayListOf<Fragment>()
    private val titles = arrayListOf<String>()
    private lateinit var adapter: PagerAdapter

    // Kept so that onDestroy removes the same listener instances that were added
    @get:JvmName("lazyTabSelectedListener") private val tabSelectedListener by lazy { getTabSelectedListener() }
    @get:JvmName("lazyPageChangeListener") private val pageChangeListener by lazy { getPageChangeListener() }

    override fun getLayoutId() = R.layout.act_publish

    /**
     * Light status bar font matches the first page, which is the one shown at start.
     */
    override fun initStatusBar() {
        super.initStatusBar()
        immersionBar?.statusBarDarkFont(false)
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        EventBus.getDefault().register(this)
        initTabVp()
    }

    private fun initTabVp() {
        //第一个Tab页
        val publishFragment = PublishFragment()
        // Sends the pager to index 2 (Me); the Me fragment's callback sends it to index 1
        // (Recommend).
        publishFragment.callback = {
            publish_vp.currentItem = 2
        }
        val publishMeFragment = PublishMeFragment()
        publishMeFragment.callbackRecommend = {
            publish_vp.currentItem = 1
        }
        fragments.add(publishFragment)
        fragments.add(
            PublishRecommendFragment()
        )

        fragments.add(
            publishMeFragment
        )

        //添加Tab标题
        titles.add("Publish")
        titles.add("Recommend")
        titles.add("Me")

        adapter = PagerAdapter(supportFragmentManager, titles, fragments)
        publish_vp.adapter = adapter

        // Tabs are built from the adapter's titles here, so custom views can only be attached
        // after this call.
        publish_tb.setupWithViewPager(publish_vp)
        publish_tb.addOnTabSelectedListener(tabSelectedListener)
        publish_vp.addOnPageChangeListener(pageChangeListener)
        // Every tab first gets the custom layout and unselected styling, then the line after the
        // loop restyles the currently selected tab, since no selection event fires for it at
        // setup.
        val tabCount = publish_tb.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tabAt = publish_tb.getTabAt(i)
                tabAt?.setCustomView(R.layout.tab_top_item)
                setTab(tabAt, false)
            }
        }
        setTab(publish_tb.getTabAt(publish_tb.selectedTabPosition), true)
    }

    // 颜色插值函数
    private fun interpolateColor(color1: Int, color2: Int, ratio: Float): Int {
        val a1 = Color.alpha(color1)
        val r1 = Color.red(color1)
        val g1 = Color.green(color1)
        val b1 = Color.blue(color1)

        val a2 = Color.alpha(color2)
        val r2 = Color.red(color2)
        val g2 = Color.green(color2)
        val b2 = Color.blue(color2)

        val a = a1 + (a2 - a1) * ratio
        val r = r1 + (r2 - r1) * ratio
        val g = g1 + (g2 - g1) * ratio
        val b = b1 + (b2 - b1) * ratio

        return Color.argb(a.toInt(), r.toInt(), g.toInt(), b.toInt())
    }

    // 设置 ViewPager 的 OnPageChangeListener
    private fun getPageChangeListener(): ViewPager.OnPageChangeListener {
        return object : ViewPager.OnPageChangeListener {

            // 记录每个页面的颜色（假设有三个页面）
            val backgroundColors = intArrayOf(
                ContextCompat.getColor(mContext, R.color.black), // 第一页背景颜色
                ContextCompat.getColor(mContext, R.color.white),    // 第二页背景颜色
                ContextCompat.getColor(mContext, R.color.white)         // 第三页背景颜色
            )

            // 默认背景颜色
            val defaultBackgroundColor = ContextCompat.getColor(mContext, R.color.black)

            /**
             * position is the left page of the current scroll and positionOffset runs from 0 to 1
             * toward the next page, so position 0 at offset 0.25 gives a colour a quarter of the
             * way from page 0's colour to page 1's.
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                val currentColor = backgroundColors[position]

                // 如果不是最后一页，计算下一个页面的颜色
                val nextColor = if (position < backgroundColors.size - 1) {
                    backgroundColors[position + 1]
                } else {
                    defaultBackgroundColor
                }

                // 进行颜色插值
                val color = interpolateColor(currentColor, nextColor, positionOffset)

                // 设置背景颜色
                publish_tb.setBackgroundColor(color)
            }

            /**
             * Page 0 keeps light status bar text and the other pages use dark text; any exception
             * from the status bar update is ignored.
             */
            override fun onPageSelected(position: Int) {
                try {
                    if (position == 0) {
                        immersionBar?.statusBarDarkFont(false)
                    } else {
                        immersionBar?.statusBarDarkFont(true, 0.4f)
                    }
                    immersionBar?.init()
                }catch (ex: Exception){}
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        }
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
             * Tapping the already-selected tab changes nothing.
             */
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        }
    }


    /**
     * Selected tabs use the bold font and unselected ones the regular font; if the tab or its
     * custom view is null, view is null and every call below is skipped.
     */
    private fun setTab(tab: TabLayout.Tab?, isSelect: Boolean) {
        val view = tab?.customView?.findViewById<TextView>(R.id.tv_top_item)

        val typefaceTrue = R.font.helvetica_bold
        val typefaceFalse = R.font.helvetica
        val typeface: Typeface? = TypefaceCompat.createFromResourcesFontFile(
            mContext,
            resources,
            if (isSelect) typefaceTrue else typefaceFalse, "", 0
        )
        // The selected colour depends on the page: white on page 0 and black on pages 1 and 2,
        // while unselected tabs are grey; any other position leaves the text colour as it was.
        when (tab?.position) {
            0 -> {
                if (isSelect) {
                    view?.setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    view?.setTextColor(ContextCompat.getColor(mContext, R.color.FF969696))
                }
            }
            1, 2 -> {
                if (isSelect) {
                    view?.setTextColor(ContextCompat.getColor(mContext, R.color.black))
                } else {
                    view?.setTextColor(ContextCompat.getColor(mContext, R.color.FF969696))
                }
            }
        }
        view?.typeface = typeface
        view?.gravity = Gravity.CENTER
        // Copies the tab title into the custom view, since a custom layout does not show the tab's
        // text by itself.
        view?.text = tab?.text
    }

    /**
     * Removes the same lazy listener instances that were added and unregisters from EventBus
     * before the base teardown.
     */
    override fun onDestroy() {
        publish_tb.removeOnTabSelectedListener(tabSelectedListener)
        publish_vp.removeOnPageChangeListener(pageChangeListener)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }


    /**
     * Delivered on the main thread, and only the PUB_RECOMMEND status acts; after a 300 ms delay
     * the pager moves to the Recommend page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pubRecommendFinish(event: LoginEventBean) {
        if (event.loginStatus == EventBean.PUB_RECOMMEND) {
            publish_vp.postDelayed({
                publish_vp.currentItem = 1
            }, 300)
        }
    }

}
