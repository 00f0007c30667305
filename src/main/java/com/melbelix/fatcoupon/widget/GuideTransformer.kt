/*
 * Gives ViewPager pages a fan-like tilt. Each page rotates about a pivot on its bottom edge by an
 * angle proportional to its position. Pages beyond one page away are held at plus or minus
 * mMaxRotate. The angle is fixed once in init from the radius and the screen width.
 */
package com.melbelix.fatcoupon.widget

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.sysavik.mudule_base.utils.SystemUtil

class GuideTransformer(private val mRadius: Int) : ViewPager.PageTransformer {
    /**
     * Stays 0 unless the radius is positive, so pages are then not rotated, though pivots are
     * still set.
     */
    private var mMaxRotate = 0f
    override fun transformPage(page: View, position: Float) {
        // A zero radius leaves every page untouched.
        if (mRadius == 0) return

        // 注意position的取值和滑动的关系:
        // 1.假设有三个页面:page1,page2,page3,
        // 2.假设page1的position=0, 则page2=1,page3=2,
        // 3.反推可得:当page1完全显示时的position=0, page2完全显示时的position=-1,page3则是position=-2
        if (position < -1) { // [-Infinity, -1)
            // 完全滑出左侧时，固定旋转-mMaxRotate角度
            page.rotation = -1 * mMaxRotate
            // The bottom-right pivot is the value the negative branch reaches at position -1, so
            // nothing jumps at that boundary.
            page.pivotX = page.width.toFloat()
            page.pivotY = page.height.toFloat()
        } else if (position <= 1) { // [-1, 1]
            if (position < 0) {
                // 正从page1滑向page2(position由0滑动至-1), 此时0>position>-1
                // (1).0.5 + -position*0.5 值域为[0.5,1] 随着position减小由0.5增至1
                // (2).page.getWidth() * (0.5 + -position*0.5) 值域为[0.5*width,width]
                // (3).y轴轴心位于页面底部
                page.pivotX = page.width * (0.5f + -position * 0.5f)
                page.pivotY = page.height.toFloat()
                // 同理,刚开始旋转角度很小,微微变化,随着position逐渐减小,旋转角度越来越大
                page.rotation = position * mMaxRotate
            } else {
                // 此时0<=position<=1
                // 页面滑动过程与上面相反
                page.pivotX = page.width * (0.5f * (1 - position))
                page.pivotY = page.height.toFloat()
                // For position 0.5 and width 1000, pivotX is 250 and the rotation is half of
                // mMaxRotate. At position 1 the pivot reaches the left edge, matching the branch
                // for pages further right.
                page.rotation = position * mMaxRotate
            }
        } else { // (1, +Infinity]
            // This page is way off-screen to the right.
            page.rotation = mMaxRotate
            page.pivotX = 0f
            page.pivotY = page.height.toFloat()
        }
    }

    init {
        // Half the angle whose tangent is half the screen width over the radius. For example, a
        // 1080 px screen with radius 540 gives atan2(540, 540) = 45°, so mMaxRotate is 22.5°.
        if (mRadius > 0) mMaxRotate = (0.5f * Math.toDegrees(Math.atan2((SystemUtil.getScreenWidth() / 2).toDouble(), mRadius.toDouble())).toFloat())
    }
}
