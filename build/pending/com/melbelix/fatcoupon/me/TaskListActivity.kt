// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/me/TaskListActivity.kt is excluded.
package com.melbelix.fatcoupon.me

import com.melbelix.fatcoupon.base.BaseActivity

class TaskListActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
