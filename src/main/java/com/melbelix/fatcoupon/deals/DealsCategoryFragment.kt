/*
 * Builds a deals screen: a search box above a tab strip and a pager with one DealsNewFragment per
 * category. Search text is not handed to the pages directly; each edit or search key press stores
 * it in MyApplication.searchContent and then posts an empty DealsSearchEvent on the default
 * EventBus, so listeners read the shared value. loadData fills the titles and fragments lists in
 * matching order, then initTab binds them to the pager and styles the tabs through setTab, which
 * the selection listener reuses. onDestroyView empties those lists so the next view starts fresh.
 */
package com.melbelix.fatcoupon.deals

import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.TypefaceCompat
import androidx.fragment.app.Fragment
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.eventBean.DealsSearchEvent
import com.melbelix.fatcoupon.home.adapter.PagerAdapter
import com.melbelix.fatcoupon.home.viewmodel.HomeViewModel
import com.google.android.material.tabs.TabLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import kotlinx.android.synthetic.main.frg_deals_category.*
import org.greenrobot.eventbus.EventBus

class DealsCategoryFragment: BaseFragment<HomeViewModel>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    private var adapter: PagerAdapter? = null
    override fun loadData() {
        super.loadData()
        deals_ed_search.hint = "Search deals"
        // Logs a cancel event with the text being thrown away, then clears the box; the clear runs
        // onTextChanged below, which hides this button and broadcasts the empty search.
        deals_iv_delete.clickWithTrigger {
            val search = deals_ed_search.text.toString()
            FirebaseLogEvent.searchOnCancel(search, mContext)
            FaceBookLogEvent.logSearchOnCancelEvent(search, mContext)
            deals_ed_search.setText("")
        }
        deals_ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, so typing "shoe" one letter at a time logs four type events and
            // posts four search events.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val searchContent = s.toString()
                MyApplication.searchContent = searchContent
                if (searchContent.isEmpty()){
                    deals_iv_delete.visibility = View.GONE
                }else{
                    deals_iv_delete.visibility = View.VISIBLE
                    FirebaseLogEvent.searchOnType(searchContent, mContext)
                    FaceBookLogEvent.logSearchOnTypeEvent(searchContent, mContext)
                }
                // Also posted when the text is empty, so clearing the box tells listeners that the
                // search is now empty.
                EventBus.getDefault().post(DealsSearchEvent())
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        deals_ed_search.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard search action is consumed; other actions return false and keep
                // their default handling. This path stores and posts the text without logging
                // analytics.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    val searchContent = v?.text.toString()
                    MyApplication.searchContent = searchContent
                    EventBus.getDefault().post(DealsSearchEvent())
                    return true
                }

                return false
            }
        })
        titles.add("Hot")
        titles.add("Fashion & Clothing")
        titles.add("Beauty")
        titles.add("Electronics")
        titles.add("Kids & Babies")
        titles.add("Home")
        titles.add("Others")

        // These six ids feed pages two to seven in this order, matching the titles from "Fashion &
        // Clothing" to "Others".
        val categoryIds = ArrayList<String>()
        categoryIds.add("5eba3992243c460011552749")
        categoryIds.add("5e9faf6ec571ab001124bf10")
        categoryIds.add("5ec61748fac9e00011557e8b")
        categoryIds.add("5e9fb0abc571ab001124bf14")
        categoryIds.add("5f50635e1efc8a0013012d76")
        categoryIds.add("5f631c462cf320001110c395")

        // The first page takes an empty category id and pairs with "Hot". Fragments are added in the
        // same order as titles, giving 7 of each (1 + 6 category ids).
        fragments.add(DealsNewFragment.getInstance(""))
        categoryIds.forEach {
            fragments.add(DealsNewFragment.getInstance(it))
        }
        initTab()
    }


    private fun initTab() {
        adapter = PagerAdapter(childFragmentManager, titles, fragments)
        home_vp.adapter = adapter
        // setupWithViewPager creates the tabs from the adapter's page titles, so the tabs exist
        // only after this call.
        home_tab.setupWithViewPager(home_vp)
        home_tab.addOnTabSelectedListener(getTabSelectedListener())
        val tabCount = home_tab.tabCount
        if (tabCount>0){
            for (i in 0 until tabCount){
                // The custom view must be attached before setTab, because setTab looks up
                // tv_top_item inside it; without one it finds no TextView and changes nothing.
                home_tab.getTabAt(i)?.setCustomView(R.layout.tab_top_item)
                setTab(home_tab.getTabAt(i), false)
            }
        }
        // The loop styled every tab as unselected; this restyles whichever tab is selected after
        // setup.
        setTab(home_tab.getTabAt(home_tab.selectedTabPosition), true)
    }
    private fun getTabSelectedListener(): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTab(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTab(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        }
    }
    /**
     * Selected tabs get the bold font and one color, others the regular font and the other color.
     * The text is copied from the tab because the custom view, not the default label, is what
     * shows. With a null tab or no TextView, every step does nothing.
     */
    private fun setTab(tab: TabLayout.Tab?, isSelect: Boolean){
        var tv: TextView? = tab?.customView?.findViewById(R.id.tv_top_item)
        var typeface: Typeface? = null
        if (isSelect){
            typeface = TypefaceCompat.createFromResourcesFontFile(mContext, resources,
                R.font.helvetica_bold,
                "",
                Typeface.NORMAL)
            tv?.setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
        }else{
            typeface = TypefaceCompat.createFromResourcesFontFile(mContext, resources,
                R.font.helvetica,
                "",
                Typeface.NORMAL)
            tv?.setTextColor(ContextCompat.getColor(mContext, R.color.FF606466))
        }
        tv?.typeface = typeface
        tv?.gravity = Gravity.CENTER
        tv?.text = tab?.text
    }
    override fun onDestroyView() {
        // The fragment instance can outlive its view; without clearing, the next loadData would
        // add seven more titles and pages to these lists.
        fragments.clear()
        titles.clear()
        adapter = null
        super.onDestroyView()
    }
    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_category
    }
}
