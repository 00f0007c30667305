/*
 * Runnable that counts its runs in a private counter; a private helper builds a horizontal
 * ViewPager2 with a MyAdapter on the application context.
 */
package com.melbelix.fatcoupon

import androidx.viewpager2.widget.ViewPager2

class MyHandler :Runnable{
   private var num = 0;
    override fun run() {
        num++
    }

    private fun viewPager2(){
        val mAdapter = MyAdapter();
        val view = ViewPager2(MyApplication.mContext);
        view.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        view.adapter = mAdapter

       }


}
