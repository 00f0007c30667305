/*
 * Uploads image files one request per file and publishes the combined outcome, with success and
 * failure counts, through updateImageData. It also builds a JSON post from a title, content and
 * image id list and publishes the server reply through createData. Every subscription is
 * registered with the base view model's disposables, so clearing the view model cancels requests
 * still running.
 */
package com.melbelix.fatcoupon.community.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.community.bean.UpdateImageBean
import com.melbelix.fatcoupon.community.bean.UpdateImageIdBean
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.config.BaseMultiRxiObserver
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sysavik.mudule_base.network.RxHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class CommunityReleaseViewModel : BaseViewModel() {
    val updateImageData: MutableLiveData<UpdateImageBean> by lazy { MutableLiveData<UpdateImageBean>() }
    fun getUpdateImage(files: List<File>) {
        // One observer is shared by every upload and is sized with files.size, so it can count the
        // successes and failures reported by each request.
        val subscribe: BaseMultiRxiObserver<UpdateImageBean?> =
            object : BaseMultiRxiObserver<UpdateImageBean?>(
                files.size
            ) {
                // The observer supplies successNum and failedNum, and both are copied onto the
                // bean before it is published. If the bean is null, the counts are dropped and
                // null is posted instead.
                override fun callBack(
                    updateImageBean: UpdateImageBean?,
                    successNum: Int,
                    failedNum: Int
                ) {
                    updateImageBean?.failedNum = failedNum
                    updateImageBean?.successNum = successNum
                    updateImageData.value = updateImageBean

                }

                override fun onComplete() {

                }

            }
        // Each file starts its own request, and all of them feed the same observer. For example,
        // three files start three uploads that report into one observer, and doFinally forwards
        // each stream's end to it. An empty list starts no request.
        for (file in files) {
            upload(file)
                .doOnSubscribe { disposable: Disposable -> addDisposable(disposable) }
                .doFinally(subscribe::doFinally)
                .subscribe(subscribe)
        }
    }

    /**
     * The file is wrapped as a multipart part named "image" that carries the file's own name, and
     * RxHelper.handleResult is composed onto the call's response stream.
     */
    fun upload(mFile: File): Observable<UpdateImageBean> {
        val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        val body = MultipartBody.Part.createFormData("image", mFile.name, requestBody);

        return Api.apiService.getUpdateImage(body).compose(RxHelper.handleResult())
    }
    val createData: MutableLiveData<JsonElement> by lazy { MutableLiveData<JsonElement>() }
    /**
     * Each string in data becomes one ImageIdBean whose id is that string, kept in the same order.
     * An empty list sends an empty images array.
     */
    fun getCreateReviews(title: String, content: String, data: ArrayList<String>) {
        val imageIdBean = UpdateImageIdBean()
        imageIdBean.content = content
        imageIdBean.title = title
        val imageList: MutableList<UpdateImageIdBean.ImageIdBean> = mutableListOf()
        for (s in data) {
            val imageBean = UpdateImageIdBean.ImageIdBean()
            imageBean.id = s
            imageList.add(imageBean)
        }
        imageIdBean.images = imageList

        // Gson serializes the whole bean, title, content and images, into the UTF-8 JSON request
        // body.
        val body = RequestBody.create(
            MediaType.parse("application/json; charset=utf-8"),
            Gson().toJson(imageIdBean)
        )
        val call = Api.apiService.getUpdateImage(body)
        excuted(call,compositeDisposable,{
            createData.value = it
        },{code, err ->
            createData.value = null
            ToastUtil.showShort(err)
        })
    }
}
