/*
 * Contract for storing and reading a logged-in user record of type T.
 */
package com.melbelix.fatcoupon.config

interface UserLoginBizInterface<T> {
    fun loginSuccess(data: T)
    fun loginFailed(error: String)
    fun updateSuccess(data: T)
    fun readUserInfo(): T?
    fun saveUserInfo(info: T)
    fun login()
}
