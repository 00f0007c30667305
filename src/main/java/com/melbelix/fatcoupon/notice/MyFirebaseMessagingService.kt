/*
 * Turns incoming Firebase data messages into system notifications and reports refreshed push
 * tokens to the server. onMessageReceived parses the "data" JSON into an FcmNotificationBean and
 * hands it to sendNotification. sendNotification maps the type code to a target screen and picks
 * title and text. It then posts a notification whose tap opens either the main screen (plus the
 * target screen) or, when the user is not logged in, the boot page. Token registration runs as an
 * Rx call held in compositeDisposable, which onDestroy disposes.
 */
package com.melbelix.fatcoupon.notice

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.melbelix.fatcoupon.BootPageActivity
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.AmazonFlashActivity
import com.melbelix.fatcoupon.home.HomeBrandActivity
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.SingleItemDetailActivity
import com.melbelix.fatcoupon.me.TaskListActivity
import com.melbelix.fatcoupon.me.TranHistoryActivity
import com.melbelix.fatcoupon.notice.bean.FcmNotificationBean
import com.melbelix.fatcoupon.notice.bean.NotificationBean
import com.melbelix.fatcoupon.price_alert.PriceAlertContentActivity
import com.melbelix.fatcoupon.utils.excuted
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.SpUtil

