/*
 * Loads the home screen's data through Api.apiService and publishes each response into its own
 * LiveData for observers to read. Every fetch method hands the shared compositeDisposable plus a
 * success and a failure callback to excuted. On success the callback stores the response, and on
 * failure it stores null, so observers treat null as a failed request. The methods do not depend
 * on each other and can be called in any order.
 */
package com.melbelix.fatcoupon.home.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.bean.CategoryBean
import com.melbelix.fatcoupon.home.bean.HomeBannerBean
import com.melbelix.fatcoupon.home.bean.NewHome1Bean
import com.melbelix.fatcoupon.home.bean.RecommendOrderBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailDealBean
import com.melbelix.fatcoupon.stores.bean.CategoryDetailStoreBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class NewHome1ViewModel : BaseRecyclerViewViewModel<NewHome1Bean.DataBean>() {

    /**
     * Each LiveData below is created on first access through lazy and is written only by its
     * matching fetch method.
     */
    val bannerDatas: MutableLiveData<HomeBannerBean> by lazy { MutableLiveData<HomeBannerBean>() }

    val personalInfoData: MutableLiveData<LoginInfoBean> by lazy { MutableLiveData<LoginInfoBean>() }

    val recommendDatas: MutableLiveData<RecommendOrderBean> by lazy { MutableLiveData<RecommendOrderBean>() }

    val categoryDatas: MutableLiveData<CategoryBean> by lazy { MutableLiveData<CategoryBean>() }

    val newHome1Datas: MutableLiveData<NewHome1Bean> by lazy { MutableLiveData<NewHome1Bean>() }

    val categoryDetailDatas: MutableLiveData<CategoryDetailBean> by lazy { MutableLiveData<CategoryDetailBean>() }

    val categoryDetailStoreDatas: MutableLiveData<CategoryDetailStoreBean> by lazy { MutableLiveData<CategoryDetailStoreBean>() }

    val categoryDetailDealDatas: MutableLiveData<CategoryDetailDealBean> by lazy { MutableLiveData<CategoryDetailDealBean>() }

    /**
     * The deal, store and detail requests take the same category id but publish to separate
     * LiveData, so a screen can start all three and observe each result on its own.
     */
    fun getCategoryDetailDeal(categoryId: String) {
        Api.apiService.categoryDetailDeal(categoryId).excuted(compositeDisposable, {
            categoryDetailDealDatas.value = it
        }, { _, _ ->
            categoryDetailDealDatas.value = null
        })
    }

    fun getCategoryDetailStore(categoryId: String) {
        Api.apiService.categoryDetailStore(categoryId).excuted(compositeDisposable, {
            categoryDetailStoreDatas.value = it
        }, { _, _ ->
            categoryDetailStoreDatas.value = null
        })
    }


    fun getCategoryDetail(categoryId: String) {
        Api.apiService.categoryDetail(categoryId).excuted(compositeDisposable, {
            categoryDetailDatas.value = it
        }, { _, _ ->
            categoryDetailDatas.value = null
        })
    }

    /**
     * The query map is passed to the request unchanged; the failure message is ignored here.
     */
    fun getCategory(map: Map<String, Any>) {
        Api.apiService.getCategory(map).excuted(compositeDisposable, {
            categoryDatas.value = it
        }, { _, msg ->
            categoryDatas.value = null
        })
    }

    fun recommendOrder() {
        Api.apiService.recommendOrder().excuted(compositeDisposable, {
            recommendDatas.value = it
        }, { _, _ ->
            recommendDatas.value = null
        })
    }

    fun getPersonalInfo() {
        Api.apiService.personalInfo().excuted(compositeDisposable, {
            personalInfoData.value = it
        }, { _, _ ->
            personalInfoData.value = null
        })
    }

    fun newHomeList(map: Map<String, Any>) {
        Api.apiService.newHomeSection(map).excuted(compositeDisposable, {
            // The list part of the response feeds the inherited listData for the recycler, while
            // the whole response goes to newHome1Datas.
            listData.value = it.data
            newHome1Datas.value = it
        }, { _, message ->
            listData.value = null
            newHome1Datas.value = null
            // Only this request shows its failure message to the user; the other methods fail
            // silently with null.
            ToastUtil.showShort(message)
        })
    }

    fun homeBanner() {
        Api.apiService.homeBanner().excuted(compositeDisposable, {
            bannerDatas.value = it
        }, { _, _ ->
            bannerDatas.value = null
        })
    }

}
