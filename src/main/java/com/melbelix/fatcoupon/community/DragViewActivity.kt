/*
 * Shows a swipeable pager of fragments whose classes and per-page data come from a listener passed
 * through a static field. startActivity stores the listener and the start page. onCreate builds
 * one page per class, gives each DragFragment its data item and forwards page changes to the
 * listener, which also decides back presses.
 */
package com.melbelix.fatcoupon.community

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.dragview.DragFragment

/**
 * 大图浏览：按 OnDataListener 给的页面类和数据逐页显示，从 position 页开始，左右翻页
 */
class DragViewActivity : AppCompatActivity() {

    interface OnDataListener {
        fun init()
        fun onPageSelected(position: Int)
        /** 返回 true 时按返回键关闭页面 */
        fun onBackPressed(): Boolean
        fun getListData(): ArrayList<Any>
        fun getListFragmentClass(): ArrayList<Class<*>>
        fun getListView(): ArrayList<View>?
    }

    companion object {
        /**
         * Static, so a recreated activity finds the listener again; a fresh process has null here,
         * and onCreate then finishes at once.
         */
        private var listener: OnDataListener? = null

        fun startActivity(activity: Activity, position: Int, listener: OnDataListener) {
            this.listener = listener
            activity.startActivity(Intent(activity, DragViewActivity::class.java).putExtra("position", position))
        }
    }

    private var dataListener: OnDataListener? = null

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val listener = listener ?: return finish()
        dataListener = listener
        val pager = ViewPager(this).apply { id = View.generateViewId() }
        setContentView(pager)
        val data = listener.getListData()
        val classes = listener.getListFragmentClass()
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // The page count follows classes alone, so data needs as many items; for example, 3
            // classes with 2 items fail with an index error on page 2.
            override fun getCount() = classes.size
            override fun getItem(position: Int): Fragment =
                classes[position].newInstance() as Fragment
            // Data is set here rather than in getItem because this runs for every page returned,
            // including fragments rebuilt from saved state that never pass through getItem.
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                super.instantiateItem(container, position).also { (it as? DragFragment)?.data = data[position] }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                listener.onPageSelected(position)
            }
        })
        pager.currentItem = intent.getIntExtra("position", 0)
        listener.init()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A null listener or a true result both close the activity; only false keeps it open.
        if (dataListener?.onBackPressed() != false) super.onBackPressed()
    }

    override fun onDestroy() {
        // The identity check leaves alone a listener that a newer launch has already stored.
        if (isFinishing && listener === dataListener) listener = null
        super.onDestroy()
    }
}
