/*
 * Lets the user manage alert entries: it lists them page by page, adds one from the text field,
 * and deletes one per row. Adds and deletes are sent through the view model, and the list reloads
 * when the addData or deleteData LiveData gives a non-null value. A delete sends an
 * AlertDeleteBean, turned into JSON by Gson, whose keywords list holds only the tapped row's id.
 */
package com.melbelix.fatcoupon.alert

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.alert.adapter.AlertAddAdapter
import com.melbelix.fatcoupon.alert.bean.SetAlertBean
import com.melbelix.fatcoupon.alert.viewmodel.SetAlertViewModel
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.home.bean.AlertDeleteBean
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class SetAlertActivity:BaseRefreshActivity<SetAlertViewModel,SetAlertBean.DataBean>() {
    override fun initRefreshView(): RecyclerView {
        val rv = findViewById<RecyclerView>(R.id.set_alert_rv)
        rv.layoutManager=LinearLayoutManager(mContext)
        return rv
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<SetAlertBean.DataBean, BaseViewHolder> {
        val alertAddAdapter = AlertAddAdapter(data)
        alertAddAdapter.setOnItemClickListener { _,_,p->
            val bean = alertAddAdapter.data[p]

        }
        return alertAddAdapter
    }

    /**
     * The paging query has the same shape as the one in the alert list fragment, but it goes to
     * subscribesList.
     */
    override fun requestData() {
        val params = linkedMapOf<String, Any>( "pageNum" to page,
            "pageSize" to pageSize)
        viewModel.subscribesList(params)
    }

    override fun getLayoutId(): Int = R.layout.act_set_alert

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.set_alert_tv_add).clickWithTrigger {
            val content = findViewById<EditText>(R.id.set_alert_ed_add).text.toString()
            // Only empty text is rejected; whitespace-only input still goes to addSub.
            if (content.isEmpty())return@clickWithTrigger
            showLoading()
            viewModel.addSub(content)
        }
        // Only the delete button is handled; clicks on other child views do nothing.
        mAdapter.setOnItemChildClickListener { baseQuickAdapter, view, i ->
            val item = data[i]
            when(view.id){
                R.id.item_add_alert_tv_delete->{
                    showLoading()
                    val alertDeleteBean = AlertDeleteBean()
                    val keywords =ArrayList<String>()
                    // One id per request, so each tap deletes exactly one row. For a row with id
                    // "7", the payload's keywords list is ["7"].
                    keywords.add(item.id)
                    alertDeleteBean.keywords=keywords
                    // The JSON string is passed to deleteSub as it is.
                    val toJson = Gson().toJson(alertDeleteBean)
                    viewModel.deleteSub(toJson)
                }
            }
        }
        // The first load starts only after the click handlers are set.
        startRefresh()


        // A non-null add result clears the input and reloads, so the new entry appears.
        viewModel.addData.observe(this) { dt ->
            dt?.let {
                findViewById<EditText>(R.id.set_alert_ed_add).setText("")
                startRefresh()
            }
        }
        // A non-null delete result reloads the list, so the removed row disappears.
        viewModel.deleteData.observe(this) { d ->
            d?.let {
                startRefresh()
            }
        }

    }
}
