/*
 * Requests the task list with no parameters and publishes the whole TaskListBean to taskData.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class CheckListViewModel: BaseViewModel() {
    val taskData: MutableLiveData<TaskListBean> by lazy { MutableLiveData<TaskListBean>() }

    fun getTaskList(){
        // A failure sets taskData to null and shows the message as a short toast, so observers see
        // null in place of the previous value.
        Api.apiService.taskList().excuted(disposables = compositeDisposable, onSuccess = {
            taskData.value = it
        }, onHandleError = { _, msg ->
            taskData.value = null
            ToastUtil.showShort(msg)
        })
    }
}
