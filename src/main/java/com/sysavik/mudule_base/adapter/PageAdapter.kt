/*
 * Serves a fixed list of fragments to a ViewPager by position. The page count is the list size.
 * FragmentPagerAdapter asks getItem only for pages not already held by the FragmentManager.
 */
package com.sysavik.mudule_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * ViewPager 的 Fragment 适配器，页面即传入的 Fragment 列表
 */
@Suppress("DEPRECATION")
class PageAdapter(fm: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
