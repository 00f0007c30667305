/*
 * Activity that also implements Strategy by adding its two arguments. Every touch branch returns
 * the result of super.onTouchEvent.
 */
package com.melbelix.fatcoupon

import android.view.MotionEvent
import android.view.View

import androidx.appcompat.app.AppCompatActivity

class OperationAdd : AppCompatActivity(), Strategy{

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // A null event gives a null action, which falls to the else branch. The !! reads run only
        // for DOWN and MOVE, where the event is non-null.
        return  when(event?.action){
            MotionEvent.ACTION_DOWN->{
                event!!.rawY
                super.onTouchEvent(event)

            }

            MotionEvent.ACTION_MOVE->{
               // d is the negated rawY, so it is positive only when rawY is below 0.
               val d =  0F - event!!.rawY
                if(d>0){
                    event!!.y
                    event!!.x
                    event!!.rawY
                    event!!.rawX
                }else{
                    val mode = View.MeasureSpec.getMode(1)
                    View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(1), mode)
                }
                super.onTouchEvent(event)
            }
            else ->super.onTouchEvent(event)
        }



    }

    override fun doOperation(num1: Int, num2: Int): Int {
        // Int addition wraps on overflow, for example Int.MAX_VALUE plus 1 gives Int.MIN_VALUE.
        return num1+num2
    }
}
