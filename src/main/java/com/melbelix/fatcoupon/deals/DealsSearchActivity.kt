/*
 * Lets the user search deals from a text box and shows either the plain deals list or the results
 * for the typed text in a refreshable, paged list. The isLoadMH flag chooses which request
 * requestData sends. Every text change and every search key press sets that flag and calls
 * startRefresh, so the results follow each keystroke. Clearing the box, by the delete icon or by
 * hand, resets the flag and reloads the plain list. The first load is started by calling
 * requestData directly at the end of initView.
 */
package com.melbelix.fatcoupon.deals

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.analytics.FaceBookLogEvent
import com.melbelix.fatcoupon.analytics.FirebaseLogEvent
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.deals.adapter.DealsListAdapter
import com.melbelix.fatcoupon.deals.bean.DealsListBean
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.home.viewmodel.SearchDealsViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class DealsSearchActivity : BaseRefreshActivity<SearchDealsViewModel, DealsListBean.DataBean>() {

    override fun getLayoutId(): Int {
        return R.layout.frg_deals_content
    }

    /**
     * True while the box holds text, which makes requestData send a text search; false sends the
     * plain list request.
     */
    private var isLoadMH = false;
    override fun initStatusBar() {
        super.initStatusBar()
        // The window resizes for the soft keyboard and asks for it to be shown, so the list stays
        // above the keyboard while typing.
        immersionBar?.keyboardEnable(
            true,
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        )
            ?.init()
    }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.deals_rv).also {
            it.layoutManager = LinearLayoutManager(mContext)
            // Divider color and three sizes are converted from dp to pixels before being passed to
            // DividerDecoration.
            it.addItemDecoration(
                DividerDecoration(
                    ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                    DensityUtil.dp2px(1f), DensityUtil.dp2px(11f), DensityUtil.dp2px(11f)
                )
            )
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<DealsListBean.DataBean, BaseViewHolder> {
        val dealsListAdapter = DealsListAdapter(data)
        dealsListAdapter.setOnItemClickListener { adapter, view, position ->
            val dataBean = dealsListAdapter.data[position]
            val bundle = Bundle()
            // The detail screen always gets the search flag here, along with the box's current
            // text, which may be empty.
            bundle.putString("id", dataBean?.id)
            bundle.putBoolean("searchDeal", true)
            bundle.putString(
                "searchDealContent", findViewById<EditText>(R.id.deals_ed_search).text.toString()
            )
            startActivity(HomeDealsDetailActivity::class.java, bundle)
        }
        return dealsListAdapter
    }


    override fun requestData() {
        // An empty box sends only paging; otherwise the box text is read at request time, so
        // loading more pages continues the current search.
        if (!isLoadMH) {
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            viewModel.getDealsList(params)
        } else {
            val text = findViewById<EditText>(R.id.deals_ed_search).text.toString()
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            params["text"] = text
            viewModel.getDealsSearch(params)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Reuses the deals content layout, hiding the trending label and showing the back button
        // for this screen.
        findViewById<EditText>(R.id.deals_ed_search).hint = "Search deals"
        findViewById<TextView>(R.id.deals_tv_trending).visibility = View.GONE
        findViewById<ImageView>(R.id.mine_iv_back).visibility = View.VISIBLE
        // Focus together with the always-visible keyboard state from initStatusBar lets typing
        // start at once.
        findViewById<EditText>(R.id.deals_ed_search).requestFocus()
        findViewById<ImageView>(R.id.mine_iv_back).clickWithTrigger {
            finish()
        }
        findViewById<ImageView>(R.id.deals_iv_delete).clickWithTrigger {
            val searchText = findViewById<EditText>(R.id.deals_ed_search).text.toString()
            // The cancel events log the text before it is cleared; setText then fires
            // onTextChanged with empty text, which reloads the plain list.
            FirebaseLogEvent.searchOnCancel(searchText, mContext)
            FaceBookLogEvent.logSearchOnCancelEvent(searchText, mContext)
            findViewById<EditText>(R.id.deals_ed_search).setText("")
        }
        findViewById<EditText>(R.id.deals_ed_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(s: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Reset first so the flag becomes true only for non-empty text; typing "pi" sends
                // two searches, one for "p" and one for "pi".
                isLoadMH = false
                val searchText = s.toString()
                if (searchText.isEmpty()) {
                    findViewById<ImageView>(R.id.deals_iv_delete).visibility = View.GONE
                    startRefresh()
                } else {
                    FirebaseLogEvent.searchOnType(searchText, mContext)
                    FaceBookLogEvent.logSearchOnTypeEvent(searchText, mContext)
                    findViewById<ImageView>(R.id.deals_iv_delete).visibility = View.VISIBLE
                    isLoadMH = true
                    startRefresh()
                }
            }
        })

        findViewById<EditText>(R.id.deals_ed_search).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                isLoadMH = false
                // The search key repeats the text watcher's choice and consumes the action; any
                // other action returns false so default handling continues.
                return@setOnEditorActionListener if (v?.text.toString().isNullOrEmpty()) {
                    startRefresh()
                    true
                } else {
                    isLoadMH = true
                    startRefresh()
                    true
                }
            }
            false
        }
        // Starts the initial load directly; the box is still empty, so isLoadMH is false and the
        // plain list is requested.
        requestData()
    }

}
