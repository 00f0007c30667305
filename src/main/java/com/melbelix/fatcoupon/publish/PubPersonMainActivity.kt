/*
 * Shows another user's profile screen and a two-column grid of that user's posts, with a follow
 * toggle. initView reads the user passed in the intent extras and fills the header. It then
 * decides whether to show the follow button, wires the clicks and starts the first load.
 * requestData sends the user's id to the view model, so it only gets a real id once initView has
 * read the extras. Follow and unfollow clicks call the view model, and the two observers at the
 * end update isFollow and the icon when each response arrives.
 */
package com.melbelix.fatcoupon.publish

import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.publish.adapter.PubMePublishAdapter
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.publish.bean.PubRecommendBean
import com.melbelix.fatcoupon.publish.viewmodel.PubPersonMainViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import org.greenrobot.eventbus.EventBus

/**
 * Pub个人主页
 */
class PubPersonMainActivity :
    BaseRefreshActivity<PubPersonMainViewModel, PubRecommendBean.DataBean>() {
    /**
     * Read from the "userBean" extra in initView and stays null if there are no extras; its id is
     * used by requestData and by the follow calls.
     */
    private var userBean: PubMeDetailBean.DataBean.UserBean? = null
    /**
     * Picks which request a follow click sends; it starts from the bean's isiFollow and then
     * changes only inside the response observers.
     */
    private var isFollow = false

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.pub_person_rv).apply {
            // Two columns stacked vertically, so posts of different heights interleave.
            layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<PubRecommendBean.DataBean, BaseViewHolder> {
        val pubMePublishAdapter = PubMePublishAdapter(data)
        // The empty view is inflated against the RecyclerView for layout params but not attached
        // (false), because the adapter adds it itself.
        pubMePublishAdapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.view_empty_pub_me,
                findViewById<RecyclerView>(R.id.pub_person_rv),
                false
            )
        )
        // The recommend button posts an EventBus event and closes this screen, so any subscriber
        // to PUB_RECOMMEND can handle it after return.
        pubMePublishAdapter.emptyView.findViewById<TextView>(R.id.pub_me_empty_tv_recommend)
            .clickWithTrigger {
                EventBus.getDefault().post(LoginEventBean(EventBean.PUB_RECOMMEND))
                finish()
            }
        pubMePublishAdapter.setOnItemClickListener { _, _, i ->
            pubMePublishAdapter.getItem(i).apply {
                val bundle = Bundle()
                // getItem can be null here, in which case empty strings are sent as postId and
                // slug.
                bundle.putString("postId", this?.id ?: "")
                bundle.putString("slug", this?.user?.slug ?: "")
                startActivity(PubMeDetailActivity::class.java, bundle)
            }
        }
        return pubMePublishAdapter
    }

    override fun requestData() {
        viewModel.recommendLst(mutableMapOf<String, Any>().apply {
            put("page", page)
            put("size", pageSize)
            // Falls back to an empty userId when no user bean was passed.
            put("userId", userBean?.id ?: "")
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // 获取userBean对象。
        intent?.extras?.apply {
            // API 33+ uses the typed getParcelable; older versions use the untyped form.
            userBean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getParcelable("userBean", PubMeDetailBean.DataBean.UserBean::class.java)
            } else {
                this.getParcelable("userBean")
            }
            GlideUtil(findViewById<RCImageView>(R.id.pub_person_iv_header)).loadImage(
                userBean?.avatar,
                R.mipmap.hesd_sculpture
            )
            findViewById<TextView>(R.id.pub_person_tv_name).text =
                if (userBean?.name.isNullOrEmpty()) userBean?.maskedEmail else userBean?.name
            // 获取登录用户信息
            val loginInfoBean = UserLoginBiz.getInstance().readUserInfo()
            // 判断对方是否是自己
            if (loginInfoBean?.data?.id != userBean?.id) {
                findViewById<ImageView>(R.id.pub_person_iv_follow).visibility = View.VISIBLE
                // 如果自己关注了对方
                isFollow = userBean?.isiFollow ?: false
                if (isFollow) {
                    findViewById<ImageView>(R.id.pub_person_iv_follow).setImageResource(R.mipmap.icon_pub_person_already_follow)
                } else {
                    findViewById<ImageView>(R.id.pub_person_iv_follow).setImageResource(R.mipmap.icon_pub_person_follow)
                }
            }
        }
        // 返回按钮
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // 标题加下划线
        findViewById<TextView>(R.id.pub_person_tv_title).apply {
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Follow监听
        findViewById<ImageView>(R.id.pub_person_iv_follow).clickWithTrigger {
            userBean?.apply {
                // Loading is cleared by whichever observer below receives the response.
                showLoading()
                if (isFollow) {
                    // isFollow is not flipped here, so a repeated tap before the response sends
                    // the same request again.
                    viewModel.pubUnFollow(this.id)
                } else {
                    viewModel.pubFollow(this.id)
                }
            }
        }
        // 问号监听
        findViewById<ImageView>(R.id.pub_person_iv_help).clickWithTrigger {
            Bundle().apply {
                putString("url", "https://coupons.example/cash-back-FAQ")
                startActivity(WebPolicyActivity::class.java, this)
            }
        }
        // First page load for this user.
        showLoading()
        requestData()
        viewModel.pubFollowData.observe(this) {
            // stopLoading runs for every emission, but a null result leaves isFollow and the icon
            // unchanged.
            stopLoading()
            it?.apply {
                isFollow = true
                findViewById<ImageView>(R.id.pub_person_iv_follow).setImageResource(R.mipmap.icon_pub_person_already_follow)
            }
        }
        viewModel.pubUnFollowData.observe(this) {
            stopLoading()
            it?.apply {
                // Resets state so the next tap sends pubFollow.
                isFollow = false
                findViewById<ImageView>(R.id.pub_person_iv_follow).setImageResource(R.mipmap.icon_pub_person_follow)
            }
        }
    }

    /**
     * Layout must contain every id looked up above, including pub_person_rv and refresh_layout.
     */
    override fun getLayoutId(): Int = R.layout.act_pub_person_main
}
