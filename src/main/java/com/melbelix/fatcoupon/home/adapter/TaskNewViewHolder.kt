/*
 * Extends the library view holder with a nullable slot for one CountDownTimer per row.
 */
package com.melbelix.fatcoupon.home.adapter

import android.os.CountDownTimer
import android.view.View

import com.chad.library.adapter.base.BaseViewHolder

class TaskNewViewHolder(item: View):BaseViewHolder(item){
    var countDownTimer: CountDownTimer?=null
}
