/*
 * Runnable that sells from a count of 10 tickets, printing the thread name and the remaining
 * count, then sleeping one second between sales.
 */
package com.melbelix.fatcoupon

class MyThread : Runnable {
    private var tickets = 10

    override fun run() {
        while (tickets > 0) {
            tickets--

            println((Thread.currentThread().name + "卖掉了1张票，剩余票数为:" + tickets))

            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }
}
