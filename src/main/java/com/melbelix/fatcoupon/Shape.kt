/*
 * Interface requiring three no-argument methods that return nothing.
 */
package com.melbelix.fatcoupon

interface Shape{
    fun draw()
    fun sound()
    fun cave()
}
