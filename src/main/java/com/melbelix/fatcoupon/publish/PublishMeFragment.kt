/*
 * Shows the signed-in user's profile header above a two-column staggered grid of posts, which
 * toggles between the user's own posts and the posts they liked. The isLiked flag is the shared
 * state: the two tab clicks set it and call startRefresh, and requestData reads it to choose the
 * query parameters. On a refresh, requestData also asks the view model for the profile, and the
 * userInfoData observer registered in loadData fills the header from that result. Tapping a grid
 * item opens one of two detail screens, chosen by the post author's id.
 */
package com.melbelix.fatcoupon.publish

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.publish.adapter.PubMePublishAdapter
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.publish.viewmodel.PublishMeViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.utils.SystemUtil
import kotlinx.android.synthetic.main.frg_publish_me.*

class PublishMeFragment: BaseRefreshFragment<PublishMeViewModel, PubRecommendBean.DataBean>() {

    // Invoked by the empty view's recommend button; if no host assigns it, the tap does nothing.
    var callbackRecommend: (() -> Unit)? = null
    // Selects the tab: false queries by userId, true sends liked=true and no userId.
    private var isLiked = false // 是否点击喜欢

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_layout
    }

    override fun initRefreshView(): RecyclerView {
        return pub_me_rv
            .apply {
                layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
    }

    override fun createAdapter(): BaseQuickAdapter<PubRecommendBean.DataBean, BaseViewHolder> {
        return PubMePublishAdapter(data)
            .apply {
                // The listener is attached right after inflation, so the button works whenever the
                // empty view is shown.
                emptyView = layoutInflater.inflate(R.layout.view_empty_pub_me, pub_me_rv, false)
                emptyView.findViewById<TextView>(R.id.pub_me_empty_tv_recommend).setOnClickListener {
                    callbackRecommend?.invoke()
                }
                setOnItemClickListener { _, _, position ->
                    val bean = getItem(position)
                    // 详情页
                    val bd = Bundle().apply {
                        // Missing values are stored as empty strings rather than omitted, so both
                        // keys are always present in the bundle.
                        putString("postId", bean?.id ?: "")
                        putString("slug", bean?.user?.slug ?: "")
                    }
                    // Only posts whose author id equals this fixed id open the recommendation
                    // detail screen; every other post, including a null item or a null author,
                    // opens the regular detail screen.
                    if (bean?.user?.id == "60107fead082b90011e618ab") {
                        // 推荐的Post
                        startActivity(PubRecommendDetailActivity::class.java, bd)
                    } else {
                        startActivity(PubMeDetailActivity::class.java, bd)
                    }
                }
            }
    }

    // The stored login is read on every call, so a changed account is picked up by the next
    // request.
    override fun requestData() {
        val bean = UserLoginBiz.getInstance().readUserInfo()
        val userId = bean?.data?.id

        // 发表的数据
        if (what == Constant.REFRESH
            && userId != null) {
            viewModel.getPubUserInfo(userId)
        }

        // LinkedHashMap keeps the keys in insertion order: page, size, then the filter key.
        val param = LinkedHashMap<String, Any>().apply {
            put("page", page)
            put("size", pageSize)
            if (isLiked) {
                put("liked", true)
            } else {
                // Without a stored login, userId is sent as an empty string.
                put("userId", userId ?: "")
            }
        }
        viewModel.recommendLst(param)
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_publish_me
    }

    override fun loadData() {
        super.loadData()

        // Each narrow and wide pair adds up to about the screen width. On a 1080 px screen with
        // dp2px(40f) = 120, narrow is 270 + 120 = 390 and wide is 810 − 120 = 690, which totals
        // 1080. All four are 44 dp high.
        val publishNarrow = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() / 4 + DensityUtil.dp2px(40f), DensityUtil.dp2px(44f))
        val likeWide = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() * 3 / 4 - DensityUtil.dp2px(40f), DensityUtil.dp2px(44f))
        val publishWide = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() * 3 / 4 - DensityUtil.dp2px(40f), DensityUtil.dp2px(44f))
        val likeNarrow = LinearLayout.LayoutParams(SystemUtil.getScreenWidth() / 4 + DensityUtil.dp2px(40f), DensityUtil.dp2px(44f))

        // The publish tab starts wide, which matches isLiked starting as false.
        pubParams(publishWide, likeNarrow)

        id_image_back.clickWithTrigger {
            _mActivity.finish()
        }

        pub_me_lr_following.clickWithTrigger {
            // 前往我的关注
            startActivity(PubMyFollowingActivity::class.java)
        }

        pub_me_lr_followers.clickWithTrigger {
            startActivity(PubMyFollowersActivity::class.java)
        }

        pub_recommend_help.clickWithTrigger {
            val bd = Bundle().apply {
                putString("url", "https://shop.example/cash-back-FAQ")
            }
            startActivity(WebPolicyActivity::class.java, bd)
        }

        pub_me_tv_publish.clickWithTrigger {
            // 发表的
            pubParams(publishWide, likeNarrow)
            pub_me_tv_publish.setBackgroundResource(R.mipmap.icon_pub_mypublish_select)
            pub_me_tv_like.setBackgroundResource(R.mipmap.icon_pub_mylike_normal)
            // The flag changes before startRefresh, so any request built after the switch uses the
            // userId filter.
            isLiked = false
            stopLoading()
            startRefresh()

        }

        pub_me_tv_like.clickWithTrigger {
            // 喜欢的
            likeParams(publishNarrow, likeWide)
            pub_me_tv_publish.setBackgroundResource(R.mipmap.icon_pub_mypublish_normal)
            pub_me_tv_like.setBackgroundResource(R.mipmap.icon_pub_mylike_select)
            // Set before startRefresh, so the following request sends liked=true.
            isLiked = true
            stopLoading()
            startRefresh()
        }

        // A null emission is ignored. The name falls back to maskedEmail when it is null or empty.
        viewModel.userInfoData.observe(this) { bean ->
            bean?.run {
                val data = bean.data

                //头像
                GlideUtil(pub_me_iv_header)
                    .loadImage(data.avatar, R.mipmap.hesd_sculpture)
                //用户名
                val name = if (data?.name.isNullOrEmpty()) {
                    data?.maskedEmail
                } else {
                    data?.name
                }
                pub_me_tv_name.text = name
                // 关注数
                pub_me_tv_following.text = data.followeeCount.toString()
                // 粉丝数
                pub_me_tv_followers.text = data.followerCount.toString()
                // 发表数
                pub_me_tv_pub.text = data.postCount.toString()
            }
        }
    }

    // Applies the two params to the publish and like tabs; pubParams performs the same assignment.
    private fun likeParams(publishParams: LinearLayout.LayoutParams, likeParams: LinearLayout.LayoutParams) {
        pub_me_tv_publish.layoutParams = publishParams
        pub_me_tv_like.layoutParams = likeParams
    }

    private fun pubParams(publishSize: LinearLayout.LayoutParams, likeSize: LinearLayout.LayoutParams) {
        pub_me_tv_publish.layoutParams = publishSize
        pub_me_tv_like.layoutParams = likeSize
    }

    // startRefresh runs on every return to visibility, not only on the first display.
    override fun onSupportVisible() {
        super.onSupportVisible()
        startRefresh()
    }

}
