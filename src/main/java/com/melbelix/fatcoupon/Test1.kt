/*
 * Filters 1 to 5 down to odd values and prints [1, 3, 5].
 */
package com.melbelix.fatcoupon

class Test1 {


     private fun isOdd(x:Int):Boolean{
        // Testing for a nonzero remainder also works for negatives, where -3 % 2 is -1.
        return x %2 !=0

    }


    private fun test(){
     listOf(1,2,3,4,5).filter {
         isOdd(it)
     }.also {
         println(it)
     }
    }

}
