package com.melbelix.fatcoupon.me

import android.os.Looper
import android.view.View
import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.openAccountTab
import com.melbelix.fatcoupon.me.MeTestSupport.text
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.RegixUtil
import fakebackend.FakeBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The Account tab of the main screen: summary, pull to refresh, daily check-in, sign-out, delete account. */
@RunWith(RobolectricTestRunner::class)
class AccountTest : SignedInTest() {
    private fun content(main: com.melbelix.fatcoupon.MainActivity) = main.findFragment(MineFragment::class.java)!!
        .childFragmentManager.fragments.first { it is MineContentFragment }

    @Test
    fun summaryShowsNameCoinsPendingAndBalanceAndPullRefreshes() {
        // unlike the signed-in copy, so it shows once the tab's own request has answered (a pull before that may be overtaken by it)
        demo.addProperty("point", "1234")
        val main = openAccountTab()
        awaitMain { text(main, R.id.mine_tv_point) == "1,234" }
        assertEquals("Hello Demo User!", text(main, R.id.mine_tv_name))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mine_tv_logout).visibility)

        demo.addProperty("point", "4321")
        MeTestSupport.pullToRefresh(main.findViewById<SmartRefreshLayout>(R.id.refresh_content))

        // The header's release animation runs on the looper's clock before the layout calls its refresh listener.
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            text(main, R.id.mine_tv_point) == "4,321"
        }
    }

    @Test
    fun dailyCheckInAddsCoinsOnce() {
        // The user looks at the home tab for a while first: the hidden check-in GIFs must not play meanwhile.
        // The tab's own profile reply (which resets the check-in button) lands before the tap, as a user waits for the coins.
        demo.addProperty("point", "1234")
        val main = openAccountTab(lookAroundFirst = Duration.ofSeconds(2))
        awaitMain { text(main, R.id.mine_tv_point) == "1,234" }
        val before = demo.get("point").asInt

        click(main, R.id.mine_iv_check)

        awaitCall(backend, "POST user/checkIn")
        // The reply starts the check-in GIF; its first loop's end (on the looper's clock) reloads the profile.
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            text(main, R.id.mine_tv_point) == RegixUtil.splitThree((before + 10).toString())
        }
        assertFalse(main.findViewById<View>(R.id.mine_iv_check).isEnabled)
    }

    @Test
    fun aSecondCheckInTheSameDayIsRefusedAndTheAppSaysSo() {
        // Checked in elsewhere today: the backend knows, the stored profile not yet.
        demo.getAsJsonArray("checkIns")?.add(FakeBackend.today())
            ?: demo.add("checkIns", com.google.gson.JsonArray().apply { add(FakeBackend.today()) })
        val main = openAccountTab()

        click(main, R.id.mine_iv_check)

        awaitMain { toastText() == "You have already checked in today" }
    }

    @Test
    fun signOutEndsTheSessionAndOpensTheIntro() {
        val main = openAccountTab()
        click(main, R.id.mine_tv_logout)
        val dialog = content(main).childFragmentManager.findFragmentByTag("dialog_logout") as com.melbelix.fatcoupon.me.dialog.LogOutDialog
        dialog.requireView().findViewById<View>(R.id.dialog_tip_tv_ok).performClick()

        awaitCall(backend, "POST api/android/auth/logout")
        awaitMain { !UserLoginBiz.getInstance().detectUserLoginStatus() }
        assertNull(UserLoginBiz.getInstance().readUserInfo())
        assertEquals(BootPageActivity::class.java.name, next(main)!!.component!!.className)
    }

    @Test
    fun deleteAccountNeedsThePasswordThenSignsOut() {
        val main = openAccountTab()
        click(main, R.id.mine_tv_delete_account)
        val dialog = content(main).childFragmentManager.findFragmentByTag("dialog_delete_account") as com.melbelix.fatcoupon.me.dialog.DeleteAccountDialog
        val view = dialog.requireView()
        view.findViewById<android.widget.EditText>(R.id.dialog_delete_ed_pwd).setText("wrong")
        view.findViewById<View>(R.id.dialog_delete_tv_dl).performClick()
        awaitCall(backend, "DELETE user")
        awaitMain { toastText() == "The password is incorrect" }

        view.findViewById<android.widget.EditText>(R.id.dialog_delete_ed_pwd).setText("demo1234")
        Thread.sleep(700) // taps closer than 600 ms count as one
        view.findViewById<View>(R.id.dialog_delete_tv_dl).performClick()

        awaitMain { backend.findBy("users", "email", "demo@example.com") == null }
        awaitCall(backend, "POST api/android/auth/logout")
    }
}
