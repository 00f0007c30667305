/*
 * Shows one published recommendation, with an image banner, title, content, date, a favourite
 * toggle, sharing, a store link and a paged comment list that can be liked, deleted, reported and
 * added to. initView reads postId and slug from the extras, wires the clicks and observers, then
 * loads data through requestData. Each user action shows the spinner and calls the view model, and
 * the matching LiveData observer updates the state or reloads the list with startRefresh.
 * publishSuccess is shared by the send click, the create observer and commentListCallBack, so the
 * screen scrolls to the comments only after a post of its own. EventBus registration in initView
 * is paired with unregistering in onDestroy.
 */
package com.melbelix.fatcoupon.publish

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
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

// me-recommendation detail
class PubRecommendDetailActivity :
    BaseRefreshActivity<PubRecomDetailViewModel, PubCommentBean.DataBean>() {

    /**
     * Post identifier from the extras; every detail, favourite and comment request is keyed by it.
     */
    var postId = ""
    private var slug = ""
    /**
     * Image URLs shared by the banner (handed to create), the detail observer that refills it, and
     * the page-click handler that copies it into the photo viewer.
     */
    private val mBannerBean = arrayListOf<String>()
    /**
     * Assigned in initCarouselView, which initView runs before requestData, so the detail observer
     * can safely call refreshData on it.
     */
    private lateinit var bannerView: BannerViewPager<String>
    /**
     * Favourite state of the post itself, not of a comment; it picks pubLike or pubUnLike and is
     * set from isILike and by the like/unlike observers.
     */
    private var isLike = false
    /**
     * Set true just before a comment is sent. It is cleared either after the scroll is scheduled
     * or when creation returns null, so only the list load that follows a successful post scrolls.
     */
    private var publishSuccess = false
    /**
     * Latest detail payload; null until the first detail response, so share does nothing before
     * then.
     */
    private var detailBean: PubMeDetailBean.DataBean? = null
    private var userId: String? = null

    /**
     * Called on the main thread for every LoginEventBean posted while registered; only the
     * PUB_RECOMMEND status closes the screen, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pubRecommendFinish(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.PUB_RECOMMEND) finish()
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Lets the immersion bar adjust for the keyboard while keeping it hidden on entry; if
        // immersionBar is null the safe calls skip the whole chain.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.pub_recomm_detail_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * Builds the comment adapter over the base class's data list and attaches the like, avatar and
     * long-press handlers.
     */
    override fun createAdapter(): BaseQuickAdapter<PubCommentBean.DataBean, BaseViewHolder> {
        val adapter =
            PubRecommDetailCommentAdapter(data)
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.getItem(position)
            when (view.id) {
                R.id.item_pub_comment_lr_like -> {
                    showLoading()
                    // Only an explicit false sends a like; true, or a null item or flag, goes to
                    // the unlike branch. The observers below stop the spinner or reload the list.
                    if (item?.isLike == false) {
                        viewModel.pubCommentLike(postId, item?.id.toString())
                    } else {
                        viewModel.pubCommentUnLike(postId, item?.id.toString())
                    }
                }
                // Opens the author's profile, passing the comment's user as a Parcelable under
                // "userBean".
                R.id.item_pub_comment_iv_header -> {
                    val bundle = Bundle()
                    bundle.putParcelable("userBean", item?.user)
                    startActivity(PubPersonMainActivity::class.java, bundle)
                }
            }
        }

        adapter.setOnItemLongClickListener { _, _, position ->
            val bean = UserLoginBiz.getInstance().readUserInfo()
            val currentUserId = bean?.data?.id
            val postUserId = adapter.getItem(position)?.user?.id
            // The dialog is told whether the comment's author id equals the logged-in user's id.
            // In Kotlin two nulls also compare equal here.
            val dialog = PubCommentBlockDeleteDialog(postUserId == currentUserId)
            dialog.callBack = { code ->
                if (code == 2) {
                    showLoading()
                    viewModel.pubCommentDelete(
                        this@PubRecommendDetailActivity.postId,
                        adapter.getItem(position)?.id.toString()
                    )
                } else {
                    ToastUtil.showShort("Report successful!")
                }
            }
            dialog.show(supportFragmentManager, "dialog_block_delete")
            false
        }

        return adapter
    }

    /**
     * The detail is fetched only on a refresh with a non-empty postId, so loading a further page
     * requests comments alone. The insertion-ordered map sends page and then size, e.g. page 2
     * with the base page size.
     */
    override fun requestData() {
        if (postId.isNotEmpty() && what == Constant.REFRESH) {
            viewModel.pubDetail(postId, slug)
        }
        val params = LinkedHashMap<String, Any>()
        params.put("page", page)
        params.put("size", pageSize)
        viewModel.pubCommentList(postId, params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Must precede any LoginEventBean post for pubRecommendFinish to receive it.
        EventBus.getDefault().register(this)
        val bean = UserLoginBiz.getInstance().readUserInfo()
        userId = bean?.data?.id
        intent?.extras?.let {
            postId = it.getString("postId").toString()
            slug = it.getString("slug").toString()
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // Collections
        findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect).clickWithTrigger {
            // The spinner is stopped by the pubLikeData or pubUnLikeData observer, whichever
            // answers.
            showLoading()
            if (isLike) {
                viewModel.pubUnLike(postId)
            } else {
                viewModel.pubLike(postId)
            }
        }

        // send a comment
        findViewById<TextView>(R.id.pub_recomm_detail_tv_sennd).clickWithTrigger {
            // Flag goes up before the request so that commentListCallBack scrolls after the reload
            // that a successful create triggers.
            publishSuccess = true
            val content =
                findViewById<EditText>(R.id.pub_recomm_detail_ed_content).text.toString()
            showLoading()
            val bean = PubCreateCommentBean()
            bean.content = content
            viewModel.createComment(postId, bean)
        }

        // share
        findViewById<ImageView>(R.id.pub_recommend_iv_share).clickWithTrigger {
            // Sharing needs a non-empty link; the text is the title, a newline, then the link,
            // offered through the system chooser.
            if (detailBean?.link.isNullOrEmpty().not()) {
                val shareIntent = Intent()
                shareIntent.setAction(Intent.ACTION_SEND)
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    detailBean?.title + '\n' + detailBean?.link
                )
                shareIntent.setType("text/plain")
                startActivity(
                    Intent.createChooser(
                        shareIntent, "Share to"
                    )
                )
            }
        }

        // Click to view store link
        findViewById<ImageView>(R.id.pub_recomm_detail_iv_shop).clickWithTrigger {
            // Opens the product link in the in-app web screen with the post title; before the
            // detail loads both values are null.
            WebDetailActivity.startWeb(
                mContext,
                "webView",
                detailBean?.link,
                "",
                detailBean?.title,
                "",
                "",
                ""
            )
        }

        // Plain assignment replaces every existing paint flag with underline alone.
        findViewById<TextView>(R.id.pub_recomm_detail_tv_price).paintFlags =
            Paint.UNDERLINE_TEXT_FLAG

        // Must run before requestData below, because the detail observer uses bannerView.
        initCarouselView()

        findViewById<EditText>(R.id.pub_recomm_detail_ed_content).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The send button is coloured and enabled only while the input holds at least one
            // character; clearing it greys and disables the button again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s?.toString().isNullOrEmpty().not()) {
                    findViewById<TextView>(R.id.pub_recomm_detail_tv_sennd).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.FFF54E51
                        )
                    )
                    findViewById<TextView>(R.id.pub_recomm_detail_tv_sennd).isEnabled = true

                } else {
                    findViewById<TextView>(R.id.pub_recomm_detail_tv_sennd).setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.FFD2D2D2
                        )
                    )

                    findViewById<TextView>(R.id.pub_recomm_detail_tv_sennd).isEnabled = false
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // First load: the detail and comment responses stop this spinner through their observers.
        showLoading()
        requestData()

        // Like a comment
        viewModel.pubCommentLikeData.observe(this) {
            // A null result means the like failed, so no reload will follow and the spinner is
            // stopped here instead.
            it?.let {
                // refresh the comment list
                startRefresh()
            } ?: kotlin.run { stopLoading() }
        }

        // Unlike a comment
        viewModel.pubCommentUnLikeData.observe(this) {
            // Same handling as the comment like: reload on success, stop the spinner on a null
            // result.
            it?.let {
                // refresh the comment list
                startRefresh()
            } ?: kotlin.run { stopLoading() }
        }

        // Unlike the recommendation
        viewModel.pubUnLikeData.observe(this) {
            // The spinner stops whatever the result; a null result leaves isLike and the icon
            // unchanged.
            stopLoading()
            it?.let {
                isLike = false
                findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect)
                    .setImageResource(R.mipmap.icon_pub_detail_collect_normal)
            }
        }

        // 点赞 推荐记录 详情
        viewModel.pubLikeData.observe(this) { it ->
            stopLoading()
            it?.let {
                isLike = true
                findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect)
                    .setImageResource(R.mipmap.icon_pub_detail_collect_select)
            }
        }

        // Stores the detail and syncs isLike from isILike. Banner images are replaced only when
        // the list is non-empty, so an empty list keeps the previous images.
        viewModel.pubDetailData.observe(this) {
            stopLoading()
            it?.let { detail ->
                detailBean = detail.data
                detail.data?.let {
                    isLike = it.isILike
                    it.images?.let {
                        if (it.isNotEmpty()) {
                            mBannerBean.clear()
                            mBannerBean.addAll(it)
                            bannerView.refreshData(mBannerBean)
                        }
                    }
                    // title
                    findViewById<TextView>(R.id.pub_recomm_detail_tv_title).text = it.title
                    // content
                    findViewById<TextView>(R.id.pub_recomm_detail_tv_content).text = it.content
                    // A stamp in the form yyyy-MM-dd'T'HH:mm:ss'Z' is shown as yyyy-MM-dd only,
                    // its day part; a null or empty createdAt leaves the time view untouched.
                    it.createdAt?.let {
                        if (it.isNotEmpty())
                            findViewById<TextView>(R.id.pub_recomm_detail_tv_time).setText(
                                StringUtils.transformationTime(
                                    it,
                                    "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd"
                                )
                            )
                    }

                    if (isLike) {
                        findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect)
                            .setImageResource(R.mipmap.icon_pub_detail_collect_select)
                    } else {
                        findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect)
                            .setImageResource(R.mipmap.icon_pub_detail_collect_normal)
                    }
                    // The favourite icon is made visible here, once its state is known from the
                    // detail.
                    findViewById<ImageView>(R.id.pub_recomm_detail_iv_collect).visibility = View.VISIBLE
                }
            }
        }
        // 创建Comment 创建
        viewModel.pubCreateCommentData.observe(this) {
            // A null result clears publishSuccess, so a later list load from paging or refreshing
            // does not jump to the comments.
            stopLoading()
            it?.let {
                // 更新Comment 列表数据
                startRefresh()

            } ?: kotlin.run {
                publishSuccess = false
            }
        }

        //删除 Comment
        viewModel.pubDeleteCommentData.observe(this) {
            // Only a successful delete reloads the list; the spinner stops in both cases.
            stopLoading()
            it?.let {
                // 更新Comment 列表数据
                startRefresh()
            }
        }

        // Runs whenever the view model invokes it. The scroll is posted so it happens after
        // layout, to the sum of the measured heights above the list plus 20dp. Example:
        // 1200+60+40+300+40+120 px plus 60 px for 20dp at density 3 gives y = 1820.
        viewModel.commentListCallBack = {
            if (publishSuccess) {
                // scroll down to the comment list
                findViewById<NestedScrollView>(R.id.pub_recomm_detail_sv).post {
                    findViewById<NestedScrollView>(R.id.pub_recomm_detail_sv)
                        .scrollTo(
                            0,
                            findViewById<BannerViewPager<String>>(R.id.banner_view).measuredHeight + findViewById<TextView>(
                                R.id.pub_recomm_detail_tv_title
                            ).measuredHeight +
                                    findViewById<ImageView>(R.id.pub_recomm_detail_iv_hot).measuredHeight +
                                    findViewById<TextView>(R.id.pub_recomm_detail_tv_content).measuredHeight +
                                    findViewById<TextView>(R.id.pub_recomm_detail_tv_time).measuredHeight +
                                    findViewById<ImageView>(R.id.pub_recomm_detail_iv_shop).measuredHeight + DensityUtil.dp2px(
                                20f
                            )
                        )
                }
                // Cleared at once even though the posted scroll runs later, so a second callback
                // before then does not scroll again.
                publishSuccess = false
            }
        }
    }

    /**
     * Configures the banner once; the images arrive later through refreshData in the detail
     * observer.
     */
    private fun initCarouselView() {
        // Banner height is the screen width plus 40dp, e.g. 1080 px + 120 px = 1200 px at density
        // 3, with full width.
        findViewById<BannerViewPager<String>>(R.id.banner_view).layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                SystemUtil.getScreenWidth() + DensityUtil.dp2px(40f)
            )
        bannerView = findViewById(R.id.banner_view)
        // Reused on every page click. They are cleared and rebuilt from mBannerBean, one
        // DragPhotoFragment class per image, so the viewer always gets the current images in
        // matching order.
        val bigList = arrayListOf<Any>()
        val fragments = arrayListOf<Class<*>>()
        bannerView.setAdapter(ImageAdapter())
            .setLifecycleRegistry(lifecycle)
            .setIndicatorStyle(0)
            .setIndicatorSlideMode(4)
            .setIndicatorSliderGap(DensityUtil.dp2px(8f))
            .setIndicatorHeight(DensityUtil.dp2px(8f))
            .setIndicatorSliderWidth(DensityUtil.dp2px(8f), DensityUtil.dp2px(8f))
            .setIndicatorMargin(0, DensityUtil.dp2px(10f), 0, 0)
            .setOnPageClickListener { view: View?, position: Int ->
                bigList.clear()
                fragments.clear()
                mBannerBean.forEach {
                    bigList.add(it)
                    fragments.add(DragPhotoFragment::class.java)
                }

                // Opens the full-screen viewer at the tapped position; the listener hands back the
                // same two lists just rebuilt.
                DragViewActivity.startActivity(mContext, position, object :
                    DragViewActivity.OnDataListener {
                    override fun init() {
                    }

                    override fun onBackPressed(): Boolean {
                        return true
                    }

                    override fun getListData(): ArrayList<Any> {
                        return bigList
                    }

                    override fun getListFragmentClass(): ArrayList<Class<*>> {
                        return fragments
                    }

                    override fun getListView(): ArrayList<View>? {
                        return null
                    }

                    override fun onPageSelected(position: Int) {
                    }

                })
            }.create(mBannerBean)
    }

    /**
     * Unregisters the EventBus subscription made in initView and empties the shared image list
     * before the base teardown.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mBannerBean.clear()
        super.onDestroy()
    }

    /**
     * Banner page adapter: each page inflates the banner item layout and loads its URL into the
     * image view, with the gray shape as placeholder. A null holder or missing view skips loading.
     */
    private class ImageAdapter : BaseBannerAdapter<String>() {
        override fun bindData(
            holder: com.zhpan.bannerview.BaseViewHolder<String>?,
            data: String?,
            position: Int,
            pageSize: Int
        ) {
            val imageView = holder?.findViewById<ImageView>(R.id.view_pub_banner_iv)
            imageView?.let { it ->
                GlideUtil(it)
                    .loadImage(data, R.drawable.shape_banner_gray_bg)
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.view_pub_recomm_detail_banner
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_pub_recomm_detail
    }
}
