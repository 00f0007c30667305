/*
 * Lets the user compose a community post from a title, body text and picked images, then uploads
 * the images and creates the post. dataUrl holds the chosen LocalMedia plus one trailing empty
 * LocalMedia that the grid shows as the add cell, so its real image count is size - 1. Sharing
 * sends the image files to the view model. The upload observer collects the returned ids and, once
 * every file has reported success or failure, requests post creation, whose result closes the
 * screen.
 */
package com.melbelix.fatcoupon.community

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.community.adapter.ReleasePictureAdapter
import com.melbelix.fatcoupon.community.viewmodel.CommunityReleaseViewModel
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.GlideCacheEngine
import com.melbelix.fatcoupon.widget.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.tools.SdkVersionUtils
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.widget.SpaceDecoration
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.act_community_release.*
import java.io.File
import com.melbelix.fatcoupon.R

class CommunityReleaseActivity : BaseViewModelActivity<CommunityReleaseViewModel>() {

    private var rxPermissions: RxPermissions? = null
    /**
     * Shared by the adapter, the click handlers and both observers. initRecycler seeds the
     * trailing placeholder, and every rebuild must put it back last, because the click and count
     * checks treat the last index as the add cell.
     */
    private val dataUrl = ArrayList<LocalMedia>()
    private var pictureAdapter: ReleasePictureAdapter? = null
    /**
     * Reset to an empty list on each share, so only ids from the current upload round are passed
     * to post creation.
     */
    private var imageIds: ArrayList<String>? = null

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        rxPermissions = RxPermissions(this)
        this.id_image_back.clickWithTrigger {
            finish()
        }
        initRecycler()
        this.community_release_tv_share.clickWithTrigger {
            val title = community_release_ed_title.text.toString()
            val content = community_release_ed_content.text.toString()
            // Size 1 means only the placeholder is present, so a post needs a title, content and
            // at least one picture; otherwise the tap is silently ignored.
            if (title.isEmpty() || content.isEmpty() || dataUrl.size == 1) return@clickWithTrigger
            if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                showLoading()
                imageIds = arrayListOf()
                val list = ArrayList<File>()
                // Skips the last index, which is the placeholder: with two images dataUrl has size
                // 3 and two files are sent. Android Q and later use sandboxPath, older versions
                // the compressed copy.
                for ((position: Int, item: LocalMedia) in dataUrl.withIndex()) {
                    if (position != dataUrl.size - 1) {
                        if (SdkVersionUtils.checkedAndroid_Q()) list.add(File(item.sandboxPath))
                        else {
                            list.add(File(item.compressPath))
                        }
                    }
                }
                viewModel.getUpdateImage(list)
            } else {
                signInDialog()
            }
        }

        val updateImageData = viewModel.updateImageData
        updateImageData.observe(this, androidx.lifecycle.Observer {
            imageIds?.add(it.data.id)
            // Runs on each upload response. Creation starts only when reported failures plus
            // successes equal the real image count, e.g. 1 + 1 for two images.
            if (dataUrl.size - 1 == it.failedNum + it.successNum) {
                //创建广场
                val title = community_release_ed_title.text.toString()
                val content = community_release_ed_content.text.toString()
                imageIds?.let { ids ->
                    viewModel.getCreateReviews(title, content, ids)
                }
            }
        })

        // Loading stops on any emission, but the page only closes when the result is non-null.
        viewModel.createData.observe(this, androidx.lifecycle.Observer {
            stopLoading()
            //结束页面
            it?.let {
                finish()
            }
        })
    }

    private fun initRecycler() {
        dataUrl.add(LocalMedia())
        val space = SpaceDecoration(15)
        space.setPaddingStart(true)
        space.setPaddingEdgeSide(true)
        release_rv.addItemDecoration(space)
        val gridLayoutManager = GridLayoutManager(mContext, 4)
        release_rv.layoutManager = gridLayoutManager
        pictureAdapter = ReleasePictureAdapter(dataUrl)
        release_rv.adapter = pictureAdapter

        pictureAdapter?.setOnItemClickListener { _, _, position ->
            if (position == dataUrl.size - 1) {
                // Ten items means nine images plus the placeholder, which is the upper limit.
                if (pictureAdapter?.itemCount == 10) {
                    ToastUtil.showShort(getString(R.string.upload_num_tip))
                    return@setOnItemClickListener
                }
                //选择图片
                selectPicture()
            } else {
                // Any other cell is a picked image, and tapping it removes that image from the
                // grid.
                dataUrl.removeAt(position)
                pictureAdapter?.notifyItemRemoved(position)
            }
        }
    }

    private fun selectPicture() {
        // Opens a single-image picker with camera and compression enabled. Request code 188 must
        // match the branch in onActivityResult.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .isWeChatStyle(true) //微信模式
            .imageEngine(GlideEngine.createGlideEngine())
            .loadCacheResourcesCallback(GlideCacheEngine.createCacheEngine())
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .maxSelectNum(1)
            .minSelectNum(1)
            .imageSpanCount(4)
            .isNotPreviewDownload(true)
            .isCompress(true)
            .isCamera(true)
            .isZoomAnim(true)
            .cutOutQuality(80)
            .minimumCompressSize(100) // 小于100kb的图片不压缩
            .synOrAsy(true)
            .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    // The picked result replaces the whole list instead of appending to it. The
                    // placeholder is then re-added at the end so the add cell stays last.
                    dataUrl.clear()
                    dataUrl.addAll(selectList)
                    dataUrl.add(LocalMedia())
                    pictureAdapter?.setNewData(dataUrl)
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.act_community_release
    }

}
