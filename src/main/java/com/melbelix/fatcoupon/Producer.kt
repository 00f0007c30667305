/*
 * Runnable that loops six times. Each pass sleeps one second, then enters an empty block
 * synchronized on lock. An interrupt during the sleep is printed, and the loop carries on.
 */
package com.melbelix.fatcoupon

class Producer:Runnable{
    override fun run() {
        var i = 0
        // i is incremented before the check, so the body runs for i from 1 to 6.
        do {
            i++
            try {
                Thread.sleep(1000)
            } catch ( e:InterruptedException) {
                e.printStackTrace()
            }
            synchronized(lock){

            }
        }while (i<6)
    }

}
