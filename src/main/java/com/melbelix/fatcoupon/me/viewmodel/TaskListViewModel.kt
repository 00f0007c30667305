/*
 * Runs three separate requests, for the task list, a daily check-in and the personal info. Each
 * result goes into its own lazily created LiveData, and a failure sets that LiveData to null.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted
import com.google.gson.JsonElement

class TaskListViewModel : BaseRecyclerViewViewModel<TaskListBean>() {
    /**
     * The check-in response is kept as raw JSON rather than as a typed bean.
     */
    val dailyData: MutableLiveData<JsonElement> by lazy {
        MutableLiveData<JsonElement>()
    }

    val taskData: MutableLiveData<TaskListBean> by lazy {
        MutableLiveData<TaskListBean>()
    }
    val personalData: MutableLiveData<LoginInfoBean> by lazy {
        MutableLiveData<LoginInfoBean>()
    }

    fun getTaskList() {
        Api.apiService.taskList()
            .excuted(compositeDisposable, { taskData.value=it ;  },
                { code: Int, msg: String ->  taskData.value=null; ToastUtil.showShort(msg) })
    }

    fun dailyCheckIn() {
        // The check-in is sent with an empty parameter map.
        Api.apiService.dailyCheckIn(mutableMapOf<String, Any>()).excuted(compositeDisposable,
            { dailyData.value = it },
            { code: Int, s: String -> dailyData.value = null
                ToastUtil.showShort(s) })
    }
    /**
     * Unlike the other two calls, a failure here only clears the data and shows no toast.
     */
    fun getPersonalInfo() {
        Api.apiService.personalInfo()
            .excuted(compositeDisposable, { personalData.value=it },
                { code: Int, msg: String ->  personalData.value=null; })
    }

}
