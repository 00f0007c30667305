/*
 * Robolectric tests that start a fresh fake backend before each test and point the app at it
 * through the "local_host" setting. They send real requests through Api.apiService with the
 * excuted extension. Each test waits on the main thread until its success or error lambda has set
 * a value, then checks the parsed result or the calls the backend recorded.
 */
package com.melbelix.fatcoupon

import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.MeTestSupport.awaitMain
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.utils.excuted
import com.sysavik.mudule_base.utils.SpUtil2
import fakebackend.FakeBackend
import io.reactivex.disposables.CompositeDisposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Requests through the app's Retrofit client, sent to the backend replacement by the "local_host" setting. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    private lateinit var backend: FakeBackend
    private val disposables = CompositeDisposable()

    @Before
    fun start() {
        backend = FakeBackend.start()
        // The address is stored before any request so that the client targets the fake backend.
        SpUtil2.getInstance().commit("local_host", backend.url)
    }

    @After
    fun stop() {
        // Disposing pending requests first keeps their callbacks from running after the backend is
        // gone.
        disposables.clear()
        backend.stop()
    }

    @Test
    fun signInReplyArrivesAsParsedBean() {
        var bean: LoginInfoBean? = null
        Api.apiService.login(mapOf("email" to "demo@example.com", "password" to "6e5e58f45bda5be953e63b78503d02f3"))
            .excuted(disposables, { bean = it })
        awaitMain { bean != null }

        assertNotNull(bean)
        assertEquals("demo@example.com", bean!!.data.email)
        assertTrue(bean!!.token.isNotEmpty())
        // The recorded path has no leading slash.
        assertEquals("api/android/auth/login", backend.calls.last().path)
    }

    @Test
    fun errorReplyReachesOnHandleErrorWithCodeAndMessage() {
        var code = 0
        var message = ""
        Api.apiService.login(mapOf("email" to "demo@example.com", "password" to "wrong"))
            .excuted(disposables, { }, { c, m -> code = c; message = m })
        // code starts at 0, so waiting for a nonzero value waits for the error callback.
        awaitMain { code != 0 }

        assertEquals(400, code)
        assertEquals("Incorrect email or password", message)
    }

    @Test
    fun unreachableServerGivesMinusOneAndNoMessage() {
        // Stopping the backend first makes the connection fail, which excuted reports as -1 with
        // an empty message.
        backend.stop()
        var code = 0
        var message: String? = null
        Api.apiService.login(mapOf("email" to "demo@example.com", "password" to "x"))
            .excuted(disposables, { }, { c, m -> code = c; message = m })
        // message starts as null, so the wait can tell no callback apart from an empty message.
        awaitMain { message != null }

        assertEquals(-1, code)
        assertEquals("", message)
    }

    @Test
    fun signedInRequestCarriesTheUserToken() {
        var email: String? = null
        // Calling loginSuccess with a token the backend issued makes the next request signed in.
        com.melbelix.fatcoupon.config.UserLoginBiz.getInstance().loginSuccess(LoginInfoBean().apply {
            token = backend.signIn("demo@example.com")
        })
        Api.apiService.personalInfo().excuted(disposables, { email = it.data.email })
        awaitMain { email != null }

        assertEquals("demo@example.com", email)
    }
}
