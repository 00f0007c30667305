/*
 * Orders School by descending age, then by ascending name when ages match, so age 30 sorts before
 * age 20.
 */
package com.melbelix.fatcoupon

import java.util.Comparator

class MyComparator : Comparator<School> {
    override fun compare(o1: School, o2: School): Int {
        return if (o1.age == o2.age){
            o1.name.compareTo(o2.name)
        }else{
            o2.age - o1.age
        }
    }

}
