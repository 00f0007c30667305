/*
 * Strategy that subtracts its second argument from its first, so 7 and 3 give 4.
 */
package com.melbelix.fatcoupon

class OperationSub:Strategy {
    override fun doOperation(num1: Int, num2: Int): Int {
        return num1-num2
    }
}
