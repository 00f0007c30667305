/*
 * Handles the boolean outcome of the apply result popup. True shares a plain-text message through
 * a chooser; false asks Google Play for an in-app review flow and launches it if one comes back.
 * The class is itself a function of Boolean, so callers invoke the object directly. It reads the
 * discount from the bean, and the store title, context and reviewInfo from the activity.
 */
package com.melbelix.fatcoupon

import android.content.Intent
import com.melbelix.fatcoupon.eventBean.ShowCouponApplyResultBean
import com.google.android.play.core.review.ReviewManagerFactory

class ApplyResultPopupHandler(
        private val showCouponApplyResultBean: ShowCouponApplyResultBean,
        private val webDetailActivity: WebDetailActivity
) : (Boolean) -> Unit {

    override fun invoke(shareSuccess: Boolean) {

        if (shareSuccess) {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "text/plain"
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The first "$" is literal because it is followed by another "$" and not a name or
                // brace, so a discount of 5 prints "$5". The store link is built from the
                // context's package name.
                putExtra(Intent.EXTRA_TEXT, "Just got discount $${showCouponApplyResultBean.discount} in ${webDetailActivity.storeTitle} using #FatCoupon app!\n\nTry here ->  https://play.google.com/store/apps/details?id=${webDetailActivity.mContext.packageName}")
            }
            val shareIntent = Intent.createChooser(intent, "Share to")
            webDetailActivity.startActivity(shareIntent)

        } else {
            val manager = ReviewManagerFactory.create(webDetailActivity.mContext)
            val request = manager.requestReviewFlow()
            // On a failed request, reviewInfo on the activity is reset to null, so the let is
            // skipped and no review flow is launched.
            request.addOnCompleteListener { task ->
                webDetailActivity.reviewInfo = if (task.isSuccessful) task.result else null

                webDetailActivity.reviewInfo?.let {
                    manager.launchReviewFlow(webDetailActivity, it)
                }?.addOnCompleteListener {
                }
            }
        }


    }
}
