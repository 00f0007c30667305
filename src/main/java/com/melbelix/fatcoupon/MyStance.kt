/*
 * Lazily created singleton using double-checked locking: the volatile field is checked, then
 * checked again under a lock, so concurrent first calls create one instance.
 */
package com.melbelix.fatcoupon

class MyStance {
    companion object{
        @Volatile var myStance: MyStance? = null
        private val obj = Any()
        fun getInstance():MyStance?{
            if (myStance == null){
                synchronized(obj){
                    if (myStance == null){
                        myStance = MyStance()
                    }
                }
            }
            return myStance
        }
    }


}
