/*
 * Declares an empty view model that adds nothing to BaseViewModel.
 */
package com.melbelix.fatcoupon.home.viewmodel

import com.melbelix.fatcoupon.base.BaseViewModel

class HomeSearchViewModel:BaseViewModel() {
}
