/*
 * Runs the profile screen's network calls: each public method starts one Api.apiService request
 * through excuted, registers it with compositeDisposable and publishes the result on its own
 * lazily created LiveData. A success posts the parsed bean and a failure posts null, so observers
 * must treat null as the error signal. Only updateInfo also shows the failure message to the user.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.community.bean.UpdateImageBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CategoriesListBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class ProfileViewModel :BaseViewModel() {
    val updateInfoData by lazy { MutableLiveData<LoginInfoBean>() }
    val updateImageData by lazy { MutableLiveData<UpdateImageBean>() }
    val favoritesData by lazy { MutableLiveData<CategoriesListBean>() }
    val payListData by lazy { MutableLiveData<RedeemPayBean>() }

    fun paymentList(map: Map<String, Any>){
        Api.apiService.paymentList(map).excuted(compositeDisposable,{
            payListData.value=it
        },{_,_->
            payListData.value=null
        })
    }

    fun selectFavorite(){
        Api.apiService.favoriteCategories().excuted(compositeDisposable,{
            favoritesData.value=it
        },{_,_->
            favoritesData.value=null
        })
    }

    fun upload(mFile: File) {
        // The file goes up as a multipart part under the form field "image", with the file's own
        // name as the upload filename.
        val requestbody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile)
        val part = MultipartBody.Part.createFormData("image", mFile.name, requestbody)
        Api.apiService.getUpdateImage(part).excuted(compositeDisposable,{
            updateImageData.value=it
        },{_,_->
            updateImageData.value=null
        })

    }

    fun updateInfo(data: String) {
        // data is sent as the body unchanged, so the caller must pass a JSON string that is
        // already serialized.
        val requestbody = RequestBody.create(MediaType.parse("application/json"), data)
        Api.apiService.getUpdateInfo(requestbody).excuted(compositeDisposable,{
            updateInfoData.value=it
        },{_,msg->
            updateInfoData.value=null
            ToastUtil.showShort(msg)
        })
    }
}
