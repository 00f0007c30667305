/*
 * Shows a paged list of the users the current user follows, with a follow or unfollow button on
 * each row, a search field and a help link. BaseRefreshActivity gets its list, refresh layout and
 * adapter through the override hooks and calls requestData, which sends the current page and
 * pageSize to the view model's following request. Tapping a row's button shows loading and calls
 * pubFollow or pubUnFollow. The two observers in initView then either refresh the list or stop the
 * loading indicator. The screen registers with EventBus in initView and unregisters in onDestroy,
 * and it closes itself when a matching LoginEventBean arrives.
 */
package com.melbelix.fatcoupon.publish

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.publish.adapter.PubFollowingAdapter
import com.melbelix.fatcoupon.publish.bean.PubMeDetailBean
import com.melbelix.fatcoupon.publish.viewmodel.PubMyFollowingViewModel
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PubMyFollowingActivity : BaseRefreshActivity<PubMyFollowingViewModel, PubMeDetailBean.DataBean.UserBean>() {

    /**
     * Delivered on the main thread. Only the PUB_RECOMMEND status closes this screen, and every
     * other status is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun pubRecommendFinish(loginEventBean: LoginEventBean) {
        if (loginEventBean.loginStatus == EventBean.PUB_RECOMMEND) {
            finish()
        }
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // The always-hidden soft input state keeps the keyboard closed when the screen opens, so
        // the search field does not grab it at once.
        immersionBar
            ?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            ?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.pub_my_follow_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<PubMeDetailBean.DataBean.UserBean, out BaseViewHolder> {
        val adapter = PubFollowingAdapter(data).apply {
            // The empty view takes the RecyclerView as parent for its layout params but is not
            // attached, because the adapter adds it itself.
            setEmptyView(layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.pub_my_follow_rv), false))
            setOnItemClickListener { _, _, position ->
                val bundle = Bundle()
                // The whole UserBean is passed as a Parcelable under the key "userBean".
                bundle.putParcelable("userBean", getItem(position))
                startActivity(PubPersonMainActivity::class.java, bundle)
            }

            setOnItemChildClickListener { adapter, view, position ->
                when(view.id) {
                    R.id.item_pub_follow_iv_btn -> {
                        // If getItem returns null for the position, nothing happens and no loading
                        // indicator is shown.
                        getItem(position)?.let {t ->
                            this@PubMyFollowingActivity.showLoading()
                            // isiFollow picks the direction: a user already followed is
                            // unfollowed, otherwise followed. Loading stays visible until one of
                            // the observers below fires.
                            if (t.isiFollow) viewModel.pubUnFollow(t.id) else viewModel.pubFollow(t.id)
                        }
                    }
                }

            }
        }
        return adapter
    }

    override fun requestData() {
        // LinkedHashMap keeps the parameters in insertion order, page then size.
        val params: MutableMap<String, Any> = LinkedHashMap<String, Any>().apply {
            put("page", page)
            put("size", pageSize)
        }
        viewModel.following(params)
    }


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // This registration must stay paired with the unregister in onDestroy, or the destroyed
        // activity would keep receiving events.
        EventBus.getDefault().register(this)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The search button has no action of its own
        findViewById<TextView>(R.id.pub_following_tv_search).clickWithTrigger {

        }

        // This button only clears the query. It is enabled only while the keyboard is shown.
        findViewById<ImageView>(R.id.pub_following_iv_delete).clickWithTrigger {
            findViewById<EditText>(R.id.pub_following_ed_content).setText("")
        }

        findViewById<ImageView>(R.id.pub_recommend_help).clickWithTrigger {
            val mBundle = Bundle().apply {
                putString("url", "https://shop.example/cash-back-FAQ")
            }
            startActivity(WebPolicyActivity::class.java, mBundle)
        }

        // Showing the keyboard turns the icon into an active delete button and reveals the search
        // text. Hiding it restores the search icon, hides the search text and clears the query.
        SoftKeyBoardListener.setListener(this, object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {
                findViewById<ImageView>(R.id.pub_following_iv_delete).setImageResource(R.mipmap.icon_pub_search_delete)
                findViewById<ImageView>(R.id.pub_following_iv_delete).isEnabled = true
                findViewById<TextView>(R.id.pub_following_tv_search).visibility = View.VISIBLE
            }

            override fun keyBoardHide(height: Int) {
                findViewById<ImageView>(R.id.pub_following_iv_delete).setImageResource(R.mipmap.icon_pub_my_follow_search)
                findViewById<ImageView>(R.id.pub_following_iv_delete).isEnabled = false
                findViewById<TextView>(R.id.pub_following_tv_search).visibility = View.GONE
                findViewById<EditText>(R.id.pub_following_ed_content).setText("")
                findViewById<EditText>(R.id.pub_following_ed_content).setHint("Search for people you already follow")
            }
        })

        // The first page is requested directly here, with the loading indicator shown first.
        showLoading()
        requestData()

        // A non-null result reloads the list through startRefresh, so the row shows its new follow
        // state. A null value only stops the loading indicator.
        viewModel.pubFollowData.observe(this) {
            if (null != it) {
                startRefresh()
            } else {
                stopLoading()
            }
        }

        // Unfollow results are handled the same way as follow results.
        viewModel.pubUnFollowData.observe(this) {
            if (null != it) {
                startRefresh()
            } else {
                stopLoading()
            }
        }


    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching the screen while it is
        // being torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.act_pub_my_follow
}
