/*
 * Lets the user pick up to nine images, preview them in a banner, fill in a title, outline and
 * link, and then publish them. selectPicture opens the gallery with compression, and
 * resultLauncher turns the picks into mFiles for upload and mBannerBean for display. The push
 * button hands mFiles to the view model. Each updateImageData emission adds a URL to imageIds
 * until the upload counts reach mFiles.size, and then publishContent is called. A non-null pubData
 * result shows a success dialog whose callback clears the form and the three shared lists, then
 * invokes callback.
 */
package com.melbelix.fatcoupon.publish

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseFragment
import com.melbelix.fatcoupon.publish.bean.PubContentBean
import com.melbelix.fatcoupon.publish.dialog.PublishSucDialog
import com.melbelix.fatcoupon.publish.viewmodel.PublishViewModel
import com.melbelix.fatcoupon.widget.GlideEngine
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.LogUtil
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import java.io.File
import kotlinx.android.synthetic.main.frg_publish.*
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class PublishFragment : BaseFragment<PublishViewModel>() {

    /**
     * Set in loadData by casting the layout's banner view, so it stays null until then and the
     * lifecycle calls below skip it.
     */
    private var publishBanner:Banner<LocalMedia,ImageAdapter>? = null

    /**
     * The same list instance is given to ImageAdapter and passed to setSelectedData, so clearing
     * or refilling it changes both the banner and the gallery's preselected items.
     */
    val mBannerBean = arrayListOf<LocalMedia>()
    /**
     * Kept in the same order as the selection, and its size is the count the upload observer waits
     * for before publishing.
     */
    val mFiles = arrayListOf<File>()
    /**
     * Collects one URL per upload emission and is cleared before each batch and after a successful
     * publish.
     */
    var imageIds = arrayListOf<String>()

    override fun getLayoutRes(): Int = R.layout.frg_publish

    /**
     * Registered as a field initializer because registerForActivityResult has to run during
     * fragment initialization, before the fragment is started.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()
        ) { result->
            val selectList = PictureSelector.obtainSelectorList(result.data)
            // An empty result, such as backing out of the gallery, returns early and keeps the
            // previous images and files.
            if (selectList.size==0){
                return@registerForActivityResult
            }
            mFiles.clear()
            for (selectMedia in selectList) {
                // The compressed copy is preferred when one exists. Compression errors report a
                // null path, so those images fall back to the original realPath.
                var filePath = selectMedia.realPath //原图本地路径
                if (selectMedia.compressPath != null) {
                    filePath = selectMedia.compressPath
                }
                val file = File(filePath)
                mFiles.add(file)
            }
            // Replaces the whole selection rather than appending to it, since the gallery opened
            // with mBannerBean preselected.
            mBannerBean.clear()
            mBannerBean.addAll(selectList)
            bannerAdapter?.setDatas(mBannerBean)
            // Swaps the empty add-picture area for the banner once at least one image is chosen.
            if (mBannerBean.isNotEmpty() && mBannerBean.size > 0){
                publish_lr_add_pic.visibility=View.GONE
                publish_lr_pic.visibility=View.VISIBLE
            }
        }

    var bannerAdapter:ImageAdapter? = null
    override fun loadData() {
        super.loadData()
        id_image_back.clickWithTrigger { _mActivity.finish() }
        publish_lr_add_pic.clickWithTrigger {
            //开启相册
            selectPicture()
        }
        publish_tv_edit_pic.clickWithTrigger { selectPicture() }
        pub_fl_push.clickWithTrigger {
            val pubLink = publish_ted_link.text.toString()
            val pubOutline = publish_ted_outline.text.toString()
            val pubTitle = publish_ted_title.text.toString()
            // Does nothing, with no message, unless there are images and all three fields have
            // text.
            if (mFiles.isNotEmpty() && pubLink.isNotEmpty() && pubOutline.isNotEmpty() && pubTitle.isNotEmpty() ){
                showLoading()
                // Cleared first so URLs from an earlier, unfinished attempt are not sent with this
                // batch.
                imageIds.clear()
                viewModel.getUpdateImage(mFiles)
            }
        }
        publishBanner = publish_banner as Banner<LocalMedia, ImageAdapter>
        bannerAdapter = ImageAdapter(mBannerBean)
        publishBanner?.setAdapter(bannerAdapter)
        publishBanner?.setIndicator(CircleIndicator(_mActivity))
        //判断焦点
        publish_til_title.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // has focus
                publish_ted_title.hint = "Title:"
                publish_til_title.hint = "Title:"
                publish_til_title.isHintEnabled = true
            } else {
                // lost focus
                publish_ted_title.hint = "Add title"
                if(publish_ted_title.text.toString().isEmpty()) {
                    publish_til_title.isHintEnabled = false
                }
            }
        }
        //判断焦点
        publish_til_outline.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // has focus
                publish_ted_outline.hint = "Outline:"
                publish_til_outline.hint = "Outline:"
                publish_til_outline.isHintEnabled = true
            } else {
                // lost focus
                publish_ted_outline.hint = "Please briefly outline"
                if(publish_ted_outline.text.toString().isEmpty()) {
                    publish_til_outline.isHintEnabled = false
                }
            }
        }
        //判断焦点
        publish_til_link.editText?.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // has focus
                publish_ted_link.hint = "Link:"
                publish_til_link.hint = "Link:"
                publish_til_link.isHintEnabled = true
            } else {
                // lost focus
                publish_ted_link.hint = "Add target link"
                if(publish_ted_link.text.toString().isEmpty()) {
                    publish_til_link.isHintEnabled = false
                }
            }
        }
        // Loading stops on every emission, but only a non-null result opens the success dialog.
        viewModel.pubData.observe(this , Observer {
            stopLoading()
            it?.let {
                val publishSucDialog = PublishSucDialog()
                // The fields are set to empty first, so each isEmpty check that follows always
                // turns the floating hint off. After the reset, the host's callback is invoked.
                publishSucDialog.callBack = {
                    publish_ted_link.setText("")
                    publish_ted_outline.setText("")
                    publish_ted_title.setText("")
                    publish_ted_link.hint = "Add target link"
                    if(publish_ted_link.text.toString().isEmpty()) {
                        publish_til_link.isHintEnabled = false
                    }
                    publish_ted_title.hint = "Add title"
                    if(publish_ted_title.text.toString().isEmpty()) {
                        publish_til_title.isHintEnabled = false
                    }
                    publish_ted_outline.hint = "Please briefly outline"
                    if(publish_ted_outline.text.toString().isEmpty()) {
                        publish_til_outline.isHintEnabled = false
                    }
                    publish_lr_add_pic.visibility=View.VISIBLE
                    publish_lr_pic.visibility=View.GONE
                    mFiles.clear()
                    imageIds.clear()
                    mBannerBean.clear()
                    bannerAdapter?.setDatas(mBannerBean)
                    callback?.invoke()
                }
                publishSucDialog.show(childFragmentManager,"dialog_publish_suc")
            }
        })
        viewModel.updateImageData.observe(this, Observer {
            imageIds.add(it.data.urlX)
            LogUtil.eSuper("updateImageData==" + mFiles.size+"=="+(it.failedNum + it.successNum))
            // Publishing starts once finished uploads, failed plus successful, equal the file
            // count. For example, with 3 files the emission carrying successNum 2 and failedNum 1
            // calls publishContent. The text fields are read at this point, not when the button
            // was pressed.
            if(mFiles.size == (it.failedNum + it.successNum)) {
                val pubLink = publish_ted_link.text.toString()
                val pubOutline = publish_ted_outline.text.toString()
                val pubTitle = publish_ted_title.text.toString()
                val pubContentBean = PubContentBean()
                pubContentBean.title = pubTitle
                pubContentBean.link = pubLink
                pubContentBean.content = pubOutline
                pubContentBean.images = imageIds
                viewModel.publishContent(pubContentBean)
            }
        })
    }

    /**
     * Allows selecting 1 to 9 images. Luban compresses each source and leaves files under its
     * ignoreBy threshold of 100 uncompressed.
     */
    private fun selectPicture() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setMaxSelectNum(9)
            .setMinSelectNum(1)
            .setLanguage(2)
            .setCompressEngine(CompressFileEngine { context,source,call->
                Luban.with(context).load(source).ignoreBy(100).setCompressListener(object :
                    OnNewCompressListener {
                    override fun onStart() {

                    }
                    // Passes back the compressed file's path, which the selector exposes as
                    // compressPath in the result.
                    override fun onSuccess(source: String?, compressFile: File?) {
                        call?.onCallback(source, compressFile?.absolutePath)
                    }

                    // Reports a null path on failure so that image keeps its original file.
                    override fun onError(source: String?, e: Throwable?) {
                        call?.onCallback(source, null)
                    }

                }).launch()
            })
            .setSelectedData(mBannerBean)
            .forResult(resultLauncher)
    }

    /**
     * The banner's start and stop follow the fragment's visible lifecycle, and it is destroyed
     * together with the view.
     */
    override fun onStart() {
        publishBanner?.start()
        super.onStart()
    }

    override fun onStop() {
        publishBanner?.stop()
        super.onStop()
    }

    override fun onDestroyView() {
        publishBanner?.destroy()
        super.onDestroyView()
    }

    class ImageAdapter(mDatas: ArrayList<LocalMedia>) :
        BannerAdapter<LocalMedia, ImageAdapter.BannerViewHolder>(mDatas) {

        class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView){

        }

        /**
         * Each page is a bare ImageView that fills the banner.
         */
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val imageView = ImageView(parent.context)
            val params = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.layoutParams = params
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            return BannerViewHolder(imageView)
        }

        /**
         * Content-scheme paths for images that were neither cropped nor compressed are parsed into
         * a Uri. Every other path is loaded directly as a string.
         */
        override fun onBindView(holder: BannerViewHolder?, data: LocalMedia, position: Int, size: Int) {
            val url = data.availablePath
            holder?.imageView?.let {
                Glide.with(it.context)
                    .load(if (PictureMimeType.isContent(url) && !data.isCut
                        && !data.isCompressed
                    ) Uri.parse(url) else url).centerCrop()
                    .placeholder(R.drawable.shape_banner_gray_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(it)

            }
        }

    }

    /**
     * Optional hook for the host, invoked after the success dialog's callback has cleared the
     * form.
     */
    var callback:(()->Unit)?=null
}
