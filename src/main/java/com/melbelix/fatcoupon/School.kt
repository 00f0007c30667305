/*
 * Data class that is also a Comparator of School. It orders by age descending and breaks ties by
 * name ascending.
 */
package com.melbelix.fatcoupon

import java.util.Comparator

data class School(var name: String,var age: Int):Comparator<School>  {
    override fun compare(o1: School, o2: School): Int {
        return  if(o1.age==o2.age){
            o1.name.compareTo(o2.name)
        }else{
            // Reversed subtraction puts the older first: ages 30 and 20 give -10, so the 30 sorts
            // ahead.
            o2.age - o1.age
        }
    }

}
