/*
 * An Android screen for editing the signed-in user's profile. It fills its fields from the stored
 * login info. On save it builds a NewProfileBean from the current field text, turns it into JSON
 * with Gson and sends it through ProfileViewModel.updateInfo. When a new avatar was picked, save
 * first uploads the file, and the updateImageData observer then sends the same request with the
 * returned image id, so that path takes two server round trips. Country and phone-code choices
 * come from an Excel asset read on a coroutine, and interest tags come from favoritesData. A
 * payment list with five fixed slots is filled by type from paymentList results. When
 * updateInfoData arrives, the stored login info is replaced and the screen closes.
 */
package com.melbelix.fatcoupon.me

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.bean.CategoriesListBean
import com.melbelix.fatcoupon.me.adapter.MinePayAdapter
import com.melbelix.fatcoupon.me.bean.CountryPhoneBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.NewProfileBean
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.dialog.SelectCountryDialog
import com.melbelix.fatcoupon.me.dialog.SelectGenderDialog
import com.melbelix.fatcoupon.me.viewmodel.ProfileViewModel
import com.melbelix.fatcoupon.widget.GlideCacheEngine
import com.melbelix.fatcoupon.widget.GlideEngine
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.tools.SdkVersionUtils
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.flowlayout.FlowLayout
import com.sysavik.mudule_base.widget.flowlayout.TagAdapter
import com.sysavik.mudule_base.widget.flowlayout.TagFlowLayout

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File
import java.util.Locale

