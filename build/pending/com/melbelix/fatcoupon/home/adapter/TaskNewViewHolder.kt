// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/home/adapter/TaskNewViewHolder.kt is excluded.
package com.melbelix.fatcoupon.home.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder

class TaskNewViewHolder(item: View) : BaseViewHolder(item)
