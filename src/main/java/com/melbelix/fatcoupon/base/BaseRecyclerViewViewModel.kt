/*
 * Holds the list that refreshable list screens observe.
 */
package com.melbelix.fatcoupon.base

import androidx.lifecycle.MutableLiveData

open class BaseRecyclerViewViewModel<ListItem> : BaseViewModel() {

    var listData = MutableLiveData<List<ListItem>>()

}
