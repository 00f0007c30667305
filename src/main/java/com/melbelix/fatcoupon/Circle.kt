/*
 * Two Shape implementations. Circle prints a line for each method and holds an optional callback
 * that is null by default. The nested Team shows toasts instead and draws nothing.
 */
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.utils.ToastUtil

class Circle : Shape {
    var paintCircle: ((Int) -> Unit)? = null

    override fun draw() {
        println("Circle:draw() method.")
    }

    override fun cave() {
        println("Circle:cave() method.")
    }

    override fun sound() {
        println("Circle:sound() method.")
    }
    /**
     * Nested rather than inner, so a Team holds no reference to a Circle.
     */
    class Team : Shape {
        override fun draw() {

        }

        override fun cave() {
            ToastUtil.showShort("cave")
        }

        override fun sound() {
            ToastUtil.showShort("==")
        }

    }

}
