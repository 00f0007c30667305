/*
 * Shows one user's profile header and a paged list of that user's community posts, with follow,
 * block and like actions. The base refresh activity drives the list: createAdapter,
 * initRefreshView and initRefreshLayout supply its parts, and requestData loads the profile plus
 * the current page of posts. initView reads the target user id, wires the buttons and observes the
 * view model's profile and like results. The profile observer sets mIsFollow and mIsRequest, which
 * the follow button then reads. Each resume starts a fresh refresh.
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
import com.melbelix.fatcoupon.community.adapter.PersonalHomepageAdapter
import com.melbelix.fatcoupon.community.adapter.PersonalHomepageViewModel
import com.melbelix.fatcoupon.community.bean.PersonalHomepageBean
import com.melbelix.fatcoupon.community.dialog.WarrningDialog
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 个人主页界面
 */
class PersonalHomepageActivity : BaseRefreshActivity<PersonalHomepageViewModel, PersonalHomepageBean.DataBean>() {
    private var mIsFollow: Boolean = false//是否被关注
    /**
     * Reset to false on every profile emission and set true only when the result is non-null, so
     * the follow button ignores taps until a profile has loaded.
     */
    private var mIsRequest: Boolean = false//数据是否请求完成
    /**
     * Read by requestData and the button handlers, so it must be assigned in initView before any
     * of them run.
     */
    lateinit var user_id: String
    override fun createAdapter(): BaseQuickAdapter<PersonalHomepageBean.DataBean, BaseViewHolder> {
        val adapter = PersonalHomepageAdapter(data)
        // Tapping a row opens the post detail screen, passing the post id as "community_id".
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            val bundle = Bundle()
            bundle.putString("community_id", bean.id)
            startActivity(CommunityDetailActivity::class.java, bundle)
        }

        adapter.setOnItemChildClickListener { _, view, position ->
            val bean = adapter.data[position]
            when (view.id) {
                // Guests get the sign-in dialog instead of a request. Logged-in users toggle the
                // like based on the row's current state, and the reply comes back through the
                // likeData observer below.
                R.id.item_community_lr_like -> {
                    if (!UserLoginBiz.getInstance().detectUserLoginStatus()) {
                        signInDialog()
                    } else {
                        showLoading()
                        if (bean.isIsLiked) {
                            viewModel.getCommunityUnLike(bean.id)
                        } else {
                            viewModel.getCommunityLike(bean.id)
                        }

                    }

                }
            }
        }
        return adapter
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.personal_homepage_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(mContext, R.color.FFF4F4F4),
                    10
                )
            )
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    /**
     * Each refresh or page load fetches the profile again along with the posts. The linked map
     * keeps pageNum ahead of pageSize.
     */
    override fun requestData() {
        viewModel.getPersonalInfo()
        val map = linkedMapOf<String, Any>(
            "pageNum" to page,
            "pageSize" to pageSize
        )
        viewModel.communityPersonal(user_id, map)
    }


    override fun getLayoutId(): Int {
        return R.layout.act_personal_homepage
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // If the extra is missing, toString on the null result gives the text "null" as the id.
        user_id = intent.extras?.getString("user_id").toString()
        val bean = UserLoginBiz.getInstance().readUserInfo()
        // Hides the follow button on the user's own page. With nobody logged in, the right side is
        // null, so the button stays visible.
        if (user_id == bean?.data?.id) {
            findViewById<TextView>(R.id.personal_homepage_tv_follows).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // Blocking needs confirmation in a dialog. The callback checks the id against the
        // logged-in user again before sending the block request.
        findViewById<TextView>(R.id.personal_homepage_tv_block).clickWithTrigger {
            val dialog = WarrningDialog()
            val bundle = Bundle()
            val tip = "Are you sure you want to block this user? You won’t be able to see this user’s feeds anymore."
            bundle.putString("tip", tip)
            dialog.arguments = bundle
            dialog.callBack = {
                if (user_id == UserLoginBiz.getInstance().readUserInfo()?.data?.id) {
                    ToastUtil.showShort("You can’t block yourself.")
                } else {
                    viewModel.communityUsersBlock(user_id)
                }
            }
            dialog.show(this.supportFragmentManager, "warrning_dialog")
        }

        findViewById<TextView>(R.id.personal_homepage_tv_follows).clickWithTrigger {
            // mIsFollow, taken from the last profile result, decides whether this tap unfollows or
            // follows.
            if (mIsRequest) {
                showLoading()
                if (mIsFollow) {
                    viewModel.getPersonalUnFollow(user_id)
                } else {
                    showLoading()
                    viewModel.getPersonalFollow(user_id)
                }
            }


        }

        // The follow and unfollow handlers only send requests. The button label and counts change
        // here, once the reloaded profile arrives.
        viewModel.personalInfoData.observe(this) { bean ->
            mIsRequest = false
            if (bean != null) {
                mIsRequest = true
                val mInfo = bean.data
                mIsFollow = mInfo.isFollowed//当前关注 久关注 则取消关注 未关注 则关注
                findViewById<TextView>(R.id.personal_homepage_tv_email1).text = mInfo.email
                findViewById<TextView>(R.id.personal_homepage_tv_email2).text = mInfo.email
                findViewById<TextView>(R.id.personal_homepage_tv_follow).text = mInfo.followings
                findViewById<TextView>(R.id.personal_homepage_tv_follower).text = mInfo.followers

                if (mInfo.isFollowed) {
                    findViewById<TextView>(R.id.personal_homepage_tv_follows).text = "Unfollow"
                } else {
                    findViewById<TextView>(R.id.personal_homepage_tv_follows).text = "Follow"
                }
                GlideUtil(findViewById<CircleImageView>(R.id.personal_homepage_iv_header)!!).let {
                    it.loadImage(mInfo.avatar, R.mipmap.hesd_sculpture)

                }

            }
        }


        // Any non-null like result reloads the list instead of patching the single row.
        viewModel.likeData.observe(this){element->
            if (element!=null){
                // Sizes the next request to the adapter's current item count. For example, 25 rows
                // on screen gives pageSize 25, so the reload can return every loaded row in one
                // page.
                pageSize=mAdapter.itemCount
                startRefresh()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile and posts every time the screen returns to the foreground, including
        // the first time it is shown.
        startRefresh()
    }
}
