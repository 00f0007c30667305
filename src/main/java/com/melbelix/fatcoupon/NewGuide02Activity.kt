/*
 * Second guide screen: tapping the guide image briefly flashes the press overlay, and tapping the
 * overlay opens the third guide and closes this one.
 */
package com.melbelix.fatcoupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melbelix.fatcoupon.base.BaseActivity

class NewGuide02Activity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_new_guide02
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)

        findViewById<ImageView>(R.id.guide_pv).setOnClickListener {
            // Shows the pressed selector at 20% opacity, then after 200 ms clears it and makes the
            // overlay fully transparent again.
            findViewById<View>(R.id.guide_view_press).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_press).alpha = 0.2f
            findViewById<View>(R.id.guide_view_press).postDelayed({
                findViewById<View>(R.id.guide_view_press).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_press).alpha = 0f
            }, 200)
        }
        findViewById<View>(R.id.guide_view_press).setOnClickListener {
            startActivity(NewGuide03Activity::class.java)
            // Finishing removes this screen, so Back from the next guide does not return here.
            finish()
        }
    }


}
