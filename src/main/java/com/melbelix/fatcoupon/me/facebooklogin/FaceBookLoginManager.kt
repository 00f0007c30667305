package com.melbelix.fatcoupon.me.facebooklogin

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Runs the Facebook login for the sign-in screens: one listener at a time gets the result of
 * faceBookLogin, which comes back through the screen's onActivityResult.
 */
class FaceBookLoginManager private constructor() {

    private var callbackManager: CallbackManager? = null
    private var onLoginSuccessListener: OnLoginSuccessListener? = null

    companion object {
        private val manager by lazy { FaceBookLoginManager() }

        @JvmStatic
        fun getInstance(): FaceBookLoginManager = manager
    }

    /**
     * The screen that calls this last gets the results; an earlier screen's listener is replaced.
     */
    fun initFaceBook(listener: OnLoginSuccessListener) {
        onLoginSuccessListener = listener
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                onLoginSuccessListener?.onSuccess(result)
            }

            override fun onCancel() {
                onLoginSuccessListener?.onCancel()
            }

            override fun onError(error: FacebookException) {
                // Every error reported here comes from the authorization step.
                onLoginSuccessListener?.onError(error, true)
            }
        })
    }

    fun faceBookLogin(activity: Activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
    }

    fun setOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
