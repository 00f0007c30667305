/*
 * Consumer thread for a shared stock count guarded by lock. Each pass sleeps one second and waits
 * on lock while count is zero. It then takes one item, prints what remains and wakes all waiting
 * threads.
 */
package com.melbelix.fatcoupon

 /**
 * Java多线程
 */
class Consumer : Runnable {
    override fun run() {
        var i = 0
        // Runs six passes: i goes from 1 to 6, and the check fails after the sixth increment.
        do {
            i++
            //让线程睡眠1s
            try {
                Thread.sleep(1000)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            //加锁，保证了线程安全
            synchronized(lock) {
                //库存已空时就会等待
                while (count == 0) {
                    //在lock对象上release锁
                    try {
                        (lock as Object).wait()
                    } catch (e: InterruptedException) {
                        // After an interrupt, the while loop checks count again and waits once
                        // more if it is still zero.
                        e.printStackTrace()
                    }
                }
                //消费者一次消耗一个
                count = count - 1
                // The print and the notifyAll both run inside the synchronized block, so the
                // printed count is the value just written.
                println("消费者" + Thread.currentThread().name + "已消费，剩余商品数量：" + count)
            //执行notifyAll（）来唤醒其他生产者或者消费者线程
            (lock as Object).notifyAll()
        }

    } while (i <= 5)

}
}
