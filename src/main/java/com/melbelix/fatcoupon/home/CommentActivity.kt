/*
 * Lists the comments that belong to the id passed in the launch extras, page by page, and lets a
 * signed-in user post a new one. A post goes from the AddCommentDialog callback to
 * viewModel.dealsComment. When the view model's addCommentData emits, the activity refreshes so
 * the new comment appears. A user who is not signed in gets the sign-in dialog and no request is
 * sent.
 */
package com.melbelix.fatcoupon.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.adapter.CommentAdapter
import com.melbelix.fatcoupon.home.bean.CommentListBean
import com.melbelix.fatcoupon.home.dialog.AddCommentDialog
import com.melbelix.fatcoupon.home.viewmodel.CommentViewModel
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class CommentActivity :
    BaseRefreshActivity<CommentViewModel, CommentListBean.DataBean>() {
    var commentId: String? = null

     override fun initStatusBar() {
        super.initStatusBar()
        // keyboardEnable on the immersion bar lets the layout adjust, so the soft keyboard does
        // not cover the content while the user types.
        immersionBar?.keyboardEnable(true)?.init()
    }

    override fun initRefreshView(): RecyclerView {
        val recyclerView = findViewById<RecyclerView>(R.id.comment_rv)
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        //分割线
        recyclerView.addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                DensityUtil.dp2px(1f),
                DensityUtil.dp2px(27f),
                DensityUtil.dp2px(0f)
            )
        )

        return recyclerView
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<CommentListBean.DataBean, BaseViewHolder> {
        return CommentAdapter(data).apply {
            setOnItemClickListener { baseQuickAdapter, view, position ->
                val dataBean = data[position]
            }
        }
    }

    override fun requestData() {
        val map = mutableMapOf<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        // With no id in the extras the request is skipped and the list stays empty.
        commentId?.let { viewModel.seeDeals(it, map) }

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        intent.extras?.let {
            commentId = it.getString("id")
        }
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // The first load goes through startRefresh, and it runs only after commentId has been read
        // from the extras.
        startRefresh()

        findViewById<TextView>(R.id.comment_ed_add).clickWithTrigger {
            val addComment = AddCommentDialog()
            // The callback gets the dialog's text as it, and that text is sent with commentId.
            // Login is checked only on submit, so any user can open the dialog.
            addComment.callBack = {
                if (UserLoginBiz.getInstance().detectUserLoginStatus()) {
                    showLoading()
                    commentId?.let { it1 -> viewModel.dealsComment(it1, it) }
                }else{
                    signInDialog()
                }
            }
            addComment.show(supportFragmentManager, "dialog_comment")
        }
        // Each addCommentData emission triggers startRefresh, so the posted comment shows up in
        // the reloaded list.
        viewModel.addCommentData.observe(this) {
            startRefresh()
        }
    }

    override fun getLayoutId() = R.layout.act_comment

}
