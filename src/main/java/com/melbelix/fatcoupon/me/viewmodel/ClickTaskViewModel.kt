/*
 * A list view model whose items are plain String values.
 */
package com.melbelix.fatcoupon.me.viewmodel

import com.melbelix.fatcoupon.base.BaseRecyclerViewViewModel

class ClickTaskViewModel : BaseRecyclerViewViewModel<String>()
