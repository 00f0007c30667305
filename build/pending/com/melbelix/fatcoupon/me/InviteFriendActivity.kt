// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/me/InviteFriendActivity.kt is excluded.
package com.melbelix.fatcoupon.me

import com.melbelix.fatcoupon.base.BaseActivity

class InviteFriendActivity : BaseActivity() {
    override fun getLayoutId(): Int = 0
}
