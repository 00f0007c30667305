// Compile-only placeholder (build/pending): stands in while src/main/java/com/melbelix/fatcoupon/community/CommunityFragment.kt is excluded.
package com.melbelix.fatcoupon.community

import com.melbelix.fatcoupon.base.BackMainFragment

class CommunityFragment : BackMainFragment() {
    override fun getLayoutRes(): Int = com.melbelix.fatcoupon.R.layout.frg_home
}
