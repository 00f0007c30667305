/*
 * Lets the signed-in user edit their display name and avatar, starting from the login info stored
 * on the device. Save takes one of two paths. If an image was picked, it is uploaded first, and
 * the updateImageData observer then sends the name and the returned avatar id as JSON. Otherwise
 * the name alone is sent. The updateInfoData observer ends both paths by writing the new values
 * back to local login storage and closing the screen. Image picking goes through PictureSelector
 * with request code 188, and onActivityResult sets mFile. EventBus registration spans onCreate to
 * onDestroy so a logout event closes the screen.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbelix.fatcoupon.MainActivity
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.UpdateInfoBean
import com.melbelix.fatcoupon.me.viewmodel.ProfileViewModel
import com.melbelix.fatcoupon.widget.GlideCacheEngine
import com.melbelix.fatcoupon.widget.GlideEngine
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.SpUtil2
import com.sysavik.mudule_base.utils.SystemUtil
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProfileInfoActivity : BaseViewModelActivity<ProfileViewModel>() {

    /**
     * Image picked in the gallery. When it is non-null, save uploads it before updating the
     * profile; when it is null, only the name is sent.
     */
    private var mFile: File? = null
    /**
     * URL returned by the upload, kept until the profile update succeeds so local login info can
     * take it. It stays null when nothing was uploaded this session.
     */
    private var avatar: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; without this registration loginRefreshs would
        // never receive logout events.
        EventBus.getDefault().register(this)
    }
    /**
     * Runs on the main thread; any login status other than LOG_OUT is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginRefreshs(loginEventBean: LoginEventBean) {
        if (EventBean.LOG_OUT == loginEventBean.loginStatus) {
            finish()
        }
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<TextView>(R.id.account_about_tv_version).text = "Version ${SystemUtil.getLocalVersionName(mContext)}"
        // Read once here and captured by the updateInfoData observer, which mutates and saves this
        // same instance later. When it is null the fields start empty and nothing is written back.
        val loginInfoBean: LoginInfoBean? = UserLoginBiz.getInstance().readUserInfo()
        findViewById<EditText>(R.id.profile_tv_name).setText(loginInfoBean?.data?.name)
        findViewById<TextView>(R.id.profile_tv_email).text = loginInfoBean?.data?.email
        GlideUtil( findViewById<CircleImageView>(R.id.profile_iv_header)).loadImage(loginInfoBean?.data?.avatar,
            R.mipmap.head_sculpture)

        findViewById<ImageView>(R.id.profile_iv_cancel).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.profile_tv_save).clickWithTrigger {
            // The image path takes priority over a name-only save, even if the name field is
            // empty.
            if (mFile != null) {
                showLoading()
                viewModel.upload(mFile!!)
            } else {
                val s = findViewById<EditText>(R.id.profile_tv_name).text.toString()
                // An empty name ends the save without a request and without showing loading.
                if (s.isEmpty()) {
                    return@clickWithTrigger
                }
                showLoading()
                val updateInfoBean = UpdateInfoBean()
                updateInfoBean.name = s
                val upStr = Gson().toJson(updateInfoBean)
                viewModel.updateInfo(upStr)
            }

        }
        findViewById<TextView>(R.id.profile_tv_change_pwd).clickWithTrigger {
            startActivity(ChangePwdActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.profile_lr_header).clickWithTrigger {
            selectPicture()
        }
        // Second step of the image path: keeps the avatar URL and sends the current name text with
        // the uploaded image's id. A null upload result does nothing here.
        viewModel.updateImageData.observe(this, Observer { updateImageBean ->
            if (updateImageBean != null) {
                avatar = updateImageBean.data.urlX
                val s = findViewById<EditText>(R.id.profile_tv_name).text.toString()
                val updateInfoBean = UpdateInfoBean()
                updateInfoBean.name = s
                updateInfoBean.setAvatarId(updateImageBean.data.id)
                showLoading()
                val upStr = Gson().toJson(updateInfoBean)
                viewModel.updateInfo(upStr)
            }
        })
        // Final step for both paths. stopLoading runs on every emission, but local info is only
        // updated and the screen closed for a non-null result, so a failed update leaves the
        // screen open.
        viewModel.updateInfoData.observe(this, Observer { updateInfoBean ->
            stopLoading()
            if (null != updateInfoBean) {
                // The name is read from the field again at this moment rather than taken from the
                // request.
                loginInfoBean?.data?.name = findViewById<EditText>(R.id.profile_tv_name).text.toString()
                // The avatar is replaced only when an upload happened in this session.
                if (!avatar.isNullOrEmpty()) {
                    loginInfoBean?.data?.avatar = avatar
                }
                if (null != loginInfoBean) {
                    UserLoginBiz.getInstance().loginSuccess(loginInfoBean)
                }
                finish()
            }

        })

        findViewById<TextView>(R.id.profile_tv_ip).clickWithTrigger {
            startActivity(ChangeIpAddressActivity::class.java)
        }
        findViewById<TextView>(R.id.profile_tv_api).clickWithTrigger {
            // Clears everything stored through SpUtil2, then starts MainActivity.
            SpUtil2.instance.clearAll()
            MainActivity.startInstance(mContext)
        }
    }

    private fun selectPicture() {
        // Exactly one image, from the gallery or the camera, with compression on. The selection
        // comes back to onActivityResult under request code 188.
        PictureSelector.create(this@ProfileInfoActivity).openGallery(SelectMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .isWeChatStyle(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) //竖屏
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)          // 每行显示个数 int
            .isNotPreviewDownload(true)
            .isCompress(true)
            .isCamera(true)
            .isZoomAnim(true)
            .cutOutQuality(80)     // 裁剪输出质量
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true)             //同步true或异步false 压缩
            .forResult(188) //结果回调onActivityResult code
    }

    // 图片保存目录，不存在时创建
    private fun getPath(): String {
        // API 29 and above use the app-specific external files directory; lower levels use the
        // shared external storage root. Both get the same "/fatcoupons/image/" suffix.
        val path: String = if (Build.VERSION.SDK_INT >= 29) {
            this@ProfileInfoActivity.getExternalFilesDir(null)?.getPath() + "/fatcoupons/image/"
        } else {
            Environment.getExternalStorageDirectory().getPath() + "/fatcoupons/image/"
        }
        val file = File(path)
        // The mkdirs result is not checked, so an existing directory is fine.
        file.mkdirs()
        return path
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or any other request code leaves mFile unchanged.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            val selectList: MutableList<LocalMedia> = PictureSelector.obtainMultipleResult(data)
            if (selectList.size > 0) {
                // Only the first entry is used, which matches maxSelectNum(1). On Android Q and
                // later the sandbox copy becomes the upload file; earlier versions use the
                // compressed file.
                mFile = if (SdkVersionUtils.checkedAndroid_Q()) {
                    File(selectList[0].sandboxPath)
                } else {
                    File(selectList[0].compressPath)
                }
                // Shows the pick in the header before saving. On Q and later, an image that was
                // neither cut nor compressed has its path parsed as a Uri; otherwise the path
                // string is loaded directly.
                Glide.with(mContext)
                    .load(if (SdkVersionUtils.checkedAndroid_Q() && !selectList[0].isCut && !selectList[0].isCompressed) Uri.parse(
                        selectList[0].path
                    ) else selectList[0].path)
                    .centerCrop()
                    .placeholder(R.mipmap.head_sculpture)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(findViewById<CircleImageView>(R.id.profile_iv_header))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    override fun getLayoutId(): Int {
        return R.layout.act_profile_info
    }
}
