/*
 * Drives the sign-in and sign-up screens against a backend replacement with nobody signed in. Each
 * test starts its own backend and stops it afterwards. Most tests share three helpers. captchaOf
 * waits for a screen's captcha image and reads the newest captcha code from the backend. type sets
 * a field's text, and emailForm fills email, password and code before tapping the button. Tests
 * check the params of the backend calls, such as the MD5-hashed password, along with the sign-in
 * state and the stored user. For Google and Facebook they hand the started intent back as the
 * result through receiveResult.
 */
package com.melbelix.fatcoupon.me

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.MeTestSupport.awaitCall
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.MeTestSupport.click
import com.melbelix.fatcoupon.me.MeTestSupport.next
import com.melbelix.fatcoupon.me.MeTestSupport.open
import com.melbelix.fatcoupon.me.MeTestSupport.toastText
import com.sysavik.mudule_base.utils.RegixUtil
import fakebackend.FakeBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sign-in and sign-up screens against the backend replacement: e-mail with captcha, Google, Facebook, reset. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    /**
     * Unlike SignedInTest, this class starts the backend without signing anyone in.
     */
    private lateinit var backend: FakeBackend

    @Before
    fun start() {
        backend = MeTestSupport.startBackend()
    }

    @After
    fun stop() = backend.stop()

    /** Waits for the captcha image (the layout's grey placeholder until then) and returns the code the backend drew for it. */
    private fun captchaOf(screen: Activity): String {
        // The image stays a non-bitmap placeholder until the captcha arrives, so a BitmapDrawable
        // marks that the backend has drawn one.
        awaitMain { screen.findViewById<ImageView>(R.id.login_rv_code).drawable is BitmapDrawable }
        // The newest entry of the backend's captcha map is taken as this screen's; when a second
        // screen draws one, the first screen's captcha must already have been drawn, as done at
        // 508.
        return backend.db.getAsJsonObject("captchas").entrySet().last().value.asString
    }

    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)

    private fun emailForm(screen: Activity, email: String, password: String, code: String) {
        type(screen, R.id.login_ed_email, email)
        type(screen, R.id.login_ed_pwd, password)
        type(screen, R.id.login_ed_code, code)
        // All three fields are set before the tap, so the screen reads complete input.
        click(screen, R.id.login_tv_btn)
    }

    @Test
    fun signInWithEmailPasswordAndCaptcha() {
        val hub = Robolectric.buildActivity(Login1Activity::class.java).setup().get()
        // The hub's email icon starts Login3Activity, which open checks and then builds.
        click(hub, R.id.login_iv_email)
        val login = open(hub, Login3Activity::class.java)

        emailForm(login, "demo@example.com", "demo1234", captchaOf(login))

        val call = awaitCall(backend, "POST api/android/auth/login")
        // The password goes out as RegixUtil.md5Decode32 of the typed text, never as plain text.
        assertEquals(RegixUtil.md5Decode32("demo1234"), call.params["password"])
        // Sign-in finishes asynchronously, so the status is polled rather than checked once.
        awaitMain { UserLoginBiz.getInstance().detectUserLoginStatus() }
        assertEquals("Demo User", UserLoginBiz.getInstance().readUserInfo()!!.data.name)
    }

    @Test
    fun wrongPasswordShowsTheBackendMessageAndDrawsANewCaptcha() {
        val login = Robolectric.buildActivity(Login3Activity::class.java).setup().get()

        emailForm(login, "demo@example.com", "not-it", captchaOf(login))

        awaitMain { toastText() == "Incorrect email or password" }
        // Two captcha calls, the initial draw and one more after the failed sign-in, show a new
        // captcha was requested.
        awaitMain { backend.calls.count { it.path == "captcha" } == 2 }
        assertFalse(UserLoginBiz.getInstance().detectUserLoginStatus())
    }

    @Test
    fun anEmptyFieldSendsNothing() {
        val login = Robolectric.buildActivity(Login3Activity::class.java).setup().get()

        // An empty email with a valid captcha must send no login call and show no toast.
        emailForm(login, "", "demo1234", captchaOf(login))

        assertTrue(backend.calls.none { it.path == "api/android/auth/login" })
        assertNull(toastText())
    }

    @Test
    fun signUpWithCaptchaFromTheSignInScreen() {
        val login = Robolectric.buildActivity(Login3Activity::class.java).setup().get()
        captchaOf(login) // the sign-in screen's own captcha is drawn first, so the last one drawn is the sign-up screen's
        click(login, R.id.login_tv_gt)
        val join = open(login, Login4Activity::class.java)
        // Sign-up reuses the sign-in layout's button id; there it reads "Continue".
        assertEquals("Continue", join.findViewById<TextView>(R.id.login_tv_btn).text.toString())

        emailForm(join, "new.user@example.com", "secret12", captchaOf(join))

        // Sign-up posts to the users endpoint and then signs the new user in.
        val call = awaitCall(backend, "POST api/android/users")
        assertEquals(RegixUtil.md5Decode32("secret12"), call.params["password"])
        awaitMain { UserLoginBiz.getInstance().detectUserLoginStatus() }
        assertEquals("new.user@example.com", UserLoginBiz.getInstance().readUserInfo()!!.data.email)
    }

    @Test
    fun signUpWithoutCaptcha() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        type(register, R.id.register_ed_email, "plain@example.com")
        type(register, R.id.register_ed_pwd, "secret12")

        click(register, R.id.register_tv_login)

        val call = awaitCall(backend, "POST api/android/users")
        // RegisterActivity sends no captchaId.
        assertNull(call.params["captchaId"])
        // The screen finishes once registration has stored the user.
        awaitMain { register.isFinishing }
        assertEquals("plain@example.com", UserLoginBiz.getInstance().readUserInfo()!!.data.email)
    }

    @Test
    fun forgotPasswordSendsTheResetRequest() {
        val login = Robolectric.buildActivity(Login3Activity::class.java).setup().get()
        click(login, R.id.login_tv_pwd)
        val forgot = open(login, ForgetPwdActivity::class.java)

        type(forgot, R.id.forget_pwd_ed_email, "demo@example.com")
        click(forgot, R.id.login_create_tv_sign)

        assertEquals("demo@example.com", awaitCall(backend, "POST users/forgot").params["email"])
        // The mailbox notice becomes visible only after the reset request is answered.
        awaitMain { forgot.findViewById<View>(R.id.login_create_tv_mailbox).visibility == View.VISIBLE }
    }

    @Test
    fun anAddressThatIsNoEmailShowsTheTipAndSendsNothing() {
        val forgot = Robolectric.buildActivity(ForgetPwdActivity::class.java).setup().get()

        // The address has no "@", so it must fail the email check.
        type(forgot, R.id.forget_pwd_ed_email, "demo.example.com")
        click(forgot, R.id.login_create_tv_sign)

        // The tip is checked right after the click with no waiting, so validation happens within
        // the click itself.
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.login_create_tv_tip).visibility)
        assertTrue(backend.calls.none { it.path == "users/forgot" })
    }

    @Test
    fun signInWithGoogle() {
        val hub = Robolectric.buildActivity(Login1Activity::class.java).setup().get()
        click(hub, R.id.login_iv_google)
        // The Google tap starts a screen; its intent is reused below as the result data.
        val chooser = next(hub)!!

        shadowOf(hub).receiveResult(chooser, Activity.RESULT_OK, chooser)

        val call = awaitCall(backend, "POST api/android/auth/google")
        // The Google call marks its type as "android".
        assertEquals("android", call.params["type"])
        awaitMain { UserLoginBiz.getInstance().detectUserLoginStatus() }
    }

    @Test
    fun aCancelledGoogleSignInSaysSoAndSendsNothing() {
        val hub = Robolectric.buildActivity(Login1Activity::class.java).setup().get()
        click(hub, R.id.login_iv_google)

        // A cancelled result carries no data.
        shadowOf(hub).receiveResult(next(hub)!!, Activity.RESULT_CANCELED, null)

        // The toast is read without waiting, so it is shown while the cancelled result is handled.
        assertEquals("Google sign-in was canceled", toastText())
        assertTrue(backend.calls.none { it.path == "api/android/auth/google" })
    }

    @Test
    fun signInWithFacebookFromTheWelcomeBackScreen() {
        val hub = Robolectric.buildActivity(Login1Activity::class.java).setup().get()
        click(hub, R.id.login_tv_login)
        // Login2Activity is built directly instead of from the intent the hub started.
        val back = Robolectric.buildActivity(Login2Activity::class.java).setup().get()
        assertEquals("Welcome Back!", back.findViewById<TextView>(R.id.login_tv_title).text.toString())
        click(back, R.id.login_iv_fb)
        val login = next(back)!!

        shadowOf(back).receiveResult(login, Activity.RESULT_OK, login)

        // The Facebook token sent to the backend starts with "facebook:".
        assertTrue(awaitCall(backend, "POST api/android/auth/facebook").params["token"]!!.startsWith("facebook:"))
        awaitMain { UserLoginBiz.getInstance().detectUserLoginStatus() }
    }
}
