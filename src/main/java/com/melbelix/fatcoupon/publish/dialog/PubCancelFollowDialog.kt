/*
 * Bottom-sheet dialog that shows one user's avatar and name and asks whether to confirm a follow
 * action. The caller passes the user in the constructor and sets callBack before showing the
 * dialog. initWindow styles the window, then initView fills the avatar and name and wires the two
 * buttons. Both buttons dismiss the dialog, but only the follow button runs callBack.
 */
package com.melbelix.fatcoupon.publish.dialog

import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil

/**
 * userBeanItem may be null; then the avatar request gets a null source and the name text is null.
 */
class PubCancelFollowDialog(private val userBeanItem: PubMeDetailBean.DataBean.UserBean? = null) :
    BaseDialogFragment() {

    var callBack: (() -> Unit)? = null

    /**
     * Full-width sheet anchored at the bottom, with the screen behind dimmed to 60%.
     */
    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()

        // The !! throws if the fragment has no view yet, so this must run after the layout is
        // inflated.
        GlideUtil(view?.findViewById<ImageView>(R.id.dialog_follow_iv_header)!!)
            .loadImage(userBeanItem?.avatar, R.mipmap.hesd_sculpture)
        // Falls back to maskedEmail when the name is null or empty.
        val name = if (userBeanItem?.name.isNullOrEmpty()) {
            userBeanItem?.maskedEmail
        } else {
            userBeanItem?.name
        }
        this.view?.findViewById<TextView>(R.id.dialog_follow_tv_name)?.text = name
        // Dismisses first, then runs the caller's action; nothing happens if callBack was never
        // set.
        this.view?.findViewById<TextView>(R.id.dialog_follow_tv_follow)?.clickWithTrigger {
            dismiss()
            callBack?.invoke()
        }
        this.view?.findViewById<TextView>(R.id.dialog_follow_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_pub_cancel_follow
    }
}
