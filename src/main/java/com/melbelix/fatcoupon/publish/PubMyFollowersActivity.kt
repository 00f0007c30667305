/*
 * Shows a paged list of the user's followers, where each row can be opened or followed and
 * unfollowed. The base refresh activity drives paging and calls requestData, which passes page and
 * size to the view model. Follow and unfollow calls report back through two LiveData observers: a
 * non-null result reloads the list, and a null result only hides the loading state. The activity
 * also listens on EventBus for a login event, so it registers in initView and unregisters in
 * onDestroy.
 */
package com.melbelix.fatcoupon.publish

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.publish.adapter.PubFollowersAdapter
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.publish.dialog.PubCancelFollowDialog
import com.melbelix.fatcoupon.publish.viewmodel.PubMyFollowViewModel
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The second type argument is the row item type, which the adapter and the click handlers use.
 */
class PubMyFollowersActivity : BaseRefreshActivity<PubMyFollowViewModel, PubMeDetailBean.DataBean.UserBean>() {
    override fun getLayoutId(): Int = R.layout.act_pub_my_follow

    /**
     * Runs on the main thread, so calling finish here is allowed; any other login status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pubRecommendFinish(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.PUB_RECOMMEND) {
            finish()
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // Keeps the soft keyboard hidden when the screen opens. The safe call means nothing is set
        // up if immersionBar is null.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.pub_my_follow_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<PubMeDetailBean.DataBean.UserBean, BaseViewHolder> {
        // The adapter is built on the base class's data list, so pages loaded by the base class
        // show up in it. The empty view is inflated with attachToRoot false so the adapter can
        // place it itself.
        val adapter = PubFollowersAdapter(data)
        adapter.setEmptyView(
            layoutInflater.inflate(
                R.layout.view_empty_point,
                findViewById<RecyclerView>(R.id.pub_my_follow_rv), false
            )
        )
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(PubPersonMainActivity::class.java, Bundle().apply {
                // Passes the tapped user under the key userBean to the profile screen.
                putParcelable("userBean", adapter.getItem(position))
            })
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val item: PubMeDetailBean.DataBean.UserBean? = adapter.getItem(position)
            // Only the follow button among the row's child views is handled, and a null item does
            // nothing.
            if (view.id == R.id.item_pub_follow_iv_btn) {
                if (item != null) {
                    // Unfollowing needs confirmation first, so loading starts only inside the
                    // dialog callback.
                    if (item.isiFollow) {
                        //已关注
                        val dialog = PubCancelFollowDialog(item)
                        dialog.callBack = {
                            showLoading()
                            viewModel.pubUnFollow(item.id)
                        }
                        dialog.show(supportFragmentManager, "PubCancelFollowDialog")
                    } else {
                        //未关注
                        showLoading()
                        // Following needs no confirmation; the result arrives through
                        // pubFollowData.
                        viewModel.pubFollow(item.id)
                    }
                }
            }
        }
        return adapter
    }

    override fun requestData() {
        // page and pageSize come from the base refresh class, and requestData sends them for every
        // load.
        viewModel.followers(mutableMapOf<String, Any>().apply {
            put("page", page)
            put("size", pageSize)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        EventBus.getDefault().register(this)
        findViewById<TextView>(R.id.pub_my_follow_tv_title).text = "My Followers"
        findViewById<EditText>(R.id.pub_following_ed_content).hint = "Search followers"
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.pub_following_tv_search).clickWithTrigger {

        }
        findViewById<ImageView>(R.id.pub_following_iv_delete).clickWithTrigger {
            findViewById<EditText>(R.id.pub_following_ed_content).setText("")
        }
        findViewById<ImageView>(R.id.pub_recommend_help).clickWithTrigger {
            val bundle = Bundle().apply {
                putString("url", "https://coupons.example/cash-back-FAQ")
            }
            startActivity(WebPolicyActivity::class.java, bundle)
        }
        // When the keyboard is shown, the delete icon is enabled and the search button appears.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow(height: Int) {
                findViewById<ImageView>(R.id.pub_following_iv_delete).setImageResource(R.mipmap.icon_pub_search_delete)
                findViewById<ImageView>(R.id.pub_following_iv_delete).isEnabled = true
                findViewById<TextView>(R.id.pub_following_tv_search).visibility = View.VISIBLE
            }

            // Hiding the keyboard resets the search box: the icon is disabled, the search button
            // is hidden, and the typed text is cleared.
            override fun keyBoardHide(height: Int) {
                findViewById<ImageView>(R.id.pub_following_iv_delete).setImageResource(R.mipmap.icon_pub_my_follow_search)
                findViewById<ImageView>(R.id.pub_following_iv_delete).isEnabled = false
                findViewById<TextView>(R.id.pub_following_tv_search).visibility = View.GONE
                findViewById<EditText>(R.id.pub_following_ed_content).setText("")
                findViewById<EditText>(R.id.pub_following_ed_content).hint = "Search followers"
            }

        })
        // Runs the first load directly, with the loading state already visible.
        showLoading()
        requestData()
        // A non-null result refreshes the list so each row's follow state matches the server; a
        // null result only clears the loading state.
        viewModel.pubUnFollowData.observe(this, Observer {
            if (it != null) {
                startRefresh()
            } else {
                stopLoading()
            }
        })
        viewModel.pubFollowData.observe(this, Observer {
            if (it != null) {
                startRefresh()
            } else {
                stopLoading()
            }
        })
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy so no more events reach the destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

}
