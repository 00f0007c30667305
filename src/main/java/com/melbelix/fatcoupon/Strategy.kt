/*
 * Contract for a two-Int operation returning an Int. OperationAdd and OperationSub supply addition
 * and subtraction.
 */
package com.melbelix.fatcoupon

interface Strategy{

    fun doOperation(num1:Int, num2:Int):Int
}
