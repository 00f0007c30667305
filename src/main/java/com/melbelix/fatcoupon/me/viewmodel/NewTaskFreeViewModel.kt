/*
 * Loads the new-task list and publishes it through LiveData. A failure publishes null and shows
 * the error message.
 */
package com.melbelix.fatcoupon.me.viewmodel

import androidx.lifecycle.MutableLiveData

import com.melbelix.fatcoupon.base.BaseViewModel
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.utils.excuted

class NewTaskFreeViewModel: BaseViewModel() {

    /**
     * Observers get null on failure, so they must treat null as failed or empty.
     */
    val newTaskData by lazy { MutableLiveData<NewTaskListBean?>() }

    fun getTaskList(){
        // The request is tied to compositeDisposable, so clearing it stops late results.
        Api.apiService.newTaskList()
            .excuted(compositeDisposable,{newTaskData.value = it},{_,msg->
                newTaskData.value = null
                ToastUtil.showShort(msg)
            })
    }
}
