/*
 * Collapses and expands a view by animating its layout height between a captured natural height
 * and zero over 300 ms. setCurrentMove picks the direction. isUp and isDown record the last
 * direction, so repeated calls in the same direction are ignored. The height comes from measuring
 * in init and can be replaced through updateView.
 */
package com.melbelix.fatcoupon.widget

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

class ViewVisibilityOrGone(private val view: View?) {
    private val animTime=300
    private var isUp: Boolean=false
    private var isDown: Boolean=false
    private var viewHeight:Int=0
    private var isCurrentMove:Boolean=false
    private var animator: ValueAnimator? =null

    init {
        if (view != null) {
            // measure(0, 0) passes UNSPECIFIED specs, so measuredHeight is the height the content
            // asks for.
            view.measure(0, 0)
            viewHeight=view.measuredHeight
        }
    }

    fun setCurrentMove(currentMove: Boolean){
        this.isCurrentMove=currentMove
        if (this.isCurrentMove){
            moveUp()
        }else{
            moveDown()
        }
    }

    private fun moveUp(){
        if (isUp){
            return
        }
        // While an animation runs, the request is dropped and the flags stay unchanged. A reversal
        // during an animation therefore takes effect only on a later call.
        if (animator?.isRunning == true){
            return
        }
        animator=ValueAnimator.ofFloat(1F,0F)
        animator?.duration=animTime.toLong()
        animator?.start()
        animator?.addUpdateListener {
            val value:Float=it.animatedValue as Float
            updateViewHeight(value)
        }
        isUp=true
        isDown=false
    }

    private fun moveDown(){
        if (isDown){
            return
        }
        if (animator?.isRunning == true){
            return
        }
        animator=ValueAnimator.ofFloat(0F,1F)
        animator?.duration=animTime.toLong()
        animator?.start()
        animator?.addUpdateListener {
            val value:Float=it.animatedValue as Float
            updateViewHeight(value)
        }
        isDown=true
        isUp=false
    }

    private fun updateViewHeight(value:Float){
        val layoutParams:ViewGroup.LayoutParams?=view?.layoutParams
        // The value scales the captured height, so 200 px at 0.25 gives 50 px. Reassigning
        // layoutParams makes the view lay out again.
        layoutParams?.height=(viewHeight*value).toInt()
        view?.layoutParams=layoutParams
    }

    /**
     * Re-measures newView and applies its height at once to the tracked view, without animating.
     * Later animations scale from this new height.
     */
    fun updateView(newView: View){
        newView.measure(0, 0)
        viewHeight=newView.measuredHeight
        val layoutParams:ViewGroup.LayoutParams?=this.view?.layoutParams
        layoutParams?.height=viewHeight
        this.view?.layoutParams=layoutParams
    }
}
