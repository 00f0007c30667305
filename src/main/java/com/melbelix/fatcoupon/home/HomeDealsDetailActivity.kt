/*
 * Runs one deal screen on top of a view model. initView reads the extras, builds the item and
 * review lists, wires the buttons, registers the observers and then calls requestData, which asks
 * for the deal, its items and page one of its comments. The deal reply in turn requests the store
 * items that fill the base class grid. Favourite changes are applied to the cached deal locally,
 * while every comment change reloads the comment list. previousNext and cid carry a switched vote
 * from its first call to its second.
 */
package com.melbelix.fatcoupon.home

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.alert.viewmodel.AlertDetailViewModel
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.home.adapter.DealDetailAdapter
import com.melbelix.fatcoupon.home.adapter.DealReviewAdapter
import com.melbelix.fatcoupon.home.adapter.HotPicksAdapter
import com.melbelix.fatcoupon.home.adapter.TaskNewViewHolder
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.home.bean.HotPicksBean
import com.melbelix.fatcoupon.home.dialog.DealCommentReportDialog
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.MyHtmlTagHandler
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration

/**
 * Deal detail screen, started with the deal id in extra "id" (and, from a deal search,
 * "searchDeal" / "searchDealContent"). It shows the deal, its items and its comments with votes,
 * saves the deal, and shops it through WebDetailActivity. The two-column grid below holds other
 * items of the deal's store and refreshes through the base class.
 */
class HomeDealsDetailActivity : BaseRefreshActivity<AlertDetailViewModel, HotPicksBean.DataBean>() {

    /**
     * When this is null, every request and button action is skipped and the screen stays empty.
     */
    private var dealId: String? = null
    /**
     * Kept only when the searchDeal flag is true; it is used only for the search analytics on
     * first load.
     */
    private var searchDealContent: String? = null
    /**
     * Null until the first deal reply arrives. It marks the first load and supplies the shop
     * button and the favourite counts.
     */
    private var deal: DealsListBean.DataBean? = null
    /**
     * Mirrors deal.isFavorite through showFavorite and chooses between the favourite and
     * unfavourite calls.
     */
    private var isFavorite: Boolean = false
    // set when a vote is switched: after the old vote is removed, the opposite vote is sent
    private var previousNext: Boolean = false
    /**
     * Id of the comment row tapped last; the switched-vote observers send their second vote to it.
     */
    private var cid: String? = null
    /**
     * Both adapters are built in initView before any observer can fire.
     */
    private lateinit var itemAdapter: DealDetailAdapter
    private lateinit var reviewAdapter: DealReviewAdapter

    override fun getLayoutId(): Int {
        return R.layout.act_home_deals_detail
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.deal_detail_rv).apply {
            layoutManager = GridLayoutManager(mContext, 2)
            addItemDecoration(SpaceDecoration(DensityUtil.dp2px(12f)))
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    /**
     * The id is read from adapter.data when the click happens, so the position matches the current
     * list.
     */
    override fun createAdapter(): BaseQuickAdapter<HotPicksBean.DataBean, TaskNewViewHolder> {
        val adapter = HotPicksAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            val bundle = Bundle()
            bundle.putString("productId", adapter.data[position]?.id)
            startActivity(SingleItemDetailActivity::class.java, bundle)
        }
        return adapter
    }

