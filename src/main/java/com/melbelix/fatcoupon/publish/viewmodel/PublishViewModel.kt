/*
 * Uploads images, publishes content and loads the same recommendation list as PublishMeViewModel.
 * getUpdateImage uploads each file as its own request through upload, and all of them report to
 * one BaseMultiRxiObserver, whose callBack stamps the success and failure counts on the bean
 * before posting it to updateImageData. publishContent serializes the bean to JSON and exposes the
 * raw response in pubData, or null on failure.
 */
package com.melbelix.fatcoupon.publish.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.community.bean.UpdateImageBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.BaseMultiRxiObserver
import com.melbelix.fatcoupon.publish.bean.PubContentBean
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sysavik.mudule_base.network.RxHelper
import io.reactivex.Observable
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 *@description PublishViewModel
 */
class PublishViewModel : BaseRecyclerViewViewModel<PubRecommendBean.DataBean>() {

    val updateImageData: MutableLiveData<UpdateImageBean> by lazy { MutableLiveData<UpdateImageBean>() }

    val pubData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }

    fun getUpdateImage(files: List<File>) {
        // The observer is sized by files.size; a null bean in callBack skips the counts and posts
        // null.
        val observer = object : BaseMultiRxiObserver<UpdateImageBean>(files.size) {
            override fun callBack(updateImageBean: UpdateImageBean?, successNum: Int, failedNum: Int) {
                updateImageBean?.failedNum = failedNum
                updateImageBean?.successNum = successNum
                updateImageData.value = updateImageBean
            }

            override fun onComplete() {}
        }
        // Each subscription's disposable goes through addDisposable, and doFinally forwards to the
        // shared observer once per upload.
        files.forEach {
            upload(it)
                    .doOnSubscribe { disposable -> addDisposable(disposable) }
                    .doFinally(observer::doFinally)
                    .subscribe(observer)
        }
    }

    /**
     * 单张
     */
    fun upload(mFile: File): Observable<UpdateImageBean> {
        var body = RequestBody.create(MediaType.parse("multipart/form-data"), mFile)
        // The file is sent as the multipart field named image, keeping its own file name.
        val part = MultipartBody.Part.createFormData("image", mFile.name, body)
        return Api.apiService.getUpdateImage(part).compose(RxHelper.handleResult())
    }

    /**
     * 发布内容
     */
    fun publishContent(pubContentBean: PubContentBean) {
        // The body is Gson's JSON of the whole bean, sent as application/json.
        var body = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(pubContentBean))
        Api.apiService.publishContent(body).excuted(compositeDisposable, {
            pubData.value = it
        }, { _, msg ->
            pubData.value = null
            ToastUtil.showShort(msg)
        })
    }

    fun recommendLst(map: Map<String, Any?>) {
        Api.apiService.recommendLst(map).excuted(compositeDisposable, { list ->
            listData.value = list.data
        }, { _, msg ->
            listData.value = null
            ToastUtil.showShort(msg)
        })
    }

}
