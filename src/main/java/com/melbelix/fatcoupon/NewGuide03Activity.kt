/*
 * Third guide screen: tapping the guide image briefly flashes the add-to-cart overlay, and tapping
 * that overlay opens the fourth guide and closes this one.
 */
package com.melbelix.fatcoupon

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melbelix.fatcoupon.base.BaseActivity

class NewGuide03Activity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.act_new_guide03
    }

    override fun initView(saveInstanceState: Bundle?) {
        super.initView(saveInstanceState)


        findViewById<ImageView>(R.id.guide_iv_all).setOnClickListener {
            // Shows the pressed selector at 20% opacity, then after 200 ms clears it and makes the
            // overlay fully transparent again.
            findViewById<View>(R.id.guide_view_add_cart).setBackgroundResource(R.drawable.selector_guide_press01)
            findViewById<View>(R.id.guide_view_add_cart).alpha = 0.2f
            findViewById<View>(R.id.guide_view_add_cart).postDelayed({
                findViewById<View>(R.id.guide_view_add_cart).setBackgroundResource(0)
                findViewById<View>(R.id.guide_view_add_cart).alpha = 0f
            }, 200)
        }
        findViewById<View>(R.id.guide_view_add_cart).setOnClickListener {
            startActivity(NewGuide04Activity::class.java)
            // Finishing removes this screen, so Back from the next guide does not return here.
            finish()
        }
    }


}
