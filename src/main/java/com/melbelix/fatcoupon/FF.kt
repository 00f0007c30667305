/*
 * Runnable that calls calculate() on whichever thread runs it.
 */
package com.melbelix.fatcoupon

class FF : Runnable {
    override fun run() {
        calculate()
    }
}
