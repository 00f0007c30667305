/*
 * Checks that basicSort sorts an int array in place, ascending, with negatives and zero mixed
 * among positives.
 */
package com.melbelix.fatcoupon

import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** The scratch file's sorts. */
class KotlinTextKtTest {
    @Test
    fun basicSortOrdersNegativeNumbersWithPositiveOnes() {
        val arr = intArrayOf(352, -7, 0, 41, -120, 5)
        basicSort(arr)
        assertArrayEquals(intArrayOf(-120, -7, 0, 5, 41, 352), arr)
    }
}