import io.reactivex.disposables.CompositeDisposable

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Holds the subscription created by sendRegistrationToServer, so onDestroy can dispose a
     * request that is still pending when the service ends.
     */
    private val compositeDisposable = CompositeDisposable()

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        LogUtil.eSuper("======收到推送 From: ${remoteMessage.from}")

        // Only the data payload produces a notification here; a message carrying just a
        // notification block is logged at the end and nothing is posted by this code.
        if (remoteMessage.data.isNotEmpty()) {
            LogUtil.eSuper("======收到推送 Message data payload: ${remoteMessage.data}")
            val dataJsons = remoteMessage.data["data"]
            val notification = remoteMessage.data["notification"]
            LogUtil.eSuper("data==$dataJsons")
            // A missing, empty or unparseable "data" string posts no notification, because the
            // exception from Gson or sendNotification is swallowed.
            if (!dataJsons.isNullOrEmpty()) {
                try {
                    val fcmBean = Gson().fromJson<FcmNotificationBean>(dataJsons, FcmNotificationBean::class.java)
                    sendNotification(fcmBean, notification)
                } catch (e: Exception) {
                }
            }
        }

        remoteMessage.notification?.let {
            LogUtil.eSuper("收到通知 Message Notification Body: ${it.body}")
        }
    }

    private fun sendNotification(fcmNotificationBean: FcmNotificationBean, notification: String?) {
        // toInt keeps only the low 32 bits of the millisecond clock, so the value can be negative.
        // It serves as both the PendingIntent request code and the notification id, so
        // notifications posted at different times get separate ids and separate pending intents.
        val now = System.currentTimeMillis().toInt()
        val intent = Intent(MyApplication.mContext, MainActivity::class.java)
        val myBundle = Bundle()

        val userIntent = Intent()
        val userBundle = Bundle()
        // Only the "410" and "610" branches assign targetId; every other path leaves it as "".
        var targetId = ""
        val type = fcmNotificationBean.type
        myBundle.putString("type", type)
        if (!type.isNullOrEmpty()) {
            // Exact codes are tested before the prefix checks. For example, "610" opens the deal
            // screen, "305" falls to the "3" prefix and opens the single item screen, and "999"
            // reaches else with an empty id.
            when {
                "410" == type -> {
                    targetId = fcmNotificationBean.data?.categoryId ?: ""
                    myBundle.putString("id", targetId)
                }
                "420" == type -> {
                    val storeId = fcmNotificationBean.data?.storeId
                    val categoryId = fcmNotificationBean.data?.categoryId
                    // Both ids are required; if either is missing, userIntent gets no component
                    // and only the main screen opens.
                    if (!storeId.isNullOrEmpty() && !categoryId.isNullOrEmpty()) {
                        userBundle.putString("storeId", storeId)
                        userBundle.putString("categoryId", categoryId)
                        userIntent.setClass(MyApplication.mContext, HomeBrandActivity::class.java)
                    }
                }
                "510" == type -> {
                    userIntent.setClass(MyApplication.mContext, AmazonFlashActivity::class.java)
                }
                "610" == type -> {
                    targetId = fcmNotificationBean.data?.dealId ?: ""
                    if (!targetId.isNullOrEmpty()) {
                        userBundle.putString("id", targetId)
                        userIntent.setClass(MyApplication.mContext, HomeDealsDetailActivity::class.java)
                    }
                }
                "710" == type -> {
                    userIntent.setClass(MyApplication.mContext, TaskListActivity::class.java)
                }
                "810" == type -> {
                    userIntent.setClass(MyApplication.mContext, TranHistoryActivity::class.java)
                }
                "910" == type -> {
                    userIntent.setClass(MyApplication.mContext, PriceAlertContentActivity::class.java)
                }
                type.startsWith("1") -> {
                    // Only the type is passed on to the main screen
                }
                // Any other code starting with "2" needs a non-empty storeId. Without it no target
                // screen is set.
                type.startsWith("2") -> {
                    fcmNotificationBean.data?.storeId?.let {
                        if (it.isNotEmpty()) {
                            userBundle.putString("storeId", fcmNotificationBean.data?.storeId)
                            userIntent.setClass(MyApplication.mContext, HomeBrandActivity::class.java)
                        }
                    }
                }
                type.startsWith("3") -> {
                    fcmNotificationBean.data?.productId?.let {
                        if (it.isNotEmpty()) {
                            userBundle.putString("productId", it)
                            userIntent.setClass(MyApplication.mContext, SingleItemDetailActivity::class.java)
                        }
                    }
                }
                else -> {
                    // targetId is still "" here, so unknown types pass an empty id.
                    myBundle.putString("id", targetId)
                }
            }
        } else {
            myBundle.putString("id", "")
        }

        userIntent.putExtras(userBundle)

        intent.putExtras(myBundle)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Logged in, the main screen is placed first and the target screen last, so the target
        // opens on top and Back returns to the main screen. Logged out, only the boot page is
        // launched and the type and id are dropped.
        val intents = if (UserLoginBiz.instance.detectUserLoginStatus()) {
            if (userIntent.component != null) arrayOf(intent, userIntent) else arrayOf(intent)
        } else {
            val bootIntent = Intent(MyApplication.mContext, BootPageActivity::class.java)
            bootIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            bootIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            arrayOf(bootIntent)
        }

        // Because the request code is the time-based value, FLAG_UPDATE_CURRENT only refreshes
        // extras if two notifications share the same truncated millisecond.
        val contentIntent = PendingIntent.getActivities(MyApplication.mContext, now, intents, PendingIntent.FLAG_UPDATE_CURRENT)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                getString(R.string.default_notification_channel_id),
                getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Precedence for the text shown: data.title and data.text win over the "notification"
        // JSON, and the app name is the fallback when both are empty.
        var title: String? = null
        var notificationBody: String? = null
        try {
            if (!notification.isNullOrEmpty()) {
                val notificationBean = Gson().fromJson<NotificationBean>(notification, NotificationBean::class.java)
                // Empty strings are turned into null so the app name fallback applies instead of a
                // blank line.
                notificationBody = if (notificationBean.body.isNullOrEmpty()) null else notificationBean.body
                title = if (notificationBean.title.isNullOrEmpty()) null else notificationBean.title
            }
        } catch (e: Exception) {
        }
        // This override still applies when the "notification" JSON failed to parse, since that
        // failure is caught above.
        if (!fcmNotificationBean.data?.title.isNullOrEmpty()) {
            title = fcmNotificationBean.data?.title
        }
        if (!fcmNotificationBean.data?.text.isNullOrEmpty()) {
            notificationBody = fcmNotificationBean.data?.text
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // Builder uses the channel id created above on Oreo and later; on older versions the
        // channel id is ignored and the priority setting takes effect.
        val notificationBuilder = NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
            .setSmallIcon(R.mipmap.icon_small_notice)
            .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ico_notice_logo))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(-1)
            .setContentTitle(title ?: getString(R.string.app_name))
            .setContentText(notificationBody ?: getString(R.string.app_name))
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(this, R.color.colorPrimary))
            .setWhen(System.currentTimeMillis())
            .setSound(defaultSoundUri)
            .setContentIntent(contentIntent)
        // The time-based id means each call adds a new notification instead of replacing the
        // previous one.
        notificationManager.notify(now, notificationBuilder.build())
    }

    /**
     * The token and any non-empty endpoint are stored only after the server call succeeds. Errors
     * are ignored, so a failed upload leaves the previously stored token in place.
     */
    private fun sendRegistrationToServer(token: String) {
        Api.apiService.tokenNotification(token, "android").excuted(compositeDisposable, {
            SpUtil.getInstance().commit("token", token)
            val end = it.endpoint
            if (!end.isNullOrEmpty()) {
                SpUtil.getInstance().commit("endpoint", end)
            }
        }, { _, _ -> })
    }

    /**
     * Disposing here cancels an in-flight registration, so its success callback will not write to
     * preferences after the service is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }
}
