/*
 * Shows the user's alert entries in a paged pull-to-refresh list and keeps it in step with login
 * state. The list view, refresh layout and adapter are supplied through the refresh overrides, and
 * requestData asks the view model for a page. Login and logout events from EventBus show or hide
 * the refresh layout, and logging in starts a reload. Each time the fragment becomes visible, the
 * login check is made again. Tapping a row opens the deal detail screen, and the add icon opens
 * SetAlertActivity only after the login check passes.
 */
package com.melbelix.fatcoupon.alert

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.alert.adapter.AlertListAdapter
import com.melbelix.fatcoupon.alert.viewmodel.AlertViewModel
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.eventBean.EventBean
import com.melbelix.fatcoupon.eventBean.LoginEventBean
import com.melbelix.fatcoupon.home.HomeDealsDetailActivity
import com.melbelix.fatcoupon.me.bean.CollectionBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AlertContentFragment :BaseRefreshFragment<AlertViewModel,CollectionBean.DataBean>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This registration must be paired with the unregister in onDestroyView; if the fragment
        // stayed registered, a later event would call requireView with no view and throw
        // IllegalStateException.
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread because it changes view visibility; any status other than LOG_IN or
     * LOG_OUT is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginRefresh(loginEventBean:LoginEventBean){
        // On login the hidden list container is shown again and reloaded; on logout it is only
        // hidden, and the loaded rows stay in the adapter.
        if (EventBean.LOG_IN==loginEventBean.loginStatus){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility=View.VISIBLE
            startRefresh()
        }else if (loginEventBean.loginStatus==EventBean.LOG_OUT){
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility=View.GONE
        }

    }

    override fun initRefreshView(): RecyclerView {
        val alertRv = requireView().findViewById<RecyclerView>(R.id.alert_rv)
        alertRv.layoutManager=LinearLayoutManager(mContext)
        alertRv.addItemDecoration(  DividerDecoration(
            ContextCompat.getColor(mContext, R.color.FFEBEBEB),
            DensityUtil.dp2px(1f),
            DensityUtil.dp2px(15f),
            DensityUtil.dp2px(11f)
        ))
        return alertRv
    }

    override fun initRefreshLayout(): SmartRefreshLayout = requireView().findViewById(R.id.refresh_layout)

    override fun createAdapter(): BaseQuickAdapter<CollectionBean.DataBean, BaseViewHolder> {
        val alertAdapter = AlertListAdapter(data)
        alertAdapter.setOnItemClickListener { _,_,p->
            val bean = alertAdapter.data[p]
            val bundle = Bundle()
            // The detail screen gets only the deal's id, under the key "id", so that key must
            // match what HomeDealsDetailActivity reads.
            bundle.putString("id", bean.deal.id)
            startActivity(HomeDealsDetailActivity::class.java,bundle)
        }
        return alertAdapter
    }

    override fun requestData() {
        // Builds the query for the current page, using the page and pageSize values kept by the
        // refresh base.
        val params = linkedMapOf<String, Any>( "pageNum" to page,
            "pageSize" to pageSize)
        viewModel.subList(params)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<ImageView>(R.id.alert_iv_add).clickWithTrigger {
            // When the login check fails, the click does nothing further here.
            if (!UserLoginBiz.instance.detectUserLoginStatus())return@clickWithTrigger
            startActivity(SetAlertActivity::class.java)

        }
    }

    override fun getLayoutRes(): Int = R.layout.frg_alert

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Every time the fragment becomes visible, a logged-in user gets a loading indicator and a
        // fresh load, while a logged-out user gets the list hidden.
        if (UserLoginBiz.instance.detectUserLoginStatus()){
            showLoading()
            startRefresh()
        }else{
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).visibility=View.GONE

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes the registration made in onViewCreated.
        EventBus.getDefault().unregister(this)
    }

}
