/*
 * Recycler list view model for store entries; it adds nothing to its base class.
 */
package com.melbelix.fatcoupon.browse.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel
import com.melbelix.fatcoupon.home.bean.StoresListBean

class BrowseViewModel : BaseRecyclerViewViewModel<StoresListBean.DataBean>(){

}
