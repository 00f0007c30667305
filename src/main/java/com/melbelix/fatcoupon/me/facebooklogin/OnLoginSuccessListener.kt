/*
 * Receives the three outcomes of a Facebook login: a result, a cancellation, or an error with an
 * isAuth flag.
 */
package com.melbelix.fatcoupon.me.facebooklogin

import com.facebook.FacebookException
import com.facebook.login.LoginResult

/**
 * Callbacks for a Facebook login.
 */
interface OnLoginSuccessListener {
    fun onSuccess(result: LoginResult)
    fun onCancel()
    fun onError(error: FacebookException, isAuth: Boolean)
}
