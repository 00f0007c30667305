package com.melbelix.fatcoupon.me.facebooklogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.melbelix.fatcoupon.MyApplication

/**
 * Runs the Facebook login for the sign-in screens: the result of faceBookLogin, which comes back
 * through the screen's onActivityResult, goes to the listener of the screen that started it.
 */
class FaceBookLoginManager private constructor() : Application.ActivityLifecycleCallbacks {

    /** Each open screen's callbacks: the listener a screen gives in its onCreate is tied to it when it starts. */
    private val screens = HashMap<Activity, CallbackManager>()
    private var unbound: CallbackManager? = null
    private var watched: Application? = null
    private var callbackManager: CallbackManager? = null
    private var awaitingRecreate = false

    companion object {
        private val manager by lazy { FaceBookLoginManager() }

        @JvmStatic
        fun getInstance(): FaceBookLoginManager = manager
    }

    /**
     * Called from a screen's onCreate; the listener gets the results of the logins that screen starts.
     */
    fun initFaceBook(listener: OnLoginSuccessListener) {
        val application = MyApplication.mContext.applicationContext as Application
        if (watched !== application) {
            watched = application
            application.registerActivityLifecycleCallbacks(this)
        }
        val screenCallbacks = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(screenCallbacks, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                listener.onSuccess(result)
            }

            override fun onCancel() {
                listener.onCancel()
            }

            override fun onError(error: FacebookException) {
                // Every error reported here comes from the authorization step.
                listener.onError(error, true)
            }
        })
        unbound = screenCallbacks
    }

    fun faceBookLogin(activity: Activity) {
        callbackManager = screens[activity]
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onActivityStarted(activity: Activity) {
        unbound?.let {
            screens[activity] = it
            if (awaitingRecreate) {
                callbackManager = it
                awaitingRecreate = false
            }
        }
        unbound = null
    }

    override fun onActivityDestroyed(activity: Activity) {
        val removed = screens.remove(activity)
        if (removed != null && removed === callbackManager) {
            callbackManager = null
            awaitingRecreate = activity.isChangingConfigurations
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
