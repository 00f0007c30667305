/*
 * Hosts a two-tab collection screen, with a stores fragment and a deals fragment in a ViewPager
 * linked to a TabLayout. When a tab is selected it gets a custom TextView with bold font and red
 * text. On unselect the custom view is cleared, so the tab falls back to its default look. The
 * first tab is styled by hand, because the listener is attached only after the tabs have been
 * built.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.google.android.material.tabs.TabLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.act_collection.*

class CollectionActivity : BaseActivity() {
    private var adapter: PagerAdapter? = null
    // Parallel to titles: index 0 is "Stores" and index 1 is "Deals", so both lists must stay in
    // the same order.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        id_image_back.clickWithTrigger {
            finish()
        }
        initTab()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_collection
    }

    private fun initTab() {
        titles.add("Stores")
        titles.add("Deals")
        fragments.add(StoreCollectionFragment())
        fragments.add(DealCollectionFragment())
        adapter = PagerAdapter(supportFragmentManager, titles, fragments)
        home_vp.adapter = adapter
        // Builds the tabs from the adapter's titles; it must run before getTabAt(0), or that tab
        // would not exist yet.
        home_tab.setupWithViewPager(home_vp)
        home_tab.addOnTabSelectedListener(getTabSelectedListener())
        //第一次进入时，自定义默认选中的tab
        var tabAt = home_tab.getTabAt(0)
        // The first tab is already selected before the listener exists, so it is styled directly
        // here.
        setTab(tabAt)
    }


    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view brings back the default tab text.
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTab(tab)
            }
        }
    }

    fun setTab(tab: TabLayout.Tab?) {
        // 改变TabLayout选中时的UI
        val textView = TextView(mContext)
        // applyDimension with COMPLEX_UNIT_PX returns 16 unchanged, so the size is set to 16sp.
        textView.setTextSize(
            TypedValue.COMPLEX_UNIT_SP,
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, 16f, resources
                    .displayMetrics
            )
        )
        textView.typeface =
            TypefaceCompat.createFromResourcesFontFile(mContext, resources, R.font.helvetica_bold, "", 0)
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
        textView.gravity = Gravity.CENTER
        textView.text = tab?.text
        // A null tab leaves the TextView unused and changes nothing.
        tab?.customView = textView
    }
}
