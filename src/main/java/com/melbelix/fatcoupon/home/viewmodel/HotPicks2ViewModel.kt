/*
 * Fetches the home screen's data sets from the API service and publishes each result to its own
 * LiveData for observers. Each public method starts one request registered with the base class's
 * compositeDisposable. On success the response is stored in the matching field. On failure that
 * field is set to null, and some methods also show the error message as a short toast. The methods
 * share only these fields and the disposable.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.home.bean.HomeBannerBean
import com.melbelix.fatcoupon.home.bean.HomeNewDataBean
import com.melbelix.fatcoupon.home.bean.HomeProductionBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.RecommendOrderBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.utils.ToastUtil
import com.google.gson.JsonElement

class HotPicks2ViewModel : BaseRecyclerViewViewModel<HomeProductionBean.DataBean>() {
    /**
     * Each LiveData is created lazily, on first access by an observer or by a request callback.
     */
    val homeDatas by lazy { MutableLiveData<HomeNewDataBean>() }
    val emailDatas by lazy { MutableLiveData<JsonElement>() }
    val dealDatas by lazy { MutableLiveData<DealsListBean>() }
    val recommendDatas by lazy { MutableLiveData<RecommendOrderBean>() }
    val productFlashDatas by lazy { MutableLiveData<HotPicksBean>() }
    val bannerDatas by lazy { MutableLiveData<HomeBannerBean>() }
    fun homeBanner(){
        // A failure here publishes null without a toast, so null is the only sign of an error for
        // banner observers.
        Api.getApiService().homeBanner().excuted(compositeDisposable,
            {
                bannerDatas.value = it
            }, { _, _ ->
                bannerDatas.value = null
            })
    }
    fun productsFlash(map: MutableMap<String, Any>){
        Api.getApiService().productsFlash(map).excuted(compositeDisposable,
            {
                productFlashDatas.value = it
            }, { _, msg ->
                productFlashDatas.value = null
                ToastUtil.showShort(msg)
            })
    }
    fun recommendOrder(){
        Api.getApiService().recommendOrder().excuted(compositeDisposable,
            {
                recommendDatas.value = it
            }, { _, _ ->
                recommendDatas.value = null
            })
    }
    fun emailRemainder(){
        // Passes an empty LinkedHashMap as the argument and keeps the result as a raw JsonElement,
        // without mapping it to a bean.
        Api.getApiService().emailRemainder(LinkedHashMap()).excuted(compositeDisposable,
            {
                emailDatas.value = it
            }, { _, msg ->
                emailDatas.value = null
                ToastUtil.showShort(msg)
            })
    }

    fun getHomeData(){
        Api.getApiService().homeData().excuted(compositeDisposable,
            {
                homeDatas.value = it
            }, { _, msg ->
                homeDatas.value = null
                ToastUtil.showShort(msg)
            })
    }
    fun getHomeProductData(map: MutableMap<String, Any>){
        // listData comes from the base class. Only the response's data list is published,
        // replacing the previous value, and a failure sets it to null.
        Api.getApiService().homeStore(map).excuted(compositeDisposable,
            {
                listData.value = it.data
            }, { _, msg ->
                listData.value = null
                ToastUtil.showShort(msg)
            })
    }

    fun getDealsList(map: Map<String, Any>) {
        // Takes a read-only Map, unlike the MutableMap parameters above. Like the banner and
        // recommend calls, it shows no toast on failure.
        Api.getApiService().dealsList(map).excuted(compositeDisposable,
            {
                dealDatas.value = it
            }, { _, _ ->
                dealDatas.value = null
            })
    }
}