import jxl.Workbook

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewEditProfileActivity : BaseViewModelActivity<ProfileViewModel>() {

    /**
     * True while the tag flow layout has wrap-content height, false while it is clipped to the
     * collapsed height; the expand arrow toggles it.
     */
    private var isExpand = false
    /**
     * Country rows read from the asset. This list stays empty until the readScope job finishes,
     * and the country click uses it to decide between showing the dialog and starting a new read.
     */
    private val dataBeans = mutableListOf<CountryPhoneBean>()
    /**
     * Snapshot of the stored user data taken in initView. It is used for prefilling the fields and
     * for preselecting interest tags.
     */
    private var loginBean: LoginInfoBean.DataBean? = null
    /**
     * Handle to the running country-read coroutine, so a click can cancel and restart it and
     * onDestroy can cancel it.
     */
    private var readJob: Job? = null
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Five slots in the fixed order zelle, check, alipay, card, paypal, set up by initRecyPay. The
     * payListData observer writes into them by hard-coded index, so that order and those indexes
     * must stay in step.
     */
    private var payDataBean = arrayListOf<RedeemPayBean.DataBean>()
    private lateinit var minePayAdapter: MinePayAdapter
    /**
     * Avatar file picked in onActivityResult. When it is non-null, save takes the upload-first
     * path instead of sending the profile directly.
     */
    private var mFile: File? = null
    /**
     * Receives the uploaded image URL in the updateImageData observer.
     */
    private var avatar: String? = null
    override fun initStatusBar() {
        super.initStatusBar()
        // Turns on keyboard handling and keeps the soft keyboard hidden when the screen opens.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun getLayoutId(): Int = R.layout.frg_new_edit_profile

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // Registration has to happen here, before the activity is started, because the Activity
        // Result API throws if a launcher is registered later. launcherCallback is already
        // non-null at this point because property initializers run when the object is constructed.
        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), launcherCallback)

        val userInfo = UserLoginBiz.getInstance().readUserInfo()
        loginBean = userInfo?.data
        findViewById<EditText>(R.id.profile_tv_name).setText(loginBean?.name)
        findViewById<TextView>(R.id.profile_tv_email).text = loginBean?.email
        GlideUtil(findViewById<CircleImageView>(R.id.profile_iv_header)).loadImage(loginBean?.avatar, R.mipmap.hesd_sculpture)
        findViewById<TextView>(R.id.edit_profile_tv_gender).text = loginBean?.gender
        findViewById<TextView>(R.id.edit_profile_tv_country).text = loginBean?.country
        // apply is called on a nullable String, so this may be null. The view is only overwritten
        // when a value exists, which keeps the layout's default text otherwise.
        loginBean?.countryCode.apply {
            if (!this.isNullOrEmpty()) findViewById<TextView>(R.id.edit_profile_tv_phone).text = this
        }
        loginBean?.phone.apply {
            if (!this.isNullOrEmpty()) findViewById<EditText>(R.id.edit_profile_ed_phone).setText(this)
        }
        loginBean?.interests.apply {
            if (!this.isNullOrEmpty()) {
                // The ", " separator matches the split in the save code; for example ["a","b"]
                // becomes "a, b".
                val join = this.joinToString(", ")
                findViewById<TextView>(R.id.edit_profile_tv_interests).text = join
            }
        }
        loginBean?.age.apply {
            if (!this.isNullOrEmpty()) findViewById<EditText>(R.id.edit_profile_ed_age).setText(this)
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            this.finish()
        }
        findViewById<TextView>(R.id.profile_tv_change_pwd).clickWithTrigger {
            startActivity(ChangePwdActivity::class.java)
        }

        // The two layout params are built on the first click and cached. By then the arrow has
        // been laid out, so its measuredWidth is valid. Both widths are the screen width minus the
        // arrow width minus 24dp. For example, with a 1080px screen, a 72px arrow and 24dp at
        // 72px, the width is 936. The collapsed height is fixed at 58dp.
        var collapse: LinearLayout.LayoutParams? = null
        var expand: LinearLayout.LayoutParams? = null

        findViewById<ImageView>(R.id.edit_profile_iv_expand).clickWithTrigger {
            if (expand == null) expand = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() - findViewById<ImageView>(R.id.edit_profile_iv_expand).measuredWidth - DensityUtil.dp2px(24f), LinearLayout.LayoutParams.WRAP_CONTENT)
            if (collapse == null) collapse = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() - findViewById<ImageView>(R.id.edit_profile_iv_expand).measuredWidth - DensityUtil.dp2px(24f), DensityUtil.dp2px(58f))

            if (!isExpand) {
                findViewById<TagFlowLayout>(R.id.edit_profile_fl).layoutParams = expand
                findViewById<ImageView>(R.id.edit_profile_iv_expand).setImageResource(R.mipmap.pull_up)
                isExpand = true
            } else {
                findViewById<TagFlowLayout>(R.id.edit_profile_fl).layoutParams = collapse
                findViewById<ImageView>(R.id.edit_profile_iv_expand).setImageResource(R.mipmap.drop_down)
                isExpand = false
            }
        }
        findViewById<LinearLayout>(R.id.profile_lr_header).clickWithTrigger {
            selectPicture()
        }
        findViewById<TextView>(R.id.edit_profile_tv_country).clickWithTrigger {
            // An empty list means the first read has not finished or found no rows. Any running
            // read is cancelled and a new one started, and the user has to tap again once it
            // completes.
            if (dataBeans.size == 0) {
                readJob?.apply {
                    this.cancel()
                    readJob = null
                }
                readScope()
            } else {
                val selectCountryDialog = SelectCountryDialog(dataBeans)
                // The dialog returns a country name and a code, and the code is shown with a "+"
                // prefix, so "1" is displayed as "+1".
                selectCountryDialog.callBack = { country: String, phone: String ->
                    findViewById<TextView>(R.id.edit_profile_tv_country).text = country
                    findViewById<TextView>(R.id.edit_profile_tv_phone).text = "+$phone"
                }
                selectCountryDialog.show(supportFragmentManager, "dialog_country_phone")
            }
        }

        findViewById<LinearLayout>(R.id.edit_profile_lr_gender).clickWithTrigger {
            val selectGenderDialog = SelectGenderDialog()
            selectGenderDialog.callBack = { gender -> findViewById<TextView>(R.id.edit_profile_tv_gender).text = gender }
            selectGenderDialog.show(supportFragmentManager, "dialog_gender")
        }

        findViewById<TextView>(R.id.edit_profile_tv_save).clickWithTrigger {
            // The loading indicator is only stopped by the updateInfoData observer. In the upload
            // case nothing else happens here: the profile request waits for updateImageData.
            showLoading()
            //上传头像
            mFile?.apply {
                viewModel.upload(this)
            } ?: run {
                val newProfileBean = NewProfileBean()
                newProfileBean.age = findViewById<EditText>(R.id.edit_profile_ed_age).text.toString()
                //性别
                findViewById<TextView>(R.id.edit_profile_tv_gender).text.toString().apply {
                    newProfileBean.gender = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //国家
                findViewById<TextView>(R.id.edit_profile_tv_country).text.toString().apply {
                    newProfileBean.country = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //手机国家区号
                findViewById<TextView>(R.id.edit_profile_tv_phone).text.toString().apply {
                    newProfileBean.countryCode = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //手机号
                findViewById<EditText>(R.id.edit_profile_ed_phone).text.toString().apply {
                    newProfileBean.phone = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //Interests
                findViewById<TextView>(R.id.edit_profile_tv_interests).text.toString().apply {
                    // Splits the interests text back into ids, so "3, 7" becomes ["3","7"]. Empty
                    // text gives an empty list rather than the single empty string that split
                    // would return.
                    newProfileBean.categoryIds = if (this.isNotEmpty()) {
                        this.split(", ")
                    } else {
                        mutableListOf()
                    }
                }
                //Name
                newProfileBean.name = findViewById<EditText>(R.id.profile_tv_name).text.toString()
                // On this path avatarId is not set, so no avatar change is sent.
                val json = Gson().toJson(newProfileBean)
                viewModel.updateInfo(json)
            }
        }

        // initRecyPay must run before any payListData result, because the observer writes into
        // payDataBean by index. The other calls start the country read and request the tag list.
        initRecyPay()
        readScope()
        viewModel.selectFavorite()

        viewModel.paymentList(mutableMapOf())

        viewModel.payListData.observe(this, {
            if (it != null) {
                val data = it.data
                // Each returned bean replaces the placeholder slot for its type,
                // case-insensitively. Types outside the five known ones are ignored, and slots
                // with no result keep their placeholder.
                data.forEach { bean ->
                    when (bean.type.lowercase(Locale.ROOT)) {
                        "zelle" -> payDataBean[0] = bean
                        "check" -> payDataBean[1] = bean
                        "alipay" -> payDataBean[2] = bean
                        "paypal" -> payDataBean[4] = bean
                        "card" -> payDataBean[3] = bean
                    }
                }
                minePayAdapter.setNewData(payDataBean)
            }
        })

        viewModel.favoritesData.observe(this, {
            if (it != null) {
                val data = it.data
                // The adapter is rebuilt each time favoritesData emits. Each tag view is inflated
                // with the flow layout as its parent for layout params but is not attached.
                findViewById<TagFlowLayout>(R.id.edit_profile_fl).adapter = object : TagAdapter<CategoriesListBean.DataBean>(data) {
                    override fun getView(parent: FlowLayout?, position: Int, t: CategoriesListBean.DataBean?): View {
                        val tab = LayoutInflater.from(applicationContext).inflate(R.layout.view_label_tv, findViewById<TagFlowLayout>(R.id.edit_profile_fl), false)
                        tab.findViewById<CheckBox>(R.id.label_cb).text = t?.name
                        return tab
                    }
                }
                // Marks as selected every tag position whose id matches one of the stored user
                // categories.
                val userCategories = loginBean?.userCategories
                if (!userCategories.isNullOrEmpty() && userCategories.size > 0) {
                    val set = mutableSetOf<Int>()
                    data.forEachIndexed { index, bean ->
                        //选中标签
                        if (userCategories.any { (bean?.id == it?.id) }) {
                            set.add(index)
                        }
                    }
                    findViewById<TagFlowLayout>(R.id.edit_profile_fl).adapter.setSelectedList(set)
                }

                // On any selection change, the interests text is rebuilt from the ids at the
                // selected positions and the trailing ", " is cut off. For example, selected
                // positions whose ids are 5 and 9 give "5, 9, " and then "5, 9". An empty
                // selection gives "".
                findViewById<TagFlowLayout>(R.id.edit_profile_fl).setOnSelectListener { selectPosSet ->
                    val interests = StringBuilder()
                    for (p in selectPosSet) {
                        interests.append(data[p].id).append(", ")
                    }
                    val s = interests.toString()
                    if (s.isNotEmpty()) {
                        val joinedIds = s.substring(0, s.length - 2)
                        findViewById<TextView>(R.id.edit_profile_tv_interests).text = joinedIds
                    } else {
                        findViewById<TextView>(R.id.edit_profile_tv_interests).text = s
                    }
                }

            }
        })

        viewModel.updateImageData.observe(this, {
            // This is the second step of saving with an avatar. The response carries the uploaded
            // image id and URL, and the request is built from the same fields as the direct path,
            // with avatarId added.
            if (it != null) {
                avatar = it.data.urlX
                val newProfileBean = NewProfileBean()
                newProfileBean.age = findViewById<EditText>(R.id.edit_profile_ed_age).text.toString()
                //性别
                findViewById<TextView>(R.id.edit_profile_tv_gender).text.toString().apply {
                    newProfileBean.gender = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //国家
                findViewById<TextView>(R.id.edit_profile_tv_country).text.toString().apply {
                    newProfileBean.country = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //手机国家区号
                findViewById<TextView>(R.id.edit_profile_tv_phone).text.toString().apply {
                    newProfileBean.countryCode = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //手机号
                findViewById<EditText>(R.id.edit_profile_ed_phone).text.toString().apply {
                    newProfileBean.phone = if (this.isNotEmpty()) {
                        this
                    } else {
                        ""
                    }
                }
                //Interests
                findViewById<TextView>(R.id.edit_profile_tv_interests).text.toString().apply {
                    newProfileBean.categoryIds = if (this.isNotEmpty()) {
                        this.split(", ")
                    } else {
                        mutableListOf()
                    }
                }
                //header
                newProfileBean.avatarId = it.data.id
                //Name
                newProfileBean.name = findViewById<EditText>(R.id.profile_tv_name).text.toString()
                val json = Gson().toJson(newProfileBean)
                viewModel.updateInfo(json)
            }
        })

        viewModel.updateInfoData.observe(this, {
            // Loading ends whatever the result. On success the server's user data replaces the
            // stored copy and is saved through loginSuccess before the screen closes. A null
            // result leaves the screen open.
            stopLoading()
            if (it != null) {
                // If nothing is stored, there is nothing to update, so only finish runs.
                val loginInfo = UserLoginBiz.getInstance().readUserInfo()
                loginInfo?.data = it.data
                if (loginInfo != null) {
                    UserLoginBiz.getInstance().loginSuccess(loginInfo)
                }
                finish()
            }
        })
    }

    private fun initRecyPay() {
        // Creates five placeholder beans that have only a type set. The adapter shows them until
        // payment results fill their slots.
        arrayOf("zelle", "check", "alipay", "card", "paypal").forEach {
            val bean = RedeemPayBean.DataBean()
            bean.type = it
            payDataBean.add(bean)
        }
        val linearLayoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mine_rv_pay).layoutManager = linearLayoutManager
        minePayAdapter = MinePayAdapter(payDataBean)
        findViewById<RecyclerView>(R.id.mine_rv_pay).adapter = minePayAdapter

        // Each type maps to a selectPosition number for RedeemPayAddActivity. add_editor_type is
        // true when that type's key field is empty: account for zelle, postalCode for check, email
        // for alipay and paypal, bankName for card. Otherwise it is false and the bean is passed
        // as a parcelable. An unrecognised type still launches with an empty bundle.
        minePayAdapter.setOnItemClickListener { _, _, position ->
            val data = minePayAdapter.getItem(position)

            val bundle = Bundle()
            val intent = Intent(mContext, RedeemPayAddActivity::class.java)
            data?.type?.lowercase(Locale.ROOT)
                ?.let {
                    when (it) {
                        "zelle" -> {
                            bundle.putInt("selectPosition", 4)
                            if (data.account.isNullOrEmpty()) {
                                bundle.putBoolean("add_editor_type", true)
                            } else {
                                bundle.putBoolean("add_editor_type", false)
                                bundle.putParcelable("bean", data)
                            }
                        }
                        "check" -> {
                            bundle.putInt("selectPosition", 5)
                            if (data.postalCode.isNullOrEmpty()) {
                                bundle.putBoolean("add_editor_type", true)
                            } else {
                                bundle.putBoolean("add_editor_type", false)
                                bundle.putParcelable("bean", data)
                            }
                        }
                        "alipay" -> {
                            bundle.putInt("selectPosition", 1)
                            if (data.email.isNullOrEmpty()) {
                                bundle.putBoolean("add_editor_type", true)
                            } else {
                                bundle.putBoolean("add_editor_type", false)
                                bundle.putParcelable("bean", data)
                            }
                        }
                        "paypal" -> {
                            bundle.putInt("selectPosition", 3)
                            if (data.email.isNullOrEmpty()) {
                                bundle.putBoolean("add_editor_type", true)
                            } else {
                                bundle.putBoolean("add_editor_type", false)
                                bundle.putParcelable("bean", data)
                            }
                        }
                        "card" -> {
                            bundle.putInt("selectPosition", 0)
                            if (data.bankName.isNullOrEmpty()) {
                                bundle.putBoolean("add_editor_type", true)
                            } else {
                                bundle.putBoolean("add_editor_type", false)
                                bundle.putParcelable("bean", data)
                            }
                        }
                        else -> { }
                    }
                }
            intent.putExtras(bundle)
            resultLauncher.launch(intent)
        }
    }

    private fun readScope() {
        // The read runs on GlobalScope, so it is not tied to the activity's lifecycle. That is why
        // the job is kept and cancelled in onDestroy. addAll runs on the main thread after the IO
        // work returns.
        readJob = GlobalScope.launch(Dispatchers.Main) {
            dataBeans.addAll(readCountryExcel())
        }
    }

    /**
     * Reads the first sheet of the country_phone.xls asset. Row 0 is skipped, and each later row
     * gives a name from column 2 and a phone code from column 3. Rows missing either value are
     * skipped. Any exception is logged and the rows gathered so far are returned, which may be an
     * empty list.
     */
    private suspend fun readCountryExcel(): MutableList<CountryPhoneBean> {
        val ajcode = mutableListOf<CountryPhoneBean>()
        withContext(Dispatchers.IO) {
            var opened: Workbook? = null
            try {
                //获取Excel
                val book: Workbook = mContext.assets?.open("country_phone.xls").use { Workbook.getWorkbook(it) }
                opened = book
                //获取默认sheet页
                val sheetAjcode = book.getSheet(0)
                for (i in 1 until sheetAjcode.rows) {
                    val name = sheetAjcode.getCell(2, i).contents
                    val phone = sheetAjcode.getCell(3, i).contents
                    if (name.isNullOrEmpty() || phone.isNullOrEmpty()) {
                        continue
                    }
                    val item = CountryPhoneBean()
                    item.name = name
                    item.phoneNum = phone
                    ajcode.add(item)
                }
            } catch (e: Exception) {
                LogUtil.eSuper("read xls fail ${e.message}")
            } finally {
                opened?.close()
            }
        }
        return ajcode
    }

    /**
     * Handles the result of the picker launched with CHOOSE_REQUEST, and only the first selected
     * item is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PictureConfig.CHOOSE_REQUEST -> {
                if (resultCode == RESULT_OK) {
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.size > 0) {
                        // 图片选择结果回调
                        val localMedia = selectList[0]
                        // On Android Q and later the sandbox copy is used as the upload file; on
                        // older versions the compressed file is used.
                        mFile = if (SdkVersionUtils.checkedAndroid_Q()) {
                            File(localMedia.sandboxPath)
                        } else {
                            File(localMedia.compressPath)
                        }
                        Glide.with(mContext)
                            .load(if ((SdkVersionUtils.checkedAndroid_Q() && !localMedia.isCut && !localMedia.isCompressed)) Uri.parse(localMedia.path) else localMedia.path)
                            .centerCrop()
                            .placeholder(R.mipmap.hesd_sculpture)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(findViewById<CircleImageView>(R.id.profile_iv_header))
                    }
                }
            }
        }
    }

    private fun selectPicture() {
        // Opens a gallery for picking one image, with the camera available and compression on. The
        // result comes back through onActivityResult with CHOOSE_REQUEST.
        PictureSelector.create(this as Activity?)
            .openGallery(SelectMimeType.ofImage())
            .theme(R.style.picture_default_style)
            .isWeChatStyle(true)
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
            .minimumCompressSize(100)
            .synOrAsy(true)
            .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private val launcherCallback = ActivityResultCallback<ActivityResult> {
        // Only result code 11 from the payment add screen reloads the payment list; any other
        // result leaves it unchanged.
        if (it.resultCode == 11) {
            viewModel.paymentList(mutableMapOf())
        }
    }

    override fun onDestroy() {
        // Cancels a country read that may still be running and clears the lists held by this
        // screen before the base class tears down.
        readJob?.cancel()
        readJob = null
        mFile = null
        dataBeans.clear()
        payDataBean.clear()
        super.onDestroy()
    }
}
