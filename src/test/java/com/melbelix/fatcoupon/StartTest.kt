/*
 * Covers WelcomeActivity's timed hand-off and the BootPageActivity intro. After a delay the splash
 * sends a new user to sign-in and a signed-in user to the main screen. The intro has four pages
 * and shows its sign-in row until a provider sign-in succeeds against a FakeBackend.
 */
package com.melbelix.fatcoupon

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.Login1Activity
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The launcher screen and the intro, as the program starts them. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun splashSendsNewUserToIntroWithSignInOnTop() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // At 1900 ms of looper time nothing has started. 200 ms more, 2100 ms in all, passes the
        // delay: the splash has started sign-in and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(welcome).nextStartedActivity)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        val started = shadowOf(welcome).nextStartedActivity
        assertEquals(Login1Activity::class.java.name, started.component!!.className)
        assertTrue(welcome.isFinishing)
    }

    @Test
    fun splashSendsSignedInUserToMainScreen() {
        // A stored login with a token is enough for the splash to pick the main screen.
        UserLoginBiz.getInstance().loginSuccess(LoginInfoBean().apply { token = "t" })
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }

    @Test
    fun introShowsFourPagesAndSignInRowUntilSignedIn() {
        val boot = Robolectric.buildActivity(BootPageActivity::class.java).setup().get()
        val pager = boot.findViewById<ViewPager>(R.id.boot_page_vp)
        assertEquals(4, pager.adapter!!.count)
        assertEquals(View.VISIBLE, boot.findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility)

        // On the last page, index 3, the start button stays invisible while signed out.
        pager.currentItem = 3
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("start shows only when signed in", View.INVISIBLE,
            boot.findViewById<ImageView>(R.id.boot_page_iv_start).visibility)
    }

    /** Signs in from the intro with the sign-in [button] (the provider's screen answers OK); [before] runs with the intro open. */
    private fun signInFromTheIntro(button: Int, route: String, before: () -> Unit = {}) {
        // Each sign-in run gets its own backend, set as "local_host" and stopped in finally even
        // when an assertion fails.
        val backend = fakebackend.FakeBackend.start()
        com.sysavik.mudule_base.utils.SpUtil2.getInstance().commit("local_host", backend.url)
        try {
            val boot = Robolectric.buildActivity(BootPageActivity::class.java).setup().get()
            before()
            boot.findViewById<ImageView>(button).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The click starts the provider's screen; the test hands it back as an OK result, with
            // that same intent as the result data.
            val picker = shadowOf(boot).nextStartedActivity
            shadowOf(boot).receiveResult(picker, android.app.Activity.RESULT_OK, picker)

            // The row hides only after the backend answers, so this waits. Then the provider's
            // route must have been called, the back button shown and the user signed in.
            awaitMain { boot.findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility == View.GONE }
            assertTrue(backend.calls.any { it.path == route })
            assertEquals(View.GONE, boot.findViewById<LinearLayout>(R.id.boot_page_lr_login).visibility)
            assertEquals(View.VISIBLE, boot.findViewById<ImageView>(R.id.boot_page_iv_back).visibility)
            assertTrue(UserLoginBiz.getInstance().detectUserLoginStatus())
        } finally {
            backend.stop()
        }
    }

    @Test
    fun googleSignInFromTheIntroHidesTheSignInRow() = signInFromTheIntro(R.id.boot_page_iv_google, "api/android/auth/google")

    /** The first run opens the sign-in screen over the intro; the user closes it and takes Facebook on the intro. */
    @Test
    fun facebookSignInFromTheIntroAfterTheSignInScreenWasClosed() = signInFromTheIntro(R.id.boot_page_iv_fb, "api/android/auth/facebook") {
        // The sign-in screen runs through its whole life and is destroyed before the intro's
        // button is pressed.
        Robolectric.buildActivity(Login1Activity::class.java).setup().pause().stop().destroy()
    }
}
