/*
 * Shows one product's detail screen: a square hero image, prices, store information, three
 * collapsible sections (description, shipping, reviews), and a two-column grid of other items that
 * the refresh base class loads. initView reads productId from the intent extras, wires every
 * listener, then calls requestData. requestData asks the view model for the product, the store
 * items and review page 1. LiveData observers then fill the views and update the local flags.
 * Favorite and price-alert toggles keep a local boolean that picks the request to send, and only
 * the matching response observer flips it. Reviews are paged with pageNum/pageSizes, and switching
 * a vote chains two requests through previousNext and switchCid.
 */
package com.melbelix.fatcoupon.home

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.ReviewAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.bean.ProductsCommentsBean
import com.melbelix.fatcoupon.home.dialog.DealCommentReportDialog
import com.melbelix.fatcoupon.home.pop.PriceAlertPop
import com.melbelix.fatcoupon.home.pop.SingleCouponPop
import com.melbelix.fatcoupon.home.viewmodel.SingleItemDetailViewModel
import com.melbelix.fatcoupon.me.IntegralActivity
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.melbelix.fatcoupon.widget.StarRatingView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.extend.loadUrl
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.LogUtil
import com.sysavik.mudule_base.utils.RegixUtil
import com.sysavik.mudule_base.utils.SystemUtil
import com.sysavik.mudule_base.widget.SpaceDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SingleItemDetailActivity : BaseRefreshActivity<SingleItemDetailViewModel, HotPicksBean.DataBean>() {

    /**
     * Each of these three flags records whether its section is expanded. Opening any section calls
     * the hidden helpers of the other two, so at most one is open at a time.
     */
    private var isDes: Boolean = false
    private var isReviews: Boolean = false
    private var isShipping: Boolean = false
    /**
     * Read from the "productId" intent extra in initView. Every product, review and vote request
     * is wrapped in productId?.let, so all of them are skipped while it is null.
     */
    private var productId: String? = null

    /**
     * Holds the product from the last productsData response. The coupon, get, share, favorite,
     * price-alert and store handlers all read it, so before the first response they work with
     * null. It is cleared in onDestroy.
     */
    private var hotPicksBean: HotPicksBean.DataBean? = null

    /**
     * Only drives the arrow icon of the price-history row. It starts true, and each tap flips the
     * flag and swaps the up/down icon.
     */
    private var isPriceChat: Boolean = true

    /**
     * One-based review page. Previous stops at 1, next stops at the total shown in
     * single_detail_tv_total, and the list observer pulls it back down when the server reports
     * fewer pages.
     */
    private var pageNum = 1
    /**
     * Sent as "pageSize" with every review-list request.
     */
    private var pageSizes = 5
    /**
     * Set after the first product response, so later requestData calls skip re-fetching product
     * info and only reload store items and reviews.
     */
    private var isProductInfo: Boolean = false
    // set when a vote is switched: after the old vote is removed, the opposite vote is sent
    private var previousNext: Boolean = false
    // Id of the review whose vote is being switched, used for the follow-up request.
    private var switchCid: String? = null
    /**
     * Id of the review last tapped in the review list. A vote switch copies it to switchCid for
     * the follow-up request.
     */
    private var cid: String? = null
    /**
     * Mirrors the favorite state. It is initialised from item.isFavorite, picks favorite vs
     * unfavorite on tap, and is changed afterwards only by the two favorite observers.
     */
    private var isSelect: Boolean = false
    /**
     * Mirrors the price-tracking state. It is initialised from item.isTracked, picks track vs
     * untrack on tap, and is flipped only by the track/untrack observers.
     */
    private var priceAlert: Boolean = false
    /**
     * Created in initReviewList, which initView runs before requestData and before the comment
     * observers are registered.
     */
    lateinit var reviewAdapter: ReviewAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_single_item_detail
    }

    /**
     * Pairs with the EventBus registration in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        hotPicksBean = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. After a login event it refreshes the user name shown beside
     * the review input; other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshStore(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.LOG_IN) {
            reviewLoginName()
        }
    }

    /**
     * Keeps the soft keyboard hidden when the screen opens, while still letting the bar adjust for
     * the keyboard later. Nothing happens if immersionBar is null.
     */
    override fun initStatusBar(){
        super.initStatusBar()
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    /**
     * Grid of other items filled by the refresh base class: two columns with 12dp spacing.
     */
    override fun initRefreshView(): RecyclerView {
        val refreshView = findViewById<RecyclerView>(R.id.single_detail_rv)
        refreshView!!.apply {
            val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(12f))
            layoutManager = GridLayoutManager(mContext, 2)
            addItemDecoration(spaceDecoration)
        }
        return refreshView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
    }

    /**
     * Tapping an item opens a fresh detail screen for that item's id and finishes this one. Moving
     * between items therefore replaces the screen instead of stacking them.
     */
    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        val adapter = HotPicksAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val bundle = Bundle()
            bundle.putString("productId", bean?.id)
            startActivity(SingleItemDetailActivity::class.java, bundle)
            this.finish()
        }
        return adapter
    }

    /**
     * Shows the loading state; the observers stop it. Product info is fetched only until the first
     * response arrives. Store items are reloaded on every call, and reviews restart at page 1.
     */
    override fun requestData() {
        showLoading()
        if (!isProductInfo) {
            productId?.let {
                viewModel.getProductsInfo(it)
            }
        }
        viewModel.getStoreItem()
        pageNum = 1
        requestCommentList()
    }

    /**
     * Order matters here: productId must be read from the extras before requestData runs.
     * reviewLoginName runs first so a logged-in user's name is shown at once.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        EventBus.getDefault().register(this)
        reviewLoginName()
        // Makes the hero image square: width fills the parent, and height equals the screen width.
        findViewById<ImageView>(R.id.single_detail_iv_big).layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            SystemUtil.getScreenWidth())
        // The item grid is filled by a single request, so load-more is turned off.
        mRefreshLayout?.setEnableLoadMore(false)
        intent.extras?.apply {
            productId = getString("productId")
        }
        findViewById<ImageView>(R.id.id_image_back2).clickWithTrigger {
            finish()
        }
        // Fades the top toolbar from transparent to white while the page scrolls past the hero
        // image, then swaps in the second back button and shows the title.
        findViewById<NestedScrollView>(R.id.single_detail_sv).setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Fade distance in pixels: image height minus toolbar height, plus price and title
                // heights. Example: 1080 - 150 + 50 + 100 = 1080. If this is zero or less, the
                // range 1..height is empty and any downward scroll goes straight to the final
                // branch.
                val height = findViewById<ImageView>(R.id.single_detail_iv_big).measuredHeight-
                        findViewById<LinearLayout>(R.id.single_detail_lr_toolbar).measuredHeight+
                        findViewById<TextView>(R.id.item_tv_fc_price).measuredHeight+
                        findViewById<TextView>(R.id.single_detail_tv_title).measuredHeight

                // Three states: at the top the toolbar is fully transparent; inside the fade range
                // its alpha grows with scrollY; beyond the range it is opaque white with the title
                // and the second back button shown.
                if (scrollY <= 0) {
                    findViewById<TextView>(R.id.home_brand_tv_title).visibility = View.INVISIBLE
                    findViewById<LinearLayout>(R.id.single_detail_lr_toolbar).setBackgroundColor(Color.argb(0, 227, 29, 26))
                    findViewById<ImageView>(R.id.id_image_back).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.id_image_back2).visibility = View.GONE
                } else if (scrollY in 1..height) {
                    findViewById<TextView>(R.id.home_brand_tv_title).visibility = View.INVISIBLE
                    // Example: height 1080, scrollY 540 gives scale 0.5 and alpha (255 *
                    // 0.5).toInt() = 127, a half-transparent white.
                    val scale = (scrollY.toFloat() / height)
                    val alpha = (255 * scale).toInt()
                    findViewById<LinearLayout>(R.id.single_detail_lr_toolbar).setBackgroundColor(Color.argb(alpha, 255, 255, 255))
                    findViewById<ImageView>(R.id.id_image_back).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.id_image_back2).visibility = View.GONE
                } else {
                    findViewById<TextView>(R.id.home_brand_tv_title).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.single_detail_lr_toolbar).setBackgroundColor(Color.argb(255, 255, 255, 255))
                    findViewById<ImageView>(R.id.id_image_back).visibility = View.GONE
                    findViewById<ImageView>(R.id.id_image_back2).visibility = View.VISIBLE
                }
            }
        })

        // While the keyboard is up, the review box grows to 180dp, the bottom bar and divider are
        // hidden, and the submit button and length hint appear. When it hides, the bar returns,
        // but the box shrinks back only if nothing was typed, so a draft keeps its large box.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {

            override fun keyBoardShow(height: Int) {
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(180f))
                lp.marginStart = DensityUtil.dp2px(48f)
                lp.marginEnd = DensityUtil.dp2px(12f)
                findViewById<LinearLayout>(R.id.single_detail_lr_reviews_input).layoutParams = lp
                findViewById<LinearLayout>(R.id.single_detail_lr_bottom).visibility = View.GONE
                findViewById<View>(R.id.single_detail_line).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_reviews_sm).visibility = View.VISIBLE
                findViewById<EditText>(R.id.single_detail_ed_reviews_input).hint = "Review text must be at least 10 characters, 400 limited."
            }

            override fun keyBoardHide(height: Int) {
                findViewById<LinearLayout>(R.id.single_detail_lr_bottom).visibility = View.VISIBLE
                findViewById<View>(R.id.single_detail_line).visibility = View.VISIBLE
                val text: String = findViewById<EditText>(R.id.single_detail_ed_reviews_input).text.toString()
                if (text.isEmpty()) {
                    defaultReviewStatus()
                }
            }
        })

        // Enables and recolours the submit button only when the trimmed text has at least 10
        // characters. Example: "  abc  " trims to 3 characters and leaves it disabled.
        findViewById<EditText>(R.id.single_detail_ed_reviews_input).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val review: String = s.toString().trim()
                if (review.isNotEmpty() && review.length >= 10) {
                    findViewById<TextView>(R.id.single_detail_tv_reviews_sm).isEnabled = true
                    findViewById<TextView>(R.id.single_detail_tv_reviews_sm).setTextColor(ContextCompat.getColor(mContext!!, R.color.FFF54E51))
                } else {
                    findViewById<TextView>(R.id.single_detail_tv_reviews_sm).isEnabled = false
                    findViewById<TextView>(R.id.single_detail_tv_reviews_sm).setTextColor(ContextCompat.getColor(mContext!!, R.color.FF969899))
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        // When the input has text to scroll, this stops its parents from stealing the touch so the
        // text scrolls instead of the page. The block is lifted again on ACTION_UP. Returning
        // false lets the EditText handle the event as usual.
        findViewById<EditText>(R.id.single_detail_ed_reviews_input).setOnTouchListener(View.OnTouchListener { v, event ->
            val editText: EditText = findViewById(R.id.single_detail_ed_reviews_input)
            if (editText.canScrollVertically(-1) || editText.canScrollVertically(1)) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        })

        // Requires login. The text is sent as typed, untrimmed, and the result arrives in the
        // commentsData observer.
        findViewById<TextView>(R.id.single_detail_tv_reviews_sm).clickWithTrigger {
            val biz = UserLoginBiz.instance
            if (!biz.detectUserLoginStatus()) {
                signInDialog()
                return@clickWithTrigger
            }
            val reviewContent = findViewById<EditText>(R.id.single_detail_ed_reviews_input).text.toString()
            productId?.let {
                showLoading()
                viewModel.productsComments(it, reviewContent)
            }
        }

        // Only the arrow icon and isPriceChat change here.
        findViewById<LinearLayout>(R.id.single_detail_lr_price).setOnClickListener {
            if (!isPriceChat) {
                findViewById<ImageView>(R.id.single_detail_iv_price_history).setImageResource(R.mipmap.icon_gray_up)
                isPriceChat = true
            } else {
                findViewById<ImageView>(R.id.single_detail_iv_price_history).setImageResource(R.mipmap.icon_gray_down)
                isPriceChat = false
            }
        }

        // Opening reviews shows the pager only when the total stored in single_detail_tv_total is
        // above 1. The local totalPages here is that total as text.
        findViewById<LinearLayout>(R.id.single_detail_lr_reviews).setOnClickListener {
            if (!isReviews) {
                findViewById<LinearLayout>(R.id.single_detail_lr_reviews_input).visibility = View.VISIBLE
                val totalPages: String = findViewById<TextView>(R.id.single_detail_tv_total).text.toString()
                // The total is empty until the first review response, so the pager stays hidden.
                // The observer writes it only from an Int, so toInt parses it.
                if (totalPages.isNotEmpty()) {
                    if (totalPages.toInt() > 1) {
                        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_page).visibility = View.VISIBLE
                        findViewById<View>(R.id.single_detail_line_reviews).visibility = View.VISIBLE
                    }
                }
                findViewById<RecyclerView>(R.id.single_detail_rv_reviews).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.single_detail_iv_reviews).setImageResource(R.mipmap.icon_gray_up)
                isReviews = true
                desHidden()
                shippingHidden()
            } else {
                reviewsHidden()
            }
        }

        // If the description text is empty, an empty-state view is shown in its place.
        findViewById<LinearLayout>(R.id.single_detail_lr_des).setOnClickListener {
            if (!isDes) {
                findViewById<TextView>(R.id.single_detail_tv_des).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.single_detail_iv_des).setImageResource(R.mipmap.icon_gray_up)
                isDes = true
                reviewsHidden()
                shippingHidden()
                val text: String = findViewById<TextView>(R.id.single_detail_tv_des).text.toString()
                if (text.isEmpty()) {
                    findViewById<LinearLayout>(R.id.single_detail_lr_des_empty).visibility = View.VISIBLE
                }
            } else {
                desHidden()
            }
        }

        // Mirrors the description toggle: the empty-state view appears when there is no shipping
        // text, and the other two sections are closed.
        findViewById<LinearLayout>(R.id.single_detail_lr_shipping).setOnClickListener {
            if (!isShipping) {
                findViewById<TextView>(R.id.single_detail_tv_shipping).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.single_detail_iv_shipping).setImageResource(R.mipmap.icon_gray_up)
                isShipping = true
                val text: String = findViewById<TextView>(R.id.single_detail_tv_shipping).text.toString()
                if (text.isEmpty()) {
                    findViewById<LinearLayout>(R.id.single_detail_lr_shipping_empty).visibility = View.VISIBLE
                }
                desHidden()
                reviewsHidden()
            } else {
                shippingHidden()
            }
        }

        // Logged-in users go to IntegralActivity; everyone else gets the sign-in dialog.
        findViewById<ImageView>(R.id.single_detail_iv_redeem).clickWithTrigger {
            val biz = UserLoginBiz.instance
            if (!biz.detectUserLoginStatus()) {
                signInDialog()
            } else {
                startActivity(IntegralActivity::class.java)
            }
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The popup appears only when the product and its store couponCount are loaded. It
        // receives the raw count, not the value capped at 20 that the label shows.
        findViewById<TextView>(R.id.single_detail_tv_coupon).clickWithTrigger {
            val singleCouponPop = hotPicksBean?.store?.couponCount?.let {
                SingleCouponPop(mContext!!, it)
            }
            singleCouponPop?.showAsDropDown(findViewById(R.id.single_detail_tv_coupon))
        }

        // Rate choice matches the productsData observer: rate when isDisableFirstOrderBonus is
        // true, otherwise originalRate, and "" when there is no commissionRate or the chosen rate
        // is null. The store's open mode, the product url, and the store id and name go to
        // WebDetailActivity with two empty strings.
        findViewById<TextView>(R.id.single_detail_tv_get).clickWithTrigger {
            var newRate = ""
            if (hotPicksBean?.commissionRate != null) {

                val openRate = if (hotPicksBean?.commissionRate?.isDisableFirstOrderBonus == true) {
                    hotPicksBean?.commissionRate?.rate
                } else {
                    hotPicksBean?.commissionRate?.originalRate
                }
                newRate = openRate ?: ""
            }
            WebDetailActivity.startWeb(mContext!!,
                    hotPicksBean?.store?.appOpenMode,
                    hotPicksBean?.url,
                    hotPicksBean?.store?.id,
                    hotPicksBean?.store?.name,
                    "",
                    "",
                    newRate)
        }

        // Shares the product title plus a store listing link built from this app's package name,
        // through the system chooser.
        findViewById<ImageView>(R.id.single_detail_iv_share).clickWithTrigger {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, "${hotPicksBean?.title}\nhttps://play.google.com/store/apps/details?id=${this.packageName}")
            shareIntent.type = "text/plain"
            startActivity(Intent.createChooser(shareIntent, "Share to"))
        }

        // Requires login. isSelect decides which request is sent, and the favorite observers
        // update the icon and flag.
        findViewById<ImageView>(R.id.single_detail_iv_collection).setOnClickListener {
            val biz = UserLoginBiz.instance
            if (!biz.detectUserLoginStatus()) {
                signInDialog()
                return@setOnClickListener
            }
            showLoading()
            if (!isSelect) {
                hotPicksBean?.id?.let { it -> viewModel.getStoreFavorite(it) }
            } else {
                hotPicksBean?.id?.let { it -> viewModel.getStoreUnFavorite(it) }
            }
        }

        findViewById<TextView>(R.id.single_detail_iv_price_tip).clickWithTrigger {
            val priceAlertPop = PriceAlertPop(mContext!!,"Get notified when the price drops.")
            // Drops the hint popup below the tip, shifted right by the tip's width minus 25dp and
            // up by 15dp.
            priceAlertPop.showAsDropDown(findViewById(R.id.single_detail_iv_price_tip),findViewById<TextView>(R.id.single_detail_iv_price_tip).measuredWidth-DensityUtil.dp2px(25f), -DensityUtil.dp2px(15f))
        }

        // Same pattern as the favorite toggle, but it uses priceAlert with the track and untrack
        // requests.
        findViewById<ImageView>(R.id.single_detail_iv_price).setOnClickListener {
            val biz = UserLoginBiz.instance
            if (!biz.detectUserLoginStatus()) {
                signInDialog()
                return@setOnClickListener
            }
            showLoading()
            if (!priceAlert) {
                hotPicksBean?.id?.let { it -> viewModel.getProductsTrack(it) }
            } else {
                hotPicksBean?.id?.let { it -> viewModel.getProductsUnTrack(it) }
            }
        }

        // Opens the store page with the store id. Taps are ignored while the store domain is null;
        // url serves only as that check.
        findViewById<RCImageView>(R.id.single_detail_iv_store).clickWithTrigger {
            val url: String = hotPicksBean?.store?.domain ?: return@clickWithTrigger
            val bundle = Bundle()
            bundle.putString("storeId", hotPicksBean?.store?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }

        // Same behaviour as tapping the store image.
        findViewById<TextView>(R.id.single_detail_tv_store_name).clickWithTrigger {
            val url: String = hotPicksBean?.store?.domain ?: return@clickWithTrigger
            val bundle = Bundle()
            bundle.putString("storeId", hotPicksBean?.store?.id)
            startActivity(HomeBrandActivity::class.java, bundle)
        }

        findViewById<ImageView>(R.id.single_detail_tv_previous).clickWithTrigger {
            // Page 1 is the lower bound; there is no request from page 1.
            if (pageNum == 1) return@clickWithTrigger
            pageNum--
            showLoading()
            requestCommentList()
        }

        findViewById<ImageView>(R.id.single_detail_tv_next).clickWithTrigger {
            val pageNumSum: String = findViewById<TextView>(R.id.single_detail_tv_total).text.toString()
            // Next is blocked unless the current page is below the total. Example: on page 3 of
            // "3" nothing is sent.
            if (pageNum < (pageNumSum.toIntOrNull() ?: 0)) {
                pageNum++
                showLoading()
                requestCommentList()
            }

        }

        // Browsing is reported only for logged-in users. The observer below shows a points toast
        // when the returned progress is strictly between 0 and limit. Example: progress 2, limit 5
        // shows "+point".
        if (UserLoginBiz.instance.detectUserLoginStatus()) {
            productId?.let { viewModel.browseProducts(it) }
        }
        // The review adapter must exist before requestData, whose comment response calls
        // reviewAdapter.setNewData.
        initReviewList()
        requestData()
        viewModel.browseProductsData.observe(this, {
            it?.data?.let { data ->
                if (data.progress > 0 && data.progress < data.limit) {
                    ToastUtil.showPoint("+${data.point}")
                }
            }
        })
        // A non-null response flips the flag and the switch icon; a null response only stops
        // loading and leaves the state unchanged.
        viewModel.productsTrackData.observe(this, {
            stopLoading()
            it?.let {
                priceAlert = true
                findViewById<ImageView>(R.id.single_detail_iv_price).setImageResource(R.mipmap.switch_on_detail)
            }
        })
        viewModel.unProductsTrackData.observe(this, {
            stopLoading()
            it?.let {
                priceAlert = false
                findViewById<ImageView>(R.id.single_detail_iv_price).setImageResource(R.mipmap.switch_off_detail)
            }
        })
        // Same pattern for favorites: only a non-null response changes isSelect and the heart
        // icon.
        viewModel.favoriteStoreData.observe(this, {
            stopLoading()
            it?.let {
                isSelect = true
                findViewById<ImageView>(R.id.single_detail_iv_collection).setImageResource(R.mipmap.icon_wish_select)
            }
        })
        viewModel.unfavoriteStoreData.observe(this, {
            stopLoading()
            it?.let {
                isSelect = false
                findViewById<ImageView>(R.id.single_detail_iv_collection).setImageResource(R.mipmap.icon_wish_normal)
            }
        })
        // Fills the whole page from the product response and marks isProductInfo so later
        // refreshes skip this request.
        viewModel.productsData.observe(this, {
            it?.let { it ->
                isProductInfo = true
                hotPicksBean = it.data
                LogUtil.eSuper("storeId==" + hotPicksBean?.store?.id)
                // The commission label is shown only when the chosen rate (rate or originalRate,
                // by isDisableFirstOrderBonus) is non-empty; otherwise it is hidden.
                if (hotPicksBean?.commissionRate != null) {
                    val openRate = if (hotPicksBean?.commissionRate?.isDisableFirstOrderBonus == true) {
                        hotPicksBean?.commissionRate?.rate
                    } else {
                        hotPicksBean?.commissionRate?.originalRate
                    }
                    if (!openRate.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.item_tv_fc_price).text = openRate
                    }else{
                        findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.GONE
                    }
                }else{
                    findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.GONE
                }
                findViewById<TextView>(R.id.single_detail_tv_des).text = hotPicksBean?.description
                findViewById<TextView>(R.id.home_brand_tv_title).text = hotPicksBean?.title
                findViewById<TextView>(R.id.single_detail_tv_shipping).text = hotPicksBean?.shippngInfo
                // The rating row is shown only for a non-empty review count other than "0".
                // Nothing here hides it again.
                hotPicksBean?.reviewCount?.let { reviewCount ->
                    if (reviewCount.isNotEmpty() && reviewCount != "0") {
                        findViewById<LinearLayout>(R.id.single_detail_lr_rate).visibility = View.VISIBLE
                    }
                }
                // The same rounded rating string fills the text and, as a Float, the star view.
                findViewById<TextView>(R.id.single_detail_tv_rate).text = RegixUtil.roundOne(hotPicksBean?.rating)
                findViewById<StarRatingView>(R.id.single_detail_srv).setRate(RegixUtil.roundOne(hotPicksBean?.rating).toFloat())
                findViewById<TextView>(R.id.single_detail_tv_sum_rate).text = "${hotPicksBean?.reviewCount} Ratings"

                hotPicksBean?.let { item ->
                    isSelect = item.isFavorite
                    findViewById<RCImageView>(R.id.single_detail_iv_store).loadUrl(
                            item.store.image,
                            R.drawable.shape_image_gray_bg
                    )

                    if (isSelect) {
                        findViewById<ImageView>(R.id.single_detail_iv_collection).setImageResource(R.mipmap.icon_wish_select)
                    } else {
                        findViewById<ImageView>(R.id.single_detail_iv_collection).setImageResource(R.mipmap.icon_wish_normal)
                    }

                    priceAlert = item.isTracked
                    if (priceAlert) {
                        findViewById<ImageView>(R.id.single_detail_iv_price).setImageResource(R.mipmap.switch_on_detail)
                    } else {
                        findViewById<ImageView>(R.id.single_detail_iv_price).setImageResource(R.mipmap.switch_off_detail)
                    }

                    // The hero image falls back to the store image; when both are empty the
                    // current image is left as is.
                    if (!item.image.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.single_detail_iv_big).loadUrl(
                                item.image,
                                R.drawable.shape_image_gray_bg
                        )
                    } else if (!item.store?.image.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.single_detail_iv_big).loadUrl(
                                item.store?.image!!,
                                R.drawable.shape_image_gray_bg
                        )
                    }
                    if (!item.store?.name.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.single_detail_tv_store_name).text = item.store!!.name
                    }
                    // The coupon label is capped at 20. Example: "35" becomes "20", "7" stays "7",
                    // and null or empty becomes "0".
                    val couponCount: String
                    if (!item.store?.couponCount.isNullOrEmpty()) {
                        couponCount = if (item.store!!.couponCount!!.toInt() > 20) {
                            "20"
                        } else {
                            item.store!!.couponCount!!
                        }
                    } else {
                        couponCount = "0"
                    }

                    findViewById<TextView>(R.id.single_detail_tv_coupon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.single_detail_tv_coupon).text = couponCount
                    findViewById<TextView>(R.id.single_detail_tv_coupon_tip).text = "($couponCount) active promo codes will be automatically tested and applied at checkout."

                    if (!item.store?.tip.isNullOrEmpty()) {
                        findViewById<LinearLayout>(R.id.single_detail_lr_tip).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.single_detail_tv_tip).text = item.store?.tip
                    }
                    if (!item.updatedAt.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.single_detail_tv_desc).text = StringUtils.friendly_time(item.updatedAt)
                    }
                    findViewById<TextView>(R.id.single_detail_tv_title).text = item.title


                    findViewById<TextView>(R.id.single_detail_tv_old_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG//设置中划线


                    // The currency symbol is shown first; showDifferentPrice2 hides it again for a
                    // zero deal price.
                    findViewById<TextView>(R.id.single_detail_tv_symbol).visibility = View.VISIBLE
                    // A non-empty, non-zero coupon price selects showDifferentPrice; otherwise
                    // showDifferentPrice2 runs with the coupon row hidden first. Example: "0" or
                    // "0.00" parses to 0.0 and takes the second path.
                    if (!item.fatCouponPrice.isNullOrEmpty() && item.fatCouponPrice?.toDouble() != 0.0) {
                        val fatPrice = RegixUtil.roundTwo2(item.fatCouponPrice)
                        findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = fatPrice
                        findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                        showDifferentPrice(item)
                    } else {
                        findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.GONE
                        showDifferentPrice2(item)
                    }
                }

            }
        })
        // When the base class invokes it, the store-items header and its divider are shown only if
        // the grid adapter holds items.
        callBack = {
            if (mAdapter.itemCount != 0) {
                findViewById<TextView>(R.id.single_detail_tv_store_tip).visibility = View.VISIBLE
                findViewById<View>(R.id.single_detail_liner_store_tip).visibility = View.VISIBLE
            }
        }
        // If the requested page is past the server's total, pageNum is pulled back and the list is
        // requested again before any view is updated. Example: on page 3, a delete leaves 2 pages,
        // so page 2 is fetched. A total of 0 skips the clamp.
        viewModel.commentsListData.observe(this, {
            stopLoading()
            it?.let { it ->
                if (it.totalPages > 0 && pageNum > it.totalPages) {
                    pageNum = it.totalPages
                    showLoading()
                    requestCommentList()
                    return@let
                }
                // These two texts are what the next button and the reviews toggle read back as the
                // current page and the total.
                findViewById<TextView>(R.id.single_detail_tv_page).text = pageNum.toString()
                findViewById<TextView>(R.id.single_detail_tv_total).text = it.totalPages.toString()
                reviewAdapter.setNewData(it.data)
                // Pager visibility is updated only while reviews are open. When they are closed,
                // reviewsHidden keeps it hidden, and opening them recomputes it from the stored
                // total.
                if (isReviews) {
                    if (it.totalPages > 1) {
                        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_page).visibility = View.VISIBLE
                        findViewById<View>(R.id.single_detail_line_reviews).visibility = View.VISIBLE
                    } else {
                        findViewById<View>(R.id.single_detail_line_reviews).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_page).visibility = View.GONE
                    }
                }
            }
        })
        // After a posted review, the keyboard is closed, the box is cleared and collapsed, and the
        // current page reloads; the list observer then stops loading. A null response only stops
        // loading.
        viewModel.commentsData.observe(this, {
            it?.let {
                hideSoftKeyBoard()
                findViewById<EditText>(R.id.single_detail_ed_reviews_input).setText("")
                defaultReviewStatus()
                requestCommentList()
            } ?: stopLoading()
        })
        // Every vote and delete observer reloads the current page on success and only stops
        // loading on a null response.
        viewModel.productsUpvoteData.observe(this, {
            it?.let {
                requestCommentList()
            } ?: stopLoading()
        })
        viewModel.productsUnupvoteData.observe(this, {
            // Second step of a vote switch: once the upvote has been removed, a downvote is sent
            // for switchCid. This runs whether or not the removal returned data, and the flag is
            // cleared so it happens once.
            if(previousNext){
                productId?.let {  viewModel.productsDownvote(it, switchCid!!)}
                previousNext = false
            }
            it?.let {
                requestCommentList()
            } ?: stopLoading()
        })
        viewModel.productsDownvoteData.observe(this, {
            it?.let {
                requestCommentList()
            } ?: stopLoading()
        })
        viewModel.productsUnDownvoteData.observe(this, {
            // Mirror of the step above: after the downvote is removed, an upvote is sent for
            // switchCid.
            if(previousNext){
                productId?.let { viewModel.productsUpvote(it, switchCid!!) }
                previousNext = false
            }
            it?.let {
                requestCommentList()
            } ?: stopLoading()
        })
        viewModel.productsCommentDeleteData.observe(this, {
            it?.let {
                requestCommentList()
            } ?: stopLoading()
        })
    }

    /**
     * Shows the user's name, or the email when the name is empty. When logged out, the label is
     * left unchanged.
     */
    private fun reviewLoginName() {
        val biz = UserLoginBiz.instance
        if (biz.detectUserLoginStatus()) {
            val userInfo = biz.readUserInfo()?.data
            if (userInfo?.name?.isNotEmpty() == true) {
                findViewById<TextView>(R.id.single_detail_tv_name).text = userInfo.name
            } else {
                findViewById<TextView>(R.id.single_detail_tv_name).text = userInfo?.email
            }
        }
    }

    /**
     * Collapsed review box: 64dp high with the same margins as the expanded one, with the submit
     * button hidden and the short hint restored.
     */
    private fun defaultReviewStatus() {
        val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(64f))
        lp.marginStart = DensityUtil.dp2px(48f)
        lp.marginEnd = DensityUtil.dp2px(12f)
        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_input).layoutParams = lp
        findViewById<TextView>(R.id.single_detail_tv_reviews_sm).visibility = View.GONE
        findViewById<EditText>(R.id.single_detail_ed_reviews_input).hint = "Write a review"
    }

    /**
     * Builds the page query from pageNum and pageSizes. No request is made when productId is null.
     */
    private fun requestCommentList() {
        val maps = mutableMapOf<String, Any>()
        maps["pageNum"] = pageNum
        maps["pageSize"] = pageSizes
        productId?.let { viewModel.productsCommentsList(it, maps) }
    }

    /**
     * Each hidden helper collapses its section, restores the down arrow and clears its flag. The
     * toggles call them to keep only one section open.
     */
    private fun shippingHidden() {
        findViewById<LinearLayout>(R.id.single_detail_lr_shipping_empty).visibility = View.GONE
        findViewById<TextView>(R.id.single_detail_tv_shipping).visibility = View.GONE
        findViewById<ImageView>(R.id.single_detail_iv_shipping).setImageResource(R.mipmap.icon_gray_down)
        isShipping = false
    }

    private fun reviewsHidden() {
        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_input).visibility = View.GONE
        findViewById<LinearLayout>(R.id.single_detail_lr_reviews_page).visibility = View.GONE
        findViewById<View>(R.id.single_detail_line_reviews).visibility = View.GONE
        findViewById<RecyclerView>(R.id.single_detail_rv_reviews).visibility = View.GONE
        findViewById<ImageView>(R.id.single_detail_iv_reviews).setImageResource(R.mipmap.icon_gray_down)
        isReviews = false
    }

    private fun desHidden() {
        findViewById<LinearLayout>(R.id.single_detail_lr_des_empty).visibility = View.GONE
        findViewById<TextView>(R.id.single_detail_tv_des).visibility = View.GONE
        findViewById<ImageView>(R.id.single_detail_iv_des).setImageResource(R.mipmap.icon_gray_down)
        isDes = false
    }

    /**
     * The adapter gets the logged-in user's id, or "" when there is none.
     */
    private fun initReviewList() {
        val manager = LinearLayoutManager(mContext!!)
        val dataList: MutableList<ProductsCommentsBean.DataBean> = ArrayList()
        val userID: String = UserLoginBiz.instance.readUserInfo()?.data?.id ?: ""
        reviewAdapter = ReviewAdapter(dataList, userID)
        findViewById<RecyclerView>(R.id.single_detail_rv_reviews).adapter = reviewAdapter
        findViewById<RecyclerView>(R.id.single_detail_rv_reviews).layoutManager = manager
        // Every child action requires login. cid is taken from the tapped review before the branch
        // below uses it.
        reviewAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View, position: Int ->
            val biz = UserLoginBiz.instance
            if (!biz.detectUserLoginStatus()) {
                signInDialog()
                return@setOnItemChildClickListener
            }
            val dataBean = reviewAdapter.getItem(position)
            cid = dataBean?.id
            when (view.id) {
                R.id.item_review_iv_report -> {
                    // An already-reported review is unmarked locally without a request. Otherwise
                    // the report dialog opens, and the mark is set only in the dialog's callback.
                    if (dataBean?.isReportProduct == true) {
                        dataBean.isReportProduct = false
                        reviewAdapter.notifyItemChanged(position, dataBean)
                    } else {
                        val dialog = DealCommentReportDialog()
                        dialog.callBack = {
                            dataBean?.isReportProduct = true
                            dataBean?.let { bean -> reviewAdapter.notifyItemChanged(position, bean) }
                        }
                        dialog.show(supportFragmentManager, "product_report_dialog")
                    }
                }
                R.id.item_review_iv_delete -> {
                    showLoading()
                    cid?.let { commentId -> productId?.let { viewModel.productsCommentDelete(it, commentId) } }
                }
                R.id.item_review_lr_fabulous -> {
                    // Upvote area: "10" sends an unupvote. "20" starts a two-step switch, sending
                    // an undownvote now and the upvote later from the undownvote observer. Any
                    // other or empty status sends an upvote.
                    if (dataBean?.voteStatus?.isNotEmpty() == true) {
                        if (dataBean.voteStatus == "10") {
                            showLoading()
                            productId?.let { it1 -> viewModel.productsUnupvote(it1, cid!!) }
                        } else if (dataBean.voteStatus == "20") {
                            previousNext = true
                            switchCid = cid
                            productId?.let { it1 -> viewModel.productsUndownvote(it1, cid!!) }
                        } else {
                            showLoading()
                            productId?.let { it1 -> viewModel.productsUpvote(it1, cid!!) }
                        }
                    }else{
                        showLoading()
                        productId?.let { it1 -> viewModel.productsUpvote(it1, cid!!) }
                    }
                }
                R.id.item_review_lr_unfabulous -> {
                    showLoading()
                    // Downvote area mirrors the upvote one: "10" starts a switch that removes the
                    // upvote and then downvotes, "20" sends an undownvote, and anything else sends
                    // a downvote.
                    if (dataBean?.voteStatus?.isNotEmpty() == true) {
                        if (dataBean.voteStatus == "10") {
                            previousNext = true
                            switchCid = cid
                            productId?.let { it1 -> viewModel.productsUnupvote(it1, cid!!) }
                        } else if (dataBean.voteStatus == "20") {
                            productId?.let { it1 -> viewModel.productsUndownvote(it1, cid!!) }
                        } else {
                            productId?.let { it1 -> viewModel.productsDownvote(it1, cid!!) }
                        }
                    }else{
                        productId?.let { it1 -> viewModel.productsDownvote(it1, cid!!) }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Formats a millisecond span as days, hours and minutes, leaving out zero days or hours and
     * dropping seconds. Example: 90061000 ms gives days 1, hours 3661000 / 3600000 = 1, and
     * minutes 61000 / 60000 = 1, so "1d 1h 1m".
     */
    private fun setDifferenceTimer(diff: Long): String {
        //根据毫秒数计算 天，小时，分钟
        val days = diff / (1000 * 60 * 60 * 24)
        val hours = diff % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        val minutes = diff % (1000 * 60 * 60) / (1000 * 60)
        val msBuffer = StringBuilder()
        if (days > 0) {
            msBuffer.append("${days}d ")
        }
        if (hours > 0) {
            msBuffer.append("${hours}h ")
        }
        msBuffer.append("${minutes}m")
        return msBuffer.toString()
    }

    /**
     * Used when a non-zero coupon price exists. Prices are compared as raw strings, so "10" and
     * "10.00" count as different. The old price is struck through, and when the deal price equals
     * the coupon price only the coupon price is shown large.
     */
    private fun showDifferentPrice(item:HotPicksBean.DataBean){
            if(!item.price.isNullOrEmpty()&&!item.dealPrice.isNullOrEmpty()){
               if(item.price == item.dealPrice){
                   if(item.dealPrice == item.fatCouponPrice ){
                       findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.dealPrice)
                   }else{
                       val dealPriceDot = RegixUtil.roundTwo2(item.dealPrice)
                       findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).text = "$$dealPriceDot"
                       findViewById<TextView>(R.id.single_detail_tv_price).setTextColor(ContextCompat.getColor(mContext!!, R.color.FF999999))
                   }
               }else{//price != dealPrice
                   if(item.dealPrice == item.fatCouponPrice){
                       val priceDot = RegixUtil.roundTwo2(item.price)
                       val dealPriceDot = RegixUtil.roundTwo2(item.dealPrice)
                       findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).text = "$$priceDot"
                       findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = dealPriceDot
                   }else{
                       val priceDot = RegixUtil.roundTwo2(item.price)
                       val dealPriceDot =RegixUtil.roundTwo2(item.dealPrice)
                       findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.VISIBLE
                       findViewById<TextView>(R.id.single_detail_tv_price).text = "$$dealPriceDot"
                       findViewById<TextView>(R.id.single_detail_tv_old_price).text = "$$priceDot"
                       findViewById<TextView>(R.id.single_detail_tv_price).setTextColor(ContextCompat.getColor(mContext!!, R.color.FF999999))
                   }

               }

            }else if(item.dealPrice.isNullOrEmpty()) {
                val priceDot = RegixUtil.roundTwo2(item.price)
                findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_price).text = "$$priceDot"
                findViewById<TextView>(R.id.single_detail_tv_price).setTextColor(ContextCompat.getColor(mContext!!, R.color.FF999999))
            }else if(item.price.isNullOrEmpty()&&!item.dealPrice.isNullOrEmpty()) {
                if(item.dealPrice == item.fatCouponPrice){
                    val priceDot = RegixUtil.roundTwo2(item.price)
                    val dealPriceDot = RegixUtil.roundTwo2(item.dealPrice)
                    findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                    findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                    findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                    findViewById<TextView>(R.id.single_detail_tv_old_price).text = "$$priceDot"
                    findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = dealPriceDot
                }else{
                    val dealPriceDot = RegixUtil.roundTwo2(item.dealPrice)
                    findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                    findViewById<TextView>(R.id.single_detail_tv_price).text = "$$dealPriceDot"
                    findViewById<TextView>(R.id.single_detail_tv_price).setTextColor(ContextCompat.getColor(mContext!!, R.color.FF999999))
                }
            }
    }

    /**
     * Used when there is no usable coupon price. Equal list and deal prices show one large price,
     * or "Out of stock" with the symbol hidden when that price parses to zero. Different prices
     * show the list price struck through and the deal price large.
     */
    private fun showDifferentPrice2(item:HotPicksBean.DataBean){
        if(!item.price.isNullOrEmpty()&&!item.dealPrice.isNullOrEmpty()){
            if(item.price == item.dealPrice){
                findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                if(item.dealPrice!!.toDouble() == 0.0){
                    findViewById<TextView>(R.id.single_detail_tv_symbol).visibility = View.GONE
                    findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = "Out of stock"
                }else{
                    findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.dealPrice)
                }
            }else{
                findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_old_price).text = "$${RegixUtil.roundTwo2(item.price)}"
                findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.dealPrice)
            }
        }else if(!item.price.isNullOrEmpty()&&item.dealPrice.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.price)
        }else if(item.price.isNullOrEmpty()&&!item.dealPrice.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
                findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
                findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.dealPrice)
        }else if(item.price.isNullOrEmpty()&&item.dealPrice.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.single_detail_lr_fatcoupon).visibility = View.VISIBLE
            findViewById<TextView>(R.id.single_detail_tv_old_price).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_price).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_fatcoupons).visibility = View.GONE
            findViewById<TextView>(R.id.single_detail_tv_fatcoupon).text = RegixUtil.roundTwo2(item.price)
        }
    }

}
