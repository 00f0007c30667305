/*
 * Gives a ViewPager a fixed list of fragments and takes each page's title from a parallel list at
 * the same position. The page count comes from fragments, so titles needs at least as many
 * entries.
 */
package com.melbelix.fatcoupon.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器：每页一个 Fragment，标题作为 TabLayout 的文字
 */
@Suppress("DEPRECATION")
class PagerAdapter(fm: FragmentManager, private var titles: List<String>, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]

    /** 标题或页面变化后刷新 */
    fun upData(titles: List<String>) {
        // Only the titles are replaced; the fragment list stays as built, and the notify call
        // makes the pager read the titles again.
        this.titles = titles
        notifyDataSetChanged()
    }
}
