/*
 * Shows a referral link built from the logged-in user's invite code and lets the user share it to
 * Facebook or Twitter, copy it, or email an invite through the view model. The link text view is
 * the single source that the share and copy handlers read at click time. A scroll listener fades
 * the toolbar from transparent to white as the header scrolls away. Facebook sharing creates a
 * callback manager that onActivityResult later feeds, so a result only reaches it after a share
 * has been started.
 */
package com.melbelix.fatcoupon.me

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.viewmodel.InviteFriendViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import com.twitter.sdk.android.tweetcomposer.TweetComposer
import java.net.URL

class InviteFriendActivity : BaseViewModelActivity<InviteFriendViewModel>() {

    /**
     * Stays null until the first Facebook share; replaced by a new instance on each share.
     */
    private var callbackManager: CallbackManager?=null

    override fun getLayoutId(): Int {
        return R.layout.act_invite_friend
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Passes the always-hidden soft input state so the keyboard does not open on its own for
        // the email field.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            ?.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing user or invite code leaves the link empty, so the share paths do nothing.
        findViewById<TextView>(R.id.invite_friend_tv_link).apply {
            //加载固定的
            text = UserLoginBiz.getInstance().readUserInfo()?.data?.inviteCode
                ?.let { "https://shop.example/auth/sign-up?referrer=$it" } ?: ""
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.invite_friend_tv_at).clickWithTrigger {
            startActivity(InviteListActivity::class.java)
        }
        findViewById<ImageView>(R.id.invite_friend_iv_fb).clickWithTrigger {
            sharedToFace()
        }
        findViewById<ImageView>(R.id.invite_friend_iv_tw).clickWithTrigger {
            // Reads the link from the view at click time rather than caching it, so it reflects
            // whatever initView set.
            val link = findViewById<TextView>(R.id.invite_friend_tv_link).text.toString()
            if (link.isEmpty()) {
                return@clickWithTrigger
            }
            TweetComposer.Builder(mContext)
                    .url(URL(link))
                    .show()
        }
        // Copies the link view's current text as it stands; unlike the share buttons, this path
        // has no empty check.
        findViewById<ImageView>(R.id.invite_friend_iv_copy).clickWithTrigger {
            // Gets a handle to the clipboard service.
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Creates a new text clip to put on the clipboard
            val clip = ClipData.newPlainText("Copied Code",
                findViewById<TextView>(R.id.invite_friend_tv_link).text.toString())
            // Set the clipboard's primary clip.
            clipboard.setPrimaryClip(clip)
            ToastUtil.showShort("Copied!")
        }
        findViewById<TextView>(R.id.invite_friend_tv_send).clickWithTrigger {
            // Only an empty string is rejected; the address is passed on unchecked otherwise.
            val mail = findViewById<EditText>(R.id.invite_friend_ed).text.toString()
            if (mail.isEmpty()) {
                return@clickWithTrigger
            }
            // The loading indicator shown here is cleared only when inviteData emits.
            showLoading()
            viewModel.getInvite(mail)
        }
        //设置滚动监听，改变toolbar
        findViewById<NestedScrollView>(R.id.invite_friend_sv).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedScrollView, x, scrollY, oldX, oldY ->
            val fadeRange = findViewById<ImageView>(R.id.invite_friend_iv_header).measuredHeight - findViewById<LinearLayout>(R.id.invite_friend_lr_toolbar).measuredHeight - DensityUtil.dp2px(60f)
            // fadeRange is the scroll distance over which the toolbar fades in: header height
            // minus toolbar height minus 60dp. For example, a 600px header, a 150px toolbar and
            // 60dp = 180px give 270. If fadeRange is below 1, the middle branch's range is empty
            // and any positive scroll jumps straight to the opaque state.
            if (scrollY <= 0) {
                //在顶部
                findViewById<LinearLayout>(R.id.invite_friend_lr_toolbar).setBackgroundColor(Color.argb(0, 227, 29, 26))
                findViewById<ImageView>(R.id.id_image_back).setImageResource(R.mipmap.icon_left_back)
                findViewById<TextView>(R.id.invite_friend_tv_title).visibility = View.GONE
            } else if (scrollY in 1..fadeRange) {
                //滚动中
                val scale = scrollY.toFloat() / fadeRange
                // The alpha grows linearly with the scroll. With fadeRange 270 and scrollY 135,
                // scale is 0.5, so alpha is 127 on a white background.
                val alpha = (255 * scale).toInt()
                findViewById<LinearLayout>(R.id.invite_friend_lr_toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                findViewById<ImageView>(R.id.id_image_back).setImageResource(R.mipmap.icon_left_back)
                findViewById<TextView>(R.id.invite_friend_tv_title).visibility = View.GONE
            } else {
                //已滚过头部
                findViewById<LinearLayout>(R.id.invite_friend_lr_toolbar).setBackgroundColor(Color.argb(255, 255, 255, 255))
                findViewById<ImageView>(R.id.id_image_back).setImageResource(R.mipmap.icon_black_left)
                findViewById<TextView>(R.id.invite_friend_tv_title).visibility = View.VISIBLE
            }
        })


        // Any emission, whether success or not, ends the loading started by the send button.
        viewModel.inviteData.observe(this) {
            stopLoading()
        }

    }


    private fun getHeaderIconUri(): Uri {
        val r = applicationContext.resources
        return Uri.parse(
            (ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    r.getResourcePackageName(R.mipmap.ico_notice_logo) + "/"
                    + r.getResourceTypeName(R.mipmap.ico_notice_logo) + "/"
                    + r.getResourceEntryName(R.mipmap.ico_notice_logo))
        )
    }


    //分享到FB
    private fun sharedToFace() {
        val link = findViewById<TextView>(R.id.invite_friend_tv_link).text.toString()
        if (link.isEmpty()) {
            return
        }
        // 创建一个监听器来处理结果。
        //注册回调
        callbackManager = CallbackManager.Factory.create()
        val shareDialog = ShareDialog(this)
        shareDialog.registerCallback(callbackManager, object : FacebookCallback<Sharer.Result?> {
            override fun onSuccess(result: Sharer.Result?) {}
            override fun onCancel() {}
            override fun onError(error: FacebookException?) {
                LogUtil.eSuper("Facebook share error==${error?.message}")
            }
        })
        // If the dialog cannot show link content, the method returns silently and no error is
        // logged.
        if (ShareDialog.canShow(ShareLinkContent::class.java)) {
            shareDialog.show(ShareLinkContent.Builder().setContentUrl(Uri.parse(link)).build())
        }
    }

    //接收分享到FB后的回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the Facebook SDK so the registered callback fires; before any
        // share, callbackManager is null and the call is skipped.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
