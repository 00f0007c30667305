/*
 * Pins how RegixUtil formats numbers for display, the lowercase hex MD5 it makes of a password,
 * and which typed characters CashierInputFilter lets into an amount.
 */
package com.melbelix.fatcoupon

import android.text.SpannableString
import com.melbelix.fatcoupon.widget.CashierInputFilter
import com.sysavik.mudule_base.utils.RegixUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Number formatting behind the points and prices, the password hash, and the amount input filter. */
@RunWith(RobolectricTestRunner::class)
class InputRulesTest {

    @Test
    fun numbersAreFormattedForDisplay() {
        assertEquals("12,345", RegixUtil.splitThree("12345"))
        assertEquals("1,234.5", RegixUtil.splitThree("1234.5"))
        assertEquals("0", RegixUtil.splitThree(null))
        assertEquals("12.50", RegixUtil.roundTwo2("12.5"))
        assertEquals("0.00", RegixUtil.roundTwo2(""))
        assertEquals("4.3", RegixUtil.roundOne("4.25"))
        assertEquals("25", RegixUtil.integer("25.9"))
        // 1000.0 plus 350.0 is 1350.0, and divided by 1000.0 that is 1.35, which roundTwo shows
        // with two decimals.
        assertEquals("1.35", RegixUtil.roundTwo(RegixUtil.div(RegixUtil.add(1000.0, 350.0), 1000.0)))
        // Plain double subtraction of 0.2 from 0.3 gives 0.09999999999999998, and roundTwo must
        // still show it as 0.10.
        assertEquals("0.10", RegixUtil.roundTwo(RegixUtil.subtract(0.3, 0.2)))
    }

    @Test
    fun passwordIsSentAsLowerCaseMd5() {
        assertEquals("5f933566e6a228758725650790720349", RegixUtil.md5Decode32("password"))
    }

    @Test
    fun amountFilterAllowsAtMostTwoDecimalsAndNoLeadingZeroOrPoint() {
        val filter = CashierInputFilter()
        // Simulates typing at the end of the text, because the cursor range passed is dest.length
        // to dest.length; a rejected character comes back as an empty string, so the text stays as
        // it was.
        fun type(current: String, typed: String): String {
            val dest = SpannableString(current)
            val out = filter.filter(typed, 0, typed.length, dest, dest.length, dest.length)
            return current + out
        }
        assertEquals("12.34", type("12.3", "4"))
        assertEquals("12.34", type("12.34", "5"))
        // A point typed into an empty field is dropped, and so is a digit after a lone 0, but a
        // digit after "0." is taken.
        assertEquals("", type("", "."))
        assertEquals("0", type("0", "1"))
        assertEquals("0.5", type("0.", "5"))
    }
}
