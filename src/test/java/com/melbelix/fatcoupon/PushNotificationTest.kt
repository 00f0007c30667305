/*
 * Delivers push intents to MyFirebaseMessagingService as the push service does, then checks the
 * notification it posts: its title and text, and the screens a tap opens. Those screens depend on
 * the message type and on whether the user is signed in. A new-token intent must upload the token
 * and keep it. Each test gets a fresh WebStore for sign-in and the backend, and closes it
 * afterwards.
 */
package com.melbelix.fatcoupon

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessagingService
import com.melbelix.fatcoupon.home.AmazonFlashActivity
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.me.TaskListActivity
import com.melbelix.fatcoupon.me.TranHistoryActivity
import com.melbelix.fatcoupon.notice.MyFirebaseMessagingService
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.sysavik.mudule_base.utils.SpUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push messages as the push service delivers them to MyFirebaseMessagingService. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private lateinit var web: WebStore
    private val app: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        web = WebStore()
    }

    @After
    fun stop() = web.close()

    /**
     * Clears earlier notifications so lastNotification sees only this one. The data JSON goes
     * under "data" and an optional display payload under "notification"; the service is then
     * created and given one start command.
     */
    private fun deliver(data: String, notification: String? = null) {
        app.getSystemService(NotificationManager::class.java).cancelAll()
        val push = Intent(FirebaseMessagingService.ACTION_RECEIVE)
            .putExtra("from", "sender").putExtra("data", data)
        if (notification != null) push.putExtra("notification", notification)
        Robolectric.buildService(MyFirebaseMessagingService::class.java, push).create().startCommand(0, 1)
    }

    /**
     * single() fails unless exactly one notification is posted.
     */
    private fun lastNotification(): Notification =
        shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()

    /** The screens a tap on the notification opens, bottom first. */
    private fun tapTargets(notification: Notification): List<String> =
        shadowOf(notification.contentIntent).savedIntents.map { it.component?.className ?: "" }

    @Test
    fun aPushShowsItsTextAndATapOpensItsTargetOverTheMainScreen() {
        web.signIn()
        deliver("""{"type":"710","data":{"title":"New task","text":"Earn 50 coins today"}}""")

        val n = lastNotification()
        assertEquals("New task", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Earn 50 coins today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Signed in, a tap puts the main screen under the task list.
        assertEquals(listOf(MainActivity::class.java.name, TaskListActivity::class.java.name), tapTargets(n))

        // Sending the pending intent and idling the looper starts the top screen, which the
        // application records as its next started activity.
        n.contentIntent.send()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(TaskListActivity::class.java.name, shadowOf(app as android.app.Application).nextStartedActivity.component!!.className)
    }

    @Test
    fun eachTypeOpensItsScreen() {
        web.signIn()
        // Each message type, with the ids it needs, paired with the screen expected above the main
        // screen at index 1.
        val expected = listOf(
            """{"type":"420","data":{"storeId":"1","categoryId":"2"}}""" to HomeBrandActivity::class.java,
            """{"type":"210","data":{"storeId":"1"}}""" to HomeBrandActivity::class.java,
            """{"type":"510"}""" to AmazonFlashActivity::class.java,
            """{"type":"610","data":{"dealId":"1"}}""" to HomeDealsDetailActivity::class.java,
            """{"type":"310","data":{"productId":"1"}}""" to SingleItemDetailActivity::class.java,
            """{"type":"810"}""" to TranHistoryActivity::class.java,
            """{"type":"910"}""" to PriceAlertContentActivity::class.java)
        for ((data, target) in expected) {
            deliver(data)
            // The data string is the failure message, so a mismatch names the type that failed.
            assertEquals(data, target.name, tapTargets(lastNotification())[1])
        }
    }

    @Test
    fun signedOutATapOnlyOpensTheIntro() {
        // Signed out, with a display payload: the title comes from that payload, and a tap opens
        // only the intro.
        deliver("""{"type":"710"}""", """{"title":"Hello","body":"Come back"}""")

        val n = lastNotification()
        assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf(BootPageActivity::class.java.name), tapTargets(n))
    }

    @Test
    fun aNewTokenIsUploadedAndKept() {
        // A new-token intent, not a message, triggers the upload.
        Robolectric.buildService(MyFirebaseMessagingService::class.java,
            Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra("token", "push-token-1")).create().startCommand(0, 1)

        // The upload runs off the main thread, so this polls until the token is stored. The last
        // backend call must then carry it as "token", and an endpoint must be stored too.
        WebStore.waitFor { SpUtil.getInstance().readString("token") == "push-token-1" }
        assertEquals("notifications/token", web.backend.calls.last().path)
        assertEquals("push-token-1", web.backend.calls.last().params["token"])
        assertEquals(true, SpUtil.getInstance().readString("endpoint").isNotEmpty())
    }
}
