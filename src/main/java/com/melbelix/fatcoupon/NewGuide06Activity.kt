/*
 * Guide screen in which tapping the image flashes the continue hotspot for 200 ms. Tapping the
 * hotspot moves on to NewGuide07Activity.
 */
package com.melbelix.fatcoupon

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.melbelix.fatcoupon.base.BaseActivity

class NewGuide06Activity : BaseActivity() {


    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)



        findViewById<ImageView>(R.id.guide_pv).setOnClickListener {
            // The hotspot is shown at 0.2 alpha with the press drawable, then hidden again by the
            // delayed reset below.
            findViewById<View>(R.id.guide_view_continue).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_continue).alpha = 0.2F
            findViewById<View>(R.id.guide_view_continue).postDelayed(Runnable {
                findViewById<View>(R.id.guide_view_continue).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_continue).alpha = 0F
            },200)


        }

        findViewById<View>(R.id.guide_view_continue).setOnClickListener {
            startActivity(NewGuide07Activity::class.java)
            // Finishing after the start leaves this step off the back stack, so Back does not
            // return to it.
            finish()
        }




    }

    override fun getLayoutId(): Int {
        return R.layout.act_new_guide06
    }









}
