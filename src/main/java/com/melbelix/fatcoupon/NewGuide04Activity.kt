/*
 * Guide screen with a tappable image and an apply hotspot. Tapping the image flashes the hotspot
 * for 200 ms as a hint. Tapping the hotspot itself closes the screen.
 */
package com.melbelix.fatcoupon

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import com.melbelix.fatcoupon.base.BaseActivity

class NewGuide04Activity : BaseActivity() {


    @SuppressLint("ClickableViewAccessibility")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)



        findViewById<ImageView>(R.id.guide_pv).setOnClickListener {
            // The press drawable at 0.2 alpha makes the hidden hotspot briefly visible. The
            // delayed runnable clears the background and sets alpha back to 0.
            findViewById<View>(R.id.guide_view_apply).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_apply).alpha = 0.2F
            findViewById<View>(R.id.guide_view_apply).postDelayed(Runnable {
                findViewById<View>(R.id.guide_view_apply).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_apply).alpha = 0F
            },200)


        }

        findViewById<View>(R.id.guide_view_apply).setOnClickListener {
            // Only closes this screen and opens no next one.
            finish()
        }




    }

    override fun getLayoutId(): Int {
        return R.layout.act_new_guide04
    }









}
