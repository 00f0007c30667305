/*
 * A view model with no members beyond those of BaseViewModel.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseViewModel

class TaskDetailListViewModel : BaseViewModel()
