/*
 * Shows the community feed as a paged pull-to-refresh list of posts, plus a horizontal strip of
 * vote coupons and an avatar that follows login state. The base refresh fragment drives the list
 * through the overrides, and requestData asks CommunityViewModel for each page. Login changes
 * arrive as EventBus events on the main thread. After a like or unlike, each non-null likeData
 * value reloads the list at its current length.
 */
package com.melbelix.fatcoupon.community

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.community.adapter.CommunityListAdapter
import com.melbelix.fatcoupon.community.adapter.CommunityVoteAdapter
import com.melbelix.fatcoupon.community.bean.CommunityBean
import com.melbelix.fatcoupon.community.viewmodel.CommunityViewModel
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.me.MineContentActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import com.sysavik.mudule_base.widget.SpaceDecoration
import de.hdodenhof.circleimageview.CircleImageView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityContentFragment : BaseRefreshFragment<CommunityViewModel, CommunityBean.DataBean>() {

    /**
     * This is set in initVoteRecycler during initView and starts with an empty list.
     */
    private lateinit var voteAdapter: CommunityVoteAdapter

    /** 登录在社区页面刷新UI */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginRefresh(mEventBean: LoginEventBean) {
        // A login reloads the list and loads the stored avatar, with me_head_sculpture as the
        // placeholder image. Statuses other than LOG_IN and LOG_OUT are ignored.
        if (mEventBean.loginStatus == EventBean.LOG_IN) {//登录
            startRefresh()//刷新列表
            GlideUtil(requireView().findViewById(R.id.community_iv_me)).loadImage(UserLoginBiz.getInstance().readUserInfo()?.data?.avatar, R.mipmap.me_head_sculpture)
        } else if (mEventBean.loginStatus == EventBean.LOG_OUT) {//登出
            // Logout only resets the avatar to the placeholder; the list is not reloaded here.
            requireView().findViewById<CircleImageView>(R.id.community_iv_me).setImageResource(R.mipmap.me_head_sculpture)
        }
    }

    /**
     * Registering here, before the view exists, pairs with the unregister in onDestroyView.
     * onCreate does not run again when the view is rebuilt, so initView registers again after a
     * rebuild.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //注册事件
        EventBus.getDefault().register(this)
    }

    override fun getLayoutRes(): Int = R.layout.frg_community

    override fun createAdapter(): BaseQuickAdapter<CommunityBean.DataBean, BaseViewHolder> {
        val adapter = CommunityListAdapter(data)
        // Tapping a post opens its detail screen, passing the post id under the key community_id.
        adapter.setOnItemClickListener { _, _, position ->
            val mBean = adapter.data[position]
            val bundle = Bundle()
            bundle.putString("community_id", mBean.id)
            startActivity(CommunityDetailActivity::class.java, bundle)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                R.id.item_community_iv -> {//头像
                    // A logged-out user gets the sign-in dialog and the click stops here, so no
                    // profile is opened.
                    if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {//未登录
                        signInDialog()
                        return@setOnItemChildClickListener
                    }
                    val bundle = Bundle()
                    bundle.putString("user_id", bean.userId)
                    startActivity(PersonalHomepageActivity::class.java, bundle)
                }
                R.id.item_community_lr_like -> {//点赞
                    // The like button has the same login check as the avatar, so a logged-out user
                    // sends no like request.
                    if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {//未登录
                        signInDialog()
                        return@setOnItemChildClickListener
                    }
                    // The loading indicator is shown before the request. The stored isIsLiked flag
                    // picks the call: an already liked post sends unlike, and any other post sends
                    // like.
                    showLoading()
                    if (bean.isIsLiked) {//点过赞了
                        viewModel.getCommunityUnLike(bean.id)
                    } else {//没点过赞
                        viewModel.getCommunityLike(bean.id)
                    }
                }
                R.id.item_community_lr_share -> {//分享
                    val shareIntent = Intent()
                    shareIntent.action = Intent.ACTION_SEND
                    // The shared text is the author's email, a colon and the title, then the
                    // abstractX text on a new line.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, bean.user.email + ":" + bean.title + "\n" + bean.abstractX)
                    shareIntent.type = "text/plain"

                    //设置分享列表的标题，并且每次都显示分享列表
                    startActivity(Intent.createChooser(shareIntent, "Share to"))
                }
            }
        }
        return adapter
    }

    override fun initRefreshView(): RecyclerView {
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.community_rv)
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.addItemDecoration(DividerDecoration(ContextCompat.getColor(mContext, R.color.FFF4F4F4), 10))
        return mRecyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return requireView().findViewById(R.id.refresh_layout)
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getCommunityList(map)
    }

    override fun initView() {
        super.initView()
        // onDestroyView unregisters, but onCreate runs only once per instance, so a rebuilt view
        // registers again here. The check avoids the exception EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        val loginStatus = UserLoginBiz.getInstance().detectUserLoginStatus()//登录状态
        // The stored avatar is loaded only for a logged-in user; otherwise the image keeps what
        // the layout sets.
        if (loginStatus) GlideUtil(requireView().findViewById(R.id.community_iv_me)).loadImage(UserLoginBiz.getInstance().readUserInfo()?.data?.avatar, R.mipmap.me_head_sculpture)

        //初始化可进行投票的优惠信息列表
        initVoteRecycler()

        //发布
        requireView().findViewById<ImageView>(R.id.community_iv_release).clickWithTrigger {
            startActivity(CommunityReleaseActivity::class.java)
        }
        //所有优惠
        requireView().findViewById<TextView>(R.id.community_tv_all).clickWithTrigger {
            startActivity(AllCouponsActivity::class.java)
        }
        //我的
        requireView().findViewById<CircleImageView>(R.id.community_iv_me).clickWithTrigger {
            startActivity(MineContentActivity::class.java)
        }
    }

    override fun loadData() {
        super.loadData()
        //刷新列表
        startRefresh()

        viewModel.likeData.observe(this) {
            if (null != it) {
                // pageSize grows to the current item count so that the refresh asks for everything
                // already shown. For example, it becomes 30 after three pages of 10, which keeps
                // the list length after a like. A missing or empty adapter leaves pageSize
                // unchanged.
                if (mAdapter != null && mAdapter!!.itemCount > 0) pageSize = mAdapter!!.itemCount
                //刷新列表
                startRefresh()
            }
        }
    }

    /**
     * 初始化可进行投票的优惠信息列表
     */
    private fun initVoteRecycler() {
        val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(10f))
        requireView().findViewById<RecyclerView>(R.id.community_vote_rv).addItemDecoration(spaceDecoration)
        val layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.community_vote_rv).layoutManager = layoutManager
        voteAdapter = CommunityVoteAdapter(mutableListOf())
        requireView().findViewById<RecyclerView>(R.id.community_vote_rv).adapter = voteAdapter

        // Every vote card opens CouponDetailActivity with no extras, so the tapped position is not
        // passed on.
        voteAdapter.setOnItemClickListener { adapter, view, position ->
            startActivity(CouponDetailActivity::class.java)
        }
    }

    /**
     * Unregistering here stops login events from reaching loginRefresh while there is no view,
     * since requireView would throw then.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        //取消注册事件
        EventBus.getDefault().unregister(this)
    }
}
