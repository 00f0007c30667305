/*
 * Exposes one LiveData per account-related server call and fills it from the matching
 * Api.apiService request. Each method starts its request through excuted, passing
 * compositeDisposable from BaseViewModel, a success callback and a failure callback that receives
 * a code and a message. On success the result is stored in the LiveData; on failure null is
 * stored, so observers read null as failure, and most calls also show the message as a short
 * toast. LiveData.value may only be set on the main thread, so excuted must deliver these
 * callbacks there.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.CaptchaCodeBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.PushNotificationBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class MineViewModel :BaseViewModel() {
    /**
     * 注册数据
     */
    val registerData : MutableLiveData<LoginInfoBean> by lazy {
        MutableLiveData<LoginInfoBean>()
    }

    /**
     * 退出登录数据
     */
    val loginOutData : MutableLiveData<JsonElement> by lazy {
        MutableLiveData<JsonElement>()
    }

    /**
     * GOOGLE登录数据
     */
    val googleData : MutableLiveData<LoginInfoBean> by lazy {
        MutableLiveData<LoginInfoBean>()
    }
    /**
     * FaceBook登录数据
     */
    val faceBookData : MutableLiveData<LoginInfoBean> by lazy {
        MutableLiveData<LoginInfoBean>()
    }
    /**
     * Created lazily on first access, like every LiveData here, so the view can observe it before
     * any request and still get the instance the request later fills.
     */
    val noticeData : MutableLiveData<PushNotificationBean> by lazy {
        MutableLiveData<PushNotificationBean>()
    }
    val dailyData : MutableLiveData<JsonElement> by lazy {
        MutableLiveData<JsonElement>()
    }

    val captchaCodeData : MutableLiveData<CaptchaCodeBean> by lazy {
        MutableLiveData<CaptchaCodeBean>()
    }


    /**
     * 获取验证码
     */
    fun captchaCode(){
        Api.apiService.captcha().excuted(compositeDisposable,{
            captchaCodeData.value = it
        },{ code, msg->
            captchaCodeData.value = null
            ToastUtil.showShort(msg)
        })
    }

    /**
     * 每日签到
     */
    fun dailyCheckIn(){
        // Sends an empty parameter map, and the check-in result is kept as raw JSON rather than a
        // typed bean.
        Api.apiService.dailyCheckIn(mutableMapOf()).excuted(compositeDisposable,{
            dailyData.value = it
        },{ code, msg->
            dailyData.value = null
            ToastUtil.showShort(msg)
        })
    }

    /**
     * 通知
     * @param map
     */
    fun noticeList(map:MutableMap<String, Any>){
        // Unlike most calls here, a failure only clears the value and shows no toast.
        Api.apiService.noticeList(map).excuted(compositeDisposable,{
            noticeData.value = it
        },{ code, msg->
            noticeData.value = null
        })

    }
    /**
     * FaceBook登录接口
     * @param deviceToken
     * @param deviceType
     */
    fun getFaceBookLogin(deviceToken: String, deviceType: String){
        // deviceToken and deviceType are passed to the server unchanged, and the result goes to
        // faceBookData, kept apart from the Google result.
        Api.apiService.faceBookOAuth(deviceToken, deviceType).excuted(compositeDisposable,{
            faceBookData.value = it
        },{ code, msg->
            faceBookData.value = null
            ToastUtil.showShort(msg)
        })
    }
    /**
     * GOOGLE登录接口
     * @param deviceToken
     * @param deviceType
     */
    fun getGoogleLogin(deviceToken: String, deviceType: String){
        Api.apiService.googleOAuth(deviceToken, deviceType).excuted(compositeDisposable,{
            googleData.value = it
        },{ code, msg->
            googleData.value = null
            ToastUtil.showShort(msg)
        })
    }

    /**
     * 获取用户信息
     */
    fun getPersonalInfo(){
        // A failure clears registerData without a toast, which also wipes any value left there by
        // an earlier login or register.
        Api.apiService.personalInfo().excuted(compositeDisposable,{
            registerData.value = it
        },{ code, msg->
            registerData.value = null
        })
    }

    /**
     * 退出登录接口
     * @param map
     */
    fun getLoginOut(map:MutableMap<String, Any>){
        Api.apiService.loginOut(map).excuted(compositeDisposable,{
            loginOutData.value = it
        },{ code, msg->
            loginOutData.value = null
            ToastUtil.showShort(msg)
        })
    }

    /**
     * 注册接口
     * @param map
     */
    fun getRegister(map:MutableMap<String, Any>){
        Api.apiService.register(map).excuted(compositeDisposable,{
            registerData.value = it
        },{ code, msg->
            registerData.value = null
            ToastUtil.showShort(msg)
        })
    }

    /**
     * 登录接口
     * @param map
     */
    fun getLogin(map:MutableMap<String, Any>){
        Api.apiService.login(map).excuted(compositeDisposable,{
            registerData.value = it
        },{ code, msg->
            registerData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
