/*
 * Shows one community post with a paged list of its comments, plus actions to comment, open the
 * author's profile, and block, hide, delete or flag the post. requestData asks the view model for
 * the post detail until the first detail response arrives, and for a comment page on every call.
 * The detail observer fills the header and sets userId and pid, which the profile and report
 * actions read afterwards. Each action result stops the loading indicator, shows a toast and
 * closes the screen, while a posted comment triggers startRefresh.
 */
package com.melbelix.fatcoupon.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.community.adapter.CommunityDetailAdapter
import com.melbelix.fatcoupon.community.bean.CommunityCommentsBean
import com.melbelix.fatcoupon.community.dialog.CommunityCommentDialog
import com.melbelix.fatcoupon.community.dialog.ReportDialog
import com.melbelix.fatcoupon.community.dialog.WarrningDialog
import com.melbelix.fatcoupon.community.viewmodel.CommunityDetailViewModel
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

import de.hdodenhof.circleimageview.CircleImageView

import java.util.LinkedHashMap

class CommunityDetailActivity : BaseRefreshActivity<CommunityDetailViewModel, CommunityCommentsBean.DataBean>() {

    override fun getLayoutId(): Int = R.layout.act_community_detail
    lateinit var community_id: String
    /**
     * Stays false until the first detail response is observed. It then stops detail re-requests
     * and enables opening the author's profile.
     */
    private var mIsFirstLoad = false
    /**
     * Id of the post, copied from the detail response. The hide, delete and flag actions check
     * isInitialized and do nothing while it is unset.
     */
    lateinit var pid: String
    /**
     * Author id of the post, empty until detail arrives. It is passed to ReportDialog and compared
     * with the logged-in user's id to choose between delete and flag.
     */
    var userId = ""

