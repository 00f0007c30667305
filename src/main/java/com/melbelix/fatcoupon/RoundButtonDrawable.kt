/*
 * GradientDrawable subclass holding a stroke width that only the private setStrokeData changes.
 * name always returns 0.
 */
package com.melbelix.fatcoupon

import android.graphics.drawable.GradientDrawable

class RoundButtonDrawable: GradientDrawable() {


    private var mStrokeWidth = 0

    private fun setStrokeData(width:Int,color: Int,){
     mStrokeWidth = width




    }

    fun name(content:String):Int{

       return 0
    }
}
