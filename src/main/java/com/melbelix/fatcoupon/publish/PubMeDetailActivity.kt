/*
 * Shows one published post with its image carousel, author, text and paged comment list, and lets
 * the viewer like it, follow the author, share it, comment, and like, delete or report comments.
 * Each tap shows the loading indicator and calls a method on the view model. A LiveData observer
 * registered in initView then updates the local flags and icons, or calls startRefresh to reload.
 * requestData loads the post detail only on a refresh and loads a comment page every time. The
 * publishSuccess flag links a comment that was sent to the scroll that runs after the next comment
 * list arrives, through commentListCallBack.
 */
package com.melbelix.fatcoupon.publish

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.community.DragPhotoFragment
import com.melbelix.fatcoupon.community.DragViewActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.publish.adapter.PubRecommDetailCommentAdapter
import com.melbelix.fatcoupon.publish.bean.PubCommentBean
import com.melbelix.fatcoupon.publish.bean.PubCreateCommentBean
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.publish.dialog.PubCommentBlockDeleteDialog
import com.melbelix.fatcoupon.publish.viewmodel.PubRecomDetailViewModel
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PubMeDetailActivity : BaseRefreshActivity<PubRecomDetailViewModel, PubCommentBean.DataBean>()  {

    /**
     * Post id read from the "postId" intent extra; sent with every detail, like, comment and
     * delete request.
     */
    var postId = ""
    /**
     * Read from the "slug" extra and passed only to the detail request, alongside postId.
     */
    private var slug = ""
    /**
     * Id of the logged-in user, or null when no user info is stored. It hides the follow button on
     * the user's own posts and tells the comment dialog whether the comment is the user's own.
     */
    private var userId: String? = null
    /**
     * Last loaded post detail; null until the first detail response. The header, follow, share and
     * shop handlers read it.
     */
    private var detailBean: PubMeDetailBean.DataBean? = null
    /**
     * isFollow and isLike mirror the server state. The detail response sets them, and the follow,
     * unfollow, like and unlike observers flip them, so the next tap sends the opposite request.
     */
    private var isFollow = false
    private var isLike = false
    /**
     * Set just before a comment is sent. It stays true only if creation succeeds, so the next
     * comment list callback scrolls once and then clears it.
     */
    private var publishSuccess = false
    private lateinit var bannerView: BannerViewPager<String>
    /**
     * Image URLs shown in the carousel. The same list is handed to the banner, refreshed from the
     * detail response and copied on each page click.
     */
    private val mBannerBean = ArrayList<String>()

    /**
     * Runs on the main thread and closes this screen when any LoginEventBean with status
     * PUB_RECOMMEND is posted. It works only while registered, between initView and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pubRecommendFinish(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.PUB_RECOMMEND) {
            finish()
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Asks the immersion bar to handle the keyboard, with the soft input kept hidden when the
        // screen opens.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.pub_me_detail_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    /**
     * A tap on the like area of a comment sends like when the comment is not yet liked, and unlike
     * otherwise. A tap on the avatar opens that commenter's profile with the user parcel under
     * "userBean".
     */
    override fun createAdapter(): BaseQuickAdapter<PubCommentBean.DataBean, BaseViewHolder> {
        val adapter = PubRecommDetailCommentAdapter(data)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.item_pub_comment_lr_like -> {
                    showLoading()
                    if (item != null && !item.isLike) {
                        viewModel.pubCommentLike(postId,
                            item.id.toString())
                    } else {
                        viewModel.pubCommentUnLike(postId,
                            item?.id.toString())
                    }
                }
                R.id.item_pub_comment_iv_header -> {
                    val bundle = Bundle()
                    bundle.putParcelable("userBean", item?.user)
                    startActivity(PubPersonMainActivity::class.java, bundle)
                }
            }
        }
        // A long press opens a dialog that is told whether the comment's author is the current
        // user. A callback value of 2 deletes the comment, and any other value only shows the
        // report toast, with no request.
        adapter.setOnItemLongClickListener { _, _, position ->
            val item = adapter.getItem(position)
            val dialog = PubCommentBlockDeleteDialog(item?.user?.id == userId)
            dialog.callBack = {
                if (it == 2) {
                    showLoading()
                    val deleteItem = adapter.getItem(position)
                    viewModel.pubCommentDelete(postId, deleteItem?.id.toString())
                } else {
                    ToastUtil.showShort("Report successful!")
                }
            }
            dialog.show(supportFragmentManager, "dialog_block_delete")
            // Returns false, so the long press is not reported as consumed.
            return@setOnItemLongClickListener false
        }
        return adapter
    }

    /**
     * A detail request goes out only when postId is set and the load kind is Constant.REFRESH, so
     * loading more pages fetches only comments. Each call sends the current page and pageSize as
     * query values.
     */
    override fun requestData() {
        if (postId.isNotEmpty()
            && what == Constant.REFRESH
        ) {
            viewModel.pubDetail(postId, slug)
        }
        viewModel.pubCommentList(postId,  mutableMapOf<String, Any>("page" to page, "size" to pageSize))
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        EventBus.getDefault().register(this)
        val userBean = UserLoginBiz.getInstance().readUserInfo()
        userId = userBean?.data?.id
        // getString(...).toString() turns a missing extra into a non-null string, so postId and
        // slug are never null.
        intent?.extras?.let {
            postId = it.getString("postId").toString()
            slug = it.getString("slug").toString()
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // Opens the author's profile only when a user is logged in, the detail has loaded, and the
        // author is someone else.
        findViewById<RCImageView>(R.id.pub_me_detail_iv_header).clickWithTrigger {
            val data = detailBean?.user
            if (userId != data?.id && data != null && userId != null) {
                val bundle = Bundle()
                bundle.putParcelable("userBean", data)
                startActivity(PubPersonMainActivity::class.java, bundle)
            }
        }

        // Sends unlike or like based on the current isLike. The icon changes only when the
        // matching observer gets a non-null result.
        findViewById<ImageView>(R.id.pub_me_detail_iv_collect).clickWithTrigger {
            showLoading()
            if (isLike) viewModel.pubUnLike(postId) else viewModel.pubLike(
                postId
            )
        }

        // Does nothing until the detail with its user has loaded. Otherwise it toggles follow for
        // the author's id.
        findViewById<ImageView>(R.id.pub_me_detail_iv_follow).clickWithTrigger {
            detailBean?.user?.let {
                showLoading()
                if (isFollow) viewModel.pubUnFollow(it.id)
                else viewModel.pubFollow(it.id)
            }
        }

        // The send button is enabled only while the input is non-empty (see the text watcher), so
        // msg here normally has text.
        findViewById<TextView>(R.id.pub_me_detail_tv_send).clickWithTrigger {
            publishSuccess = true
            val msg = findViewById<EditText>(R.id.pub_me_detail_ed_content).text.toString()
            showLoading()
            val data = PubCreateCommentBean()
            data.content = msg
            viewModel.createComment(postId, data)
        }

        findViewById<ImageView>(R.id.pub_recommend_iv_share).clickWithTrigger {
            val pubUrl = detailBean?.link
            // Nothing is shared without a link. The shared text is the title, a newline, then the
            // link, offered through the system chooser.
            if (pubUrl.isNullOrEmpty()) return@clickWithTrigger
            val sharingIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT,
                    "${detailBean?.title}\n${detailBean?.link}"
                )
                type = "text/plain"
            }
            startActivity(Intent.createChooser(sharingIntent, "Share to"))
        }

        findViewById<ImageView>(R.id.pub_me_detail_iv_shop).clickWithTrigger {
            WebDetailActivity.startWeb(mContext, "webView", detailBean?.link, "", detailBean?.title, "", "", "")
        }
        findViewById<TextView>(R.id.pub_me_detail_tv_price).apply {
            // Assigning the flags, instead of OR-ing them in, replaces any paint flags the view
            // already had with underline alone.
            paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }

        initCarouselView()
        findViewById<EditText>(R.id.pub_me_detail_ed_content)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                // Enables the send button and switches it to the accent color when there is text.
                // Clearing the input disables it and greys it out.
                override fun onTextChanged(str: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!str.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.pub_me_detail_tv_send).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
                        }
                        findViewById<TextView>(R.id.pub_me_detail_tv_send).isEnabled = true
                    } else {
                        findViewById<TextView>(R.id.pub_me_detail_tv_send).apply {
                            setTextColor(ContextCompat.getColor(mContext, R.color.FFD2D2D2))
                        }
                        findViewById<TextView>(R.id.pub_me_detail_tv_send).isEnabled = false
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

        showLoading()
        requestData()

        // For comment like and unlike, only a null result stops the loading indicator here.
        // Success calls startRefresh to reload the list with the new like state.
        viewModel.pubCommentLikeData.observe(this) {
            if (it != null)  startRefresh()
            else stopLoading()
        }

        viewModel.pubCommentUnLikeData.observe(this) {
            if (it != null) startRefresh()
            else stopLoading()
        }

        // The follow button shows the unfollow icon while following and the follow icon while not,
        // so the icon shows the next action.
        viewModel.pubFollowData.observe(this) {
            stopLoading()
            if (it != null) {
                isFollow = true
                findViewById<ImageView>(R.id.pub_me_detail_iv_follow).setImageResource(R.mipmap.icon_pub_me_detail_unfollow)

            }
        }

        viewModel.pubUnFollowData.observe(this) {
            stopLoading()
            if (it != null) {
                isFollow = false
                findViewById<ImageView>(R.id.pub_me_detail_iv_follow).setImageResource(R.mipmap.icon_pub_me_detail_follow)

            }
        }

        viewModel.pubLikeData.observe(this) {
            stopLoading()
            if (it != null) {
                isLike = true
                findViewById<ImageView>(R.id.pub_me_detail_iv_collect).setImageResource(R.mipmap.icon_pub_detail_collect_select)
            }
        }

        viewModel.pubUnLikeData.observe(this) {
            stopLoading()
            if (it != null) {
                isLike = false
                findViewById<ImageView>(R.id.pub_me_detail_iv_collect).setImageResource(R.mipmap.icon_pub_detail_collect_normal)
            }
        }

        // Fills the header from the detail. The carousel is replaced only when the post has
        // images; an empty list keeps the current pages. The name falls back to the masked email
        // when the name is null or empty. An ISO UTC timestamp such as "2021-03-05T10:00:00Z" is
        // shown as "2021-03-05".
        viewModel.pubDetailData.observe(this) {
            stopLoading()
            if (it != null) {
                val data = it.data
                detailBean = data
                if (data != null) {
                    isLike = data.isILike
                    isFollow = data.user?.isiFollow ?: false
                    val images = data.images
                    if (!images.isNullOrEmpty()) {
                        mBannerBean.clear()
                        mBannerBean.addAll(images)
                        bannerView.refreshData(mBannerBean)
                    }
                    GlideUtil(findViewById<RCImageView>(R.id.pub_me_detail_iv_header)).loadImage(
                        data.user.avatar, R.mipmap.hesd_sculpture)
                    val name = if (data.user?.name.isNullOrEmpty()) {
                        data.user?.maskedEmail
                    } else {
                        data.user?.name
                    }
                    findViewById<TextView>(R.id.pub_me_detail_tv_name).text = name
                    findViewById<TextView>(R.id.pub_me_detail_tv_title).text = data.title
                    findViewById<TextView>(R.id.pub_me_detail_tv_content).text = data.content
                    val createdAt = data.createdAt
                    if (!createdAt.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.pub_me_detail_tv_time).apply {
                            text = StringUtils.transformationTime(createdAt,"yyyy-MM-dd'T'HH:mm:ss'Z'","yyyy-MM-dd")
                        }
                    }

                    if (isLike) {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_collect).setImageResource(R.mipmap.icon_pub_detail_collect_select)
                    } else {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_collect).setImageResource(R.mipmap.icon_pub_detail_collect_normal)
                    }
                    if (isFollow) {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_follow).setImageResource(R.mipmap.icon_pub_me_detail_unfollow)
                    } else {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_follow).setImageResource(R.mipmap.icon_pub_me_detail_follow)
                    }
                    findViewById<ImageView>(R.id.pub_me_detail_iv_collect).visibility = View.VISIBLE
                    // Hides the follow button when the post author's id equals the logged-in
                    // user's id.
                    if (data.user?.id == userId) {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_follow).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.pub_me_detail_iv_follow).visibility = View.VISIBLE
                    }
                }
            }
        }

        // A failed comment creation clears publishSuccess, so the next list load does not scroll.
        viewModel.pubCreateCommentData.observe(this) {
            stopLoading()
            if (it != null) {
                startRefresh()
            } else {
                publishSuccess = false
            }
        }

        viewModel.pubDeleteCommentData.observe(this) {
            stopLoading()
            if (it != null) {
                startRefresh()
            }
        }

        // Runs after a comment list is delivered. The scroll is posted so it runs after layout,
        // when measuredHeight is set; the offset is the header views' heights plus a 20 dp margin.
        // Clearing the flag limits this to one scroll per sent comment.
        viewModel.commentListCallBack = {
            if (publishSuccess) {
                // Scroll past the post header so the new comment list is in view
                findViewById<NestedScrollView>(R.id.pub_me_detail_sv).post {
                    findViewById<NestedScrollView>(R.id.pub_me_detail_sv).scrollTo(0,
                        findViewById<BannerViewPager<String>>(R.id.banner_view).measuredHeight +
                                findViewById<TextView>(R.id.pub_me_detail_tv_title).measuredHeight +
                                findViewById<TextView>(R.id.pub_me_detail_tv_content).measuredHeight +
                                findViewById<TextView>(R.id.pub_me_detail_tv_time).measuredHeight +
                                findViewById<ImageView>(R.id.pub_me_detail_iv_shop).measuredHeight +
                                DensityUtil.dp2px(20F))
                }
                publishSuccess = false
            }
        }
    }

    /**
     * Sets the banner height to the screen width plus 40 dp. On a 1080 px wide screen where 40 dp
     * is 120 px, that gives 1200 px. It then sets up the dot indicator, ties the banner to this
     * activity's lifecycle and creates it from mBannerBean.
     */
    private fun initCarouselView() {
        val params=LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtil.getScreenWidth() + DensityUtil.dp2px(40F))
        findViewById<BannerViewPager<String>>(R.id.banner_view).layoutParams = params
        bannerView = findViewById(R.id.banner_view)
        val data = ArrayList<Any>()
        val listFragmentClass = ArrayList<Class<*>>()
        bannerView
            .setAdapter(ImageAdapter())
            .setIndicatorStyle(0)
            .setIndicatorSlideMode(4)
            .setIndicatorSliderGap(DensityUtil.dp2px(8f))
            .setIndicatorHeight(DensityUtil.dp2px(8f))
            .setIndicatorSliderWidth(DensityUtil.dp2px(8f), DensityUtil.dp2px(8f))
            .setIndicatorMargin(0, DensityUtil.dp2px(10f), 0, 0)
            .setLifecycleRegistry(lifecycle)
        // Each click rebuilds both lists from mBannerBean, with one DragPhotoFragment class per
        // image, so index i of each list refers to the same photo. The viewer opens at the clicked
        // position. The listener returns these same list objects.
        bannerView.setOnPageClickListener { _, position ->
            data.clear()
            listFragmentClass.clear()
            for (path in mBannerBean) {
                data.add(path)
                listFragmentClass.add(DragPhotoFragment::class.java)
            }
            DragViewActivity.startActivity(mContext, position, object : DragViewActivity.OnDataListener {
                override fun init() {}
                override fun getListData(): ArrayList<Any> {
                    return data
                }

                override fun getListFragmentClass(): ArrayList<Class<*>> {
                    return listFragmentClass
                }

                override fun getListView(): ArrayList<View>? {
                    return null
                }

                override fun onPageSelected(position: Int) {}
                override fun onBackPressed(): Boolean {
                    return true
                }
            })
        }
        bannerView.create(mBannerBean)
    }

    /**
     * Unregisters from EventBus, pairing with the register call in initView.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mBannerBean.clear()
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pub_me_detail
    }

    /**
     * Binds each carousel page by loading its image URL into the page's ImageView, with a grey
     * shape as the placeholder.
     */
    private class ImageAdapter: BaseBannerAdapter<String>() {
        override fun bindData(
            holder: com.zhpan.bannerview.BaseViewHolder<String>?,
            data: String,
            position: Int,
            pageSize: Int
        ) {
            holder?.findViewById<ImageView>(R.id.view_pub_banner_iv)?.let {
                GlideUtil(it).loadImage(data, R.drawable.shape_banner_gray_bg)
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_pub_recomm_detail_banner
        }
    }
}
