/*
 * Checks SpUtil and SpUtil2 for defaults on absent keys and for reading back committed values. It
 * also checks that UserLoginBiz keeps the signed-in state there: login stores the user, logout
 * removes it, and the "local_host" setting in SpUtil2 survives logout.
 */
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.sysavik.mudule_base.utils.SpUtil
import com.sysavik.mudule_base.utils.SpUtil2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The key-value stores and the signed-in state kept in them. */
@RunWith(RobolectricTestRunner::class)
class StoreRulesTest {

    @Test
    fun storesReadBackWhatWasWrittenAndDefaultWhenAbsent() {
        val sp = SpUtil.getInstance()
        // Absent keys read back as an empty string, 0, or the default passed in.
        assertEquals("", sp.readString("token"))
        assertEquals(0, sp.readInt("count"))
        assertTrue(sp.readBoolean("privacy_policy", true))
        sp.commit("token", "abc")
        sp.commit("count", 3)
        sp.commit("privacy_policy", false)
        assertEquals("abc", sp.readString("token"))
        assertEquals(3, sp.readInt("count"))
        assertFalse(sp.readBoolean("privacy_policy", true))

        val sp2 = SpUtil2.getInstance()
        // SpUtil2 holds longs too, and an absent one reads as 0.
        assertEquals(0L, sp2.readLong("update_time"))
        sp2.commit("update_time", 1700000000000L)
        assertEquals(1700000000000L, sp2.readLong("update_time"))
    }

    @Test
    fun signOutClearsTheUserButKeepsTheServerSetting() {
        // Set before signing in, so the last assertion shows that logout leaves it alone.
        SpUtil2.getInstance().commit("local_host", "http://127.0.0.1:8080/")
        assertFalse(UserLoginBiz.getInstance().detectUserLoginStatus())
        assertNull(UserLoginBiz.getInstance().readUserInfo())

        val bean = LoginInfoBean()
        bean.token = "t-1"
        UserLoginBiz.getInstance().loginSuccess(bean)
        assertTrue(UserLoginBiz.getInstance().detectUserLoginStatus())
        // The signed-in state follows the stored login, and readUserInfo returns it with the same
        // token.
        assertEquals("t-1", UserLoginBiz.getInstance().readUserInfo()?.token)

        UserLoginBiz.getInstance().logout()
        assertFalse(UserLoginBiz.getInstance().detectUserLoginStatus())
        assertNull(UserLoginBiz.getInstance().readUserInfo())
        assertEquals("http://127.0.0.1:8080/", SpUtil2.getInstance().readString("local_host"))
    }
}
