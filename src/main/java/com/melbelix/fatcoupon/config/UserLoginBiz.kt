/*
 * Keeps the signed-in user's record and session flags in local storage and announces sign-in and
 * sign-out on the default EventBus. Saving a user record stores it, sets the login flag to true
 * and posts a LOG_IN event; logout clears stored data, writes the flag as false and posts LOG_OUT.
 * Callers reach the single instance through getInstance().
 */
package com.melbelix.fatcoupon.config

import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.sysavik.mudule_base.utils.SpSaveClass
import com.sysavik.mudule_base.utils.SpUtil

import org.greenrobot.eventbus.EventBus

class UserLoginBiz private constructor() : UserLoginBizInterface<LoginInfoBean> {

    companion object {
        const val LOGIN_STATUS = "fatcoupon"
        const val TOKEN = "token"

        /**
         * Without this name the property's JVM getter would be getInstance(), clashing with the
         * getInstance() function below.
         */
        @get:JvmName("instanceLazy")
        val instance by lazy { UserLoginBiz() }

        fun getInstance() = instance
    }

    override fun loginSuccess(data: LoginInfoBean) {
        saveUserInfo(data)
    }

    override fun loginFailed(error: String) {

    }

    override fun updateSuccess(data: LoginInfoBean) {
        saveUserInfo(data)
    }

    override fun readUserInfo(): LoginInfoBean? {
        return SpSaveClass.getInstance().readClass(LoginInfoBean::class.java)
    }

    /**
     * Runs for both loginSuccess and updateSuccess, so a LOG_IN event is posted on every profile
     * update, not only on a fresh sign-in.
     */
    override fun saveUserInfo(info: LoginInfoBean) {
        SpSaveClass.getInstance().saveClass(info)
        saveLoginStatus(true)
        EventBus.getDefault().post(LoginEventBean(EventBean.LOG_IN))
    }

    fun detectUserLoginStatus(): Boolean {
        return SpUtil.getInstance().readBoolean(LOGIN_STATUS, false)
    }

    private fun saveLoginStatus(isLogin: Boolean) {
        SpUtil.getInstance().commit(LOGIN_STATUS, isLogin)
    }

    fun saveToken(token: String) {
        SpUtil.getInstance().commit(TOKEN, token)
    }

    fun getToken(): String {
        return SpUtil.getInstance().readString(TOKEN)
    }

    /**
     * The flag is written after clearUserInfo, so the clear cannot undo the stored false value.
     */
    fun logout() {
        clearUserInfo()
        saveLoginStatus(false)
        EventBus.getDefault().post(LoginEventBean(EventBean.LOG_OUT))
    }

    private fun clearUserInfo() {
        SpUtil.getInstance().clearAll()
    }

    override fun login() {

    }
}