    /**
     * The deal, its items and its comments are reloaded on every refresh; the store items follow
     * once the deal (and with it the store id) has arrived.
     */
    override fun requestData() {
        dealId?.let {
            // One loading overlay covers all three calls; the deal and comment-list observers stop
            // it, the item observer does not.
            showLoading()
            viewModel.seeDeals(it)
            viewModel.dealItems(it)
            requestCommentList()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Only pull-to-refresh: the comments always load page one and the store grid is not paged.
        mRefreshLayout?.setEnableLoadMore(false)
        intent.extras?.apply {
            dealId = getString("id")
            // The search text is kept only when this flag is true; the text extra alone is
            // ignored.
            if (getBoolean("searchDeal")) {
                searchDealContent = getString("searchDealContent")
            }
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        initItemList()
        initReviewList()

        findViewById<LinearLayout>(R.id.deal_detail_lr_collection).clickWithTrigger {
            if (!UserLoginBiz.instance.detectUserLoginStatus()) {
                signInDialog()
                return@clickWithTrigger
            }
            dealId?.let {
                showLoading()
                // The observers flip the flag and the count on the cached deal instead of
                // reloading it.
                if (isFavorite) viewModel.unfavoriteDeals(it) else viewModel.favoriteDeals(it)
            }
        }

        findViewById<TextView>(R.id.deal_detail_tv_shop).clickWithTrigger {
            val bean = deal ?: return@clickWithTrigger
            var cashbackRate = ""
            bean.commissionRate?.let {
                // The same rate rule as showDeal: rate when the first-order bonus is disabled,
                // otherwise originalRate, and an empty string when the chosen value is null.
                cashbackRate = (if (it.isDisableFirstOrderBonus) it.rate else it.originalRate) ?: ""
            }
            WebDetailActivity.startWeb(
                mContext,
                bean.store?.appOpenMode,
                bean.url,
                bean.store?.id,
                bean.store?.name,
                bean.id,
                bean.title ?: "",
                cashbackRate
            )
        }

        // A comment needs a signed-in user and at least 10 characters, like a product review.
        findViewById<TextView>(R.id.deal_detail_tv_comment_sm).clickWithTrigger {
            if (!UserLoginBiz.instance.detectUserLoginStatus()) {
                signInDialog()
                return@clickWithTrigger
            }
            val content = findViewById<EditText>(R.id.deal_detail_ed_comment).text.toString()
            // Only the trimmed length is checked, and the untrimmed text is sent. For example, "
            // short one  " is 13 characters long but only 9 once trimmed, so it is rejected.
            if (content.trim().length < 10) {
                ToastUtil.showShort("Comment text must be at least 10 characters.")
                return@clickWithTrigger
            }
            dealId?.let {
                showLoading()
                viewModel.dealsComment(it, content)
            }
        }

        if (UserLoginBiz.instance.detectUserLoginStatus()) {
            // Only a signed-in user's visit is recorded; its reply may show a points toast.
            dealId?.let { viewModel.browseDeal(it) }
        }
        // Observers are attached before the first request.
        observeDeal()
        observeComments()
        requestData()
    }

    private fun observeDeal() {
        viewModel.browseDealData.observe(this) {
            it?.data?.let { data ->
                if (data.progress > 0 && data.progress < data.limit) {
                    ToastUtil.showPoint("+${data.point}")
                }
            }
        }
        viewModel.commentData.observe(this) {
            stopLoading()
            val bean = it?.data ?: return@observe
            // Read before deal is overwritten, so refreshes update the screen but the analytics
            // below fire only once per activity.
            val firstLoad = deal == null
            deal = bean
            showDeal(bean)
            // The store's other items are the grid of the base class.
            bean.store?.id?.let { storeId -> viewModel.getStoreItem(storeId) }
            if (firstLoad) {
                val storeId = bean.store?.id ?: ""
                val storeName = bean.store?.name ?: ""
                val dealName = bean.title ?: ""
                FirebaseLogEvent.dealViewOnOpen(storeId, storeName, bean.id ?: "", dealName, mContext)
                FaceBookLogEvent.logDealViewOnOpenEvent(storeId, storeName, bean.id ?: "", dealName, mContext)
                searchDealContent?.takeIf { s -> s.isNotEmpty() }?.let { query ->
                    FirebaseLogEvent.searchOnDealOpened(query, storeId, storeName, bean.id ?: "", dealName, mContext)
                    FaceBookLogEvent.logSearchOnDealOpenedEvent(query, storeId, storeName, bean.id ?: "", dealName, mContext)
                }
            }
        }
        viewModel.dealItemData.observe(this) {
            it ?: return@observe
            itemAdapter.setNewData(it.data)
            // Hidden when the reply's list is null or empty.
            findViewById<RecyclerView>(R.id.deal_detail_rv_items).visibility =
                if (it.data.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        viewModel.favoriteDealData.observe(this) {
            stopLoading()
            it ?: return@observe
            deal?.let { bean ->
                bean.isFavorite = true
                // A missing or non-numeric count counts as 0: "12" becomes "13", and null becomes
                // "1".
                bean.favoriteCount = "${(bean.favoriteCount?.toIntOrNull() ?: 0) + 1}"
                showFavorite(bean)
            }
        }
        viewModel.unfavoriteDealData.observe(this) {
            stopLoading()
            it ?: return@observe
            deal?.let { bean ->
                bean.isFavorite = false
                // A missing count counts as 1 and the result never drops below 0: "5" becomes "4",
                // "0" stays "0", and null gives "0".
                bean.favoriteCount = "${((bean.favoriteCount?.toIntOrNull() ?: 1) - 1).coerceAtLeast(0)}"
                showFavorite(bean)
            }
        }
    }

    private fun showDeal(bean: DealsListBean.DataBean) {
        // Falls back to the store image when the deal image is null or empty.
        val image = if (!bean.image.isNullOrEmpty()) bean.image else bean.store?.image
        GlideUtil(findViewById(R.id.deal_detail_iv)).loadImage(image, R.drawable.shape_image_gray_bg)
        findViewById<TextView>(R.id.deal_detail_tv_title).text = bean.title
        // The same discount line as the deal cards: the discount in red, the crossed-out title in
        // grey.
        if (!bean.crossTitle.isNullOrEmpty() || !bean.discount.isNullOrEmpty()) {
            // The myfont tags are resolved by MyHtmlTagHandler, with sizes converted from sp to
            // px; a null discount or crossTitle leaves its span empty.
            val html = "<span><myfont color='#F54E51' size='${DensityUtil.sp2px(16f)}px'>${bean.discount ?: ""}</myfont></span>" +
                    "    <strike><myfont color='#999999' size='${DensityUtil.sp2px(13f)}px'>${bean.crossTitle ?: ""}</myfont></strike>"
            findViewById<TextView>(R.id.deal_detail_tv_discount).text =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, MyHtmlTagHandler("myfont"))
                else
                    Html.fromHtml(html, null, MyHtmlTagHandler("myfont"))
            findViewById<TextView>(R.id.deal_detail_tv_discount).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.deal_detail_tv_discount).visibility = View.GONE
        }
        // "time | store name", as on the deal cards
        val type = StringBuilder()
        // Without updatedAt, only the store name is shown; without a store name, the text ends in
        // " | ".
        if (!bean.updatedAt.isNullOrEmpty()) {
            type.append(StringUtils.friendly_time(bean.updatedAt)).append(" | ")
        }
        bean.store?.name?.let { type.append(it) }
        findViewById<TextView>(R.id.deal_detail_tv_type).text = type.toString()
        findViewById<TextView>(R.id.deal_detail_tv_des).text = bean.description
        val rate = bean.commissionRate?.let { if (it.isDisableFirstOrderBonus) it.rate else it.originalRate }
        if (!rate.isNullOrEmpty()) {
            findViewById<TextView>(R.id.item_tv_fc_price).text = rate
            findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.item_tv_fc_price).visibility = View.GONE
        }
        showFavorite(bean)
    }

    private fun showFavorite(bean: DealsListBean.DataBean) {
        // Keeps isFavorite in step with the shown icon, so the next tap sends the right call.
        isFavorite = bean.isFavorite
        findViewById<ImageView>(R.id.deal_detail_iv_collection).setImageResource(
            if (bean.isFavorite) R.mipmap.icon_wish_select else R.mipmap.icon_wish_normal
        )
        findViewById<TextView>(R.id.deal_detail_tv_collection).text = bean.favoriteCount ?: "0"
    }

    private fun initItemList() {
        itemAdapter = DealDetailAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.deal_detail_rv_items).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.deal_detail_rv_items).adapter = itemAdapter
    }

    private fun requestCommentList() {
        val map = mutableMapOf<String, Any>()
        // Always page one with the base page size, so every reload replaces the list with its
        // first page.
        map["pageNum"] = 1
        map["pageSize"] = pageSize
        dealId?.let { viewModel.seeDeals(it, map) }
    }

    private fun observeComments() {
        viewModel.commentListData.observe(this) {
            stopLoading()
            it ?: return@observe
            reviewAdapter.setNewData(it.data)
        }
        viewModel.addCommentData.observe(this) {
            // A non-null reply clears the box and reloads the list, and the reload's observer
            // stops the overlay; a null reply only stops it.
            it?.let {
                hideSoftKeyBoard()
                findViewById<EditText>(R.id.deal_detail_ed_comment).setText("")
                requestCommentList()
            } ?: stopLoading()
        }
        // Each vote or delete reloads the comments; a switched vote first removes the old vote
        // and then sends the opposite one, as on the product page.
        viewModel.dealsUpvoteData.observe(this) { it?.let { requestCommentList() } ?: stopLoading() }
        viewModel.dealsDownvoteData.observe(this) { it?.let { requestCommentList() } ?: stopLoading() }
        viewModel.dealsCommentDeleteData.observe(this) { it?.let { requestCommentList() } ?: stopLoading() }
        viewModel.dealsUnupvoteData.observe(this) {
            // After a switched vote's first call, the opposite vote is sent to cid. The flag is
            // cleared so that later removals do not chain into another vote.
            if (previousNext) {
                dealId?.let { id -> viewModel.dealsDownvote(id, cid!!) }
                previousNext = false
            }
            it?.let { requestCommentList() } ?: stopLoading()
        }
        viewModel.dealsUnDownvoteData.observe(this) {
            // The mirror case: removing a downvote is followed by an upvote when the switch flag
            // is set.
            if (previousNext) {
                dealId?.let { id -> viewModel.dealsUpvote(id, cid!!) }
                previousNext = false
            }
            it?.let { requestCommentList() } ?: stopLoading()
        }
    }

    private fun initReviewList() {
        // Read once and given to the adapter, so a sign-in later on this screen does not change
        // it.
        val userId: String = UserLoginBiz.instance.readUserInfo()?.data?.id ?: ""
        reviewAdapter = DealReviewAdapter(ArrayList<CommentListBean.DataBean>(), userId)
        findViewById<RecyclerView>(R.id.deal_detail_rv_reviews).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.deal_detail_rv_reviews).adapter = reviewAdapter
        reviewAdapter.setOnItemChildClickListener { _, view, position ->
            if (!UserLoginBiz.instance.detectUserLoginStatus()) {
                signInDialog()
                return@setOnItemChildClickListener
            }
            // A position with no item ends the click.
            val bean = reviewAdapter.getItem(position) ?: return@setOnItemChildClickListener
            val id = dealId ?: return@setOnItemChildClickListener
            // Set before the id check below, so the observers always see the row tapped last.
            cid = bean.id
            val commentId = bean.id ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.item_review_iv_report -> {
                    // Reporting is kept on the row only, as on the product page.
                    if (bean.isReportDeal) {
                        bean.isReportDeal = false
                        reviewAdapter.notifyItemChanged(position)
                    } else {
                        val dialog = DealCommentReportDialog()
                        dialog.callBack = {
                            bean.isReportDeal = true
                            reviewAdapter.notifyItemChanged(position)
                        }
                        dialog.show(supportFragmentManager, "deal_report_dialog")
                    }
                }
                R.id.item_review_iv_delete -> {
                    showLoading()
                    viewModel.dealsCommentDelete(id, commentId)
                }
                R.id.item_review_lr_fabulous -> {
                    showLoading()
                    // With "10", the upvote is removed. With "20", the downvote is removed, and
                    // because previousNext is set, the undownvote observer then upvotes cid. Any
                    // other status, null included, sends a plain upvote.
                    when (bean.voteStatus) {
                        "10" -> viewModel.dealsUnupvote(id, commentId)
                        "20" -> {
                            previousNext = true
                            viewModel.dealsUndownvote(id, commentId)
                        }
                        else -> viewModel.dealsUpvote(id, commentId)
                    }
                }
                R.id.item_review_lr_unfabulous -> {
                    showLoading()
                    // The mirror of the up button: "10" removes the upvote and then downvotes
                    // through the unupvote observer, "20" removes the downvote, and anything else
                    // downvotes.
                    when (bean.voteStatus) {
                        "10" -> {
                            previousNext = true
                            viewModel.dealsUnupvote(id, commentId)
                        }
                        "20" -> viewModel.dealsUndownvote(id, commentId)
                        else -> viewModel.dealsDownvote(id, commentId)
                    }
                }
            }
        }
    }
}