    override fun createAdapter(): BaseQuickAdapter<CommunityCommentsBean.DataBean, BaseViewHolder> {
        val adapter = CommunityDetailAdapter(data)
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position]
        }
        return adapter
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerview = findViewById<RecyclerView>(R.id.community_detail_rv)
        recyclerview.layoutManager = LinearLayoutManager(mContext)
        val itemDecoration =
            DividerDecoration(ContextCompat.getColor(mContext, R.color.FFE6E6E6), DensityUtil.px2dp(2.0F))
        recyclerview.addItemDecoration(itemDecoration)
        return recyclerview
    }

    override fun initRefreshLayout() = findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    override fun requestData() {
        // After the detail has loaded, later pages and refreshes re-fetch only comments.
        if (!mIsFirstLoad) viewModel.getCommunityDetail(community_id)
        // LinkedHashMap keeps pageNum before pageSize in insertion order.
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getCommunityComment(community_id, map)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A missing extra gives the text "null" here, not a Kotlin null, because toString is
        // called on a nullable String.
        community_id = intent.extras?.getString("community_id").toString()
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // Pull-to-refresh is turned off, so reloads come only from the startRefresh calls in this
        // method.
        mRefreshLayout?.setEnableRefresh(false)
        setupViewPager()
        findViewById<TextView>(R.id.community_detail_tv_add).clickWithTrigger {
            val communityCommentDialog = CommunityCommentDialog()
            // The dialog reports an empty string to mean sign-in is needed, and any other text is
            // posted as the comment.
            communityCommentDialog.callBack = { string ->
                if (string.isEmpty()) signInDialog()else viewModel.getComment(community_id, string)
            }
            communityCommentDialog.show(supportFragmentManager, "comment_dialog")
        }
        findViewById<CircleImageView>(R.id.community_detail_iv_header).clickWithTrigger {
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                signInDialog()
            } else if (mIsFirstLoad) {
                val bundle = Bundle()
                bundle.putString("user_id", userId)
                startActivity(PersonalHomepageActivity::class.java, bundle)
            }
        }
        findViewById<ImageView>(R.id.community_detail_iv_report).clickWithTrigger {
            if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                signInDialog()
            } else {
                // Shared by both dialog callbacks. The report choice sets it, and the later
                // confirmation reads it to pick the request.
                var actionType = 0
                val reportDialog = ReportDialog(userId)
                reportDialog.callBack = { i ->
                    val content = when (i) {
                        1 -> {
                            actionType = 1
                            "Are you sure you want to block this user? If so, you won't be able to see this user's feeds anymore."
                        }
                        2 -> {
                            actionType = 2
                            "Do you want to hide this feed? This message will no longer be shown in your list if hidden."
                        }
                        // Option 3 depends on ownership. Your own post gives delete (3), and
                        // anyone else's gives flag (4). If readUserInfo yields no id, the
                        // comparison fails and the flag path is taken.
                        3 -> if (userId == UserLoginBiz.getInstance().readUserInfo()?.data?.id) {
                            actionType = 3
                            "Are you sure you want to delete this feed?"
                        } else {
                            actionType = 4
                            "Are you sure you want to flag this feed? If so, this feed will be taken down immediately from our platform and we will complete the review process within 24 hours. If the feed is deemed to be violating our community rules, we will deactivate the user’s account accordingly."
                        }
                        else -> ""
                    }
                    // Any other choice leaves actionType at 0, so confirming matches no branch
                    // below.
                    val warrningDialog = WarrningDialog()
                    val bundle = Bundle()
                    bundle.putString("tip", content)
                    bundle.putInt("communityIndex", actionType)
                    warrningDialog.arguments = bundle
                    warrningDialog.callBack = {
                        when (actionType) {
                            1 ->
                                if (userId == UserLoginBiz.getInstance().readUserInfo()?.data?.id) {
                                    ToastUtil.showShort("You can’t block yourself.")
                                } else {
                                    showLoading()
                                    viewModel.communityUsersBlock(userId)
                                }

                            2 ->
                                if (::pid.isInitialized) {
                                    showLoading()
                                    viewModel.communityBlock(pid)
                                }

                            3 ->
                                if (::pid.isInitialized) {
                                    showLoading()
                                    viewModel.communityDelete(pid)
                                }

                            4 ->
                                if (::pid.isInitialized) {
                                    showLoading()
                                    viewModel.communityReport(pid)
                                }
                        }
                    }
                    warrningDialog.show(supportFragmentManager, "warrning_dialog")
                }
                reportDialog.show(supportFragmentManager, "report_dialog")

            }
        }
        startRefresh()
        // The view model reports the current comment count through this lambda. For example, 5
        // shows "Comment 5".
        viewModel.callBackCount = {
            findViewById<TextView>(R.id.community_detail_tv_comment_num).text = "Comment $it"
        }
        viewModel.communityDetailData.observe(this) { data ->
            data?.run {
                // Set before the views are filled, so any later requestData skips the detail call.
                mIsFirstLoad = true
                userId = data.data.userId
                pid = data.data.id
                GlideUtil(findViewById<CircleImageView>(R.id.community_detail_iv_header)).loadImage(
                    data.data.user.avatar,
                    R.mipmap.hesd_sculpture
                )
                findViewById<TextView>(R.id.community_detail_tv_email).text = data.data.user.email
                findViewById<TextView>(R.id.community_detail_tv_title).text = data.data.title
                findViewById<TextView>(R.id.community_detail_tv_content).text = data.data.abstractX
                findViewById<TextView>(R.id.community_detail_tv_comment_num).text =
                    "Comment ${data.data.commentCount}"
                // Without a creation time, the time view keeps its layout text.
                if (!data.data.createdAt.isNullOrEmpty()) findViewById<TextView>(R.id.community_detail_tv_time).text = StringUtils.friendly_time(data.data.createdAt)
                // Cleared first so a repeated detail response does not append duplicate URLs.
                urls.clear()
                data.data.images.forEach {
                    urls.add(it.url)
                }
                findViewById<TextView>(R.id.community_detail_tv_num).visibility = View.VISIBLE
                // Shows the first image out of the total, for example "1/3" for three images. A
                // post with no images still shows "1/1".
                if (urls.size>0) findViewById<TextView>(R.id.community_detail_tv_num).text = "1/${urls.size}"
                else findViewById<TextView>(R.id.community_detail_tv_num).text = "1/1"
            }
        }
        // The indicator is stopped even for a null result, but only a non-null result shows the
        // toast and closes the screen.
        viewModel.reportData.observe(this) { data ->
            stopLoading()
            data?.run {
                ToastUtil.showShort("Thank you for bringing this up to our attention, we will remove this content temporarily and we will get back to you within 24 hours after review.")
                finish()
            }
        }
        viewModel.usersBlockData.observe(this) { data ->
            stopLoading()
            data?.run {
                ToastUtil.showShort("This user has been successfully blocked. His/her feeds will no longer be seen in your list.")
                finish()
            }
        }
        viewModel.blockData.observe(this) { data ->
            stopLoading()
            data?.run {
                ToastUtil.showShort("Settings saved. This feed will no longer be seen in your list.")
                finish()
            }
        }
        viewModel.deleteData.observe(this) { data ->
            stopLoading()
            data?.run {
                ToastUtil.showShort("Success!")
                finish()
            }
        }
        // A successful comment reloads the list. With mIsFirstLoad already true, the following
        // requestData fetches only comments.
        viewModel.commentData.observe(this) { data ->
            data?.run {
                startRefresh()
            }
        }
    }

    /**
     * 当前动态的图片地址
     */
    private val urls = mutableListOf<String>()


    /**
     * 图片轮播暂未实现
     */
    private fun setupViewPager() {
    }
}
