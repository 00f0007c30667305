/*
 * Extends Fold2 and implements Fold. Each read of item prints, posts another print to the UI
 * thread, and returns 10.
 */
package com.melbelix.fatcoupon

import com.luck.picture.lib.thread.PictureThreadUtils

 /**
 * @ClassName MyAdapters
 */
class MyAdapters : Fold2(),Fold {

override val item: Int
    get() {
        print("world!")
PictureThreadUtils.runOnUiThread(object : Runnable{
    override fun run() {
       print("world!")
    }
})

return  10
    }


}
