/*
 * Shows a paged list of point-redeem items, keeps the payment types and bound payout accounts in
 * memory, and sends each item's redeem button to one of two confirmation flows. requestData asks
 * the view model for data, and the observers in initView fill redeemPayTypes and redeemPayList and
 * refresh the point balance. openPayExchange merges those two lists into redeemNewPayTypes for the
 * cash dialog. The tapped item is kept in dataBean, which the dialogs read later. A successful
 * redemption, or result code 11 from the account screen, reloads the list.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.me.adapter.IntegralRedeemAdapter
import com.melbelix.fatcoupon.me.bean.IntegralRedeemBean
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.bean.RedeemPaymentTypesBean
import com.melbelix.fatcoupon.me.dialog.GiftCardDialog
import com.melbelix.fatcoupon.me.dialog.RedeemCashDialog
import com.melbelix.fatcoupon.me.viewmodel.IntegralRedeemViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.config.Constant
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.RegixUtil

/*
*
* 积分兑换
*
* */
class IntegralRedeemActivity :
    BaseRefreshActivity<IntegralRedeemViewModel, IntegralRedeemBean.DataBean>() {

    /**
     * Last tapped item, set on every child click and read by both confirmation dialogs.
     */
    private var dataBean: IntegralRedeemBean.DataBean? = null
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * Payment types from the server, replaced as a whole on each non-null emission.
     */
    private val redeemPayTypes = arrayListOf<RedeemPaymentTypesBean>()
    /**
     * Bound payout accounts, matched to payment types by type name, ignoring case.
     */
    private val redeemPayList = arrayListOf<RedeemPayBean.DataBean>()
    /**
     * Ordered, filtered subset handed to RedeemCashDialog, rebuilt on every openPayExchange call.
     */
    private val redeemNewPayTypes = arrayListOf<RedeemPaymentTypesBean>()
    private val launcherCallback =
        ActivityResultCallback<ActivityResult> {
            // Only result code 11 reloads the list; any other result leaves the screen as it is.
            if (it.resultCode == 11) {
                startRefresh()
            }
        }

    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.integral_redeem_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    override fun createAdapter(): BaseQuickAdapter<IntegralRedeemBean.DataBean, BaseViewHolder> {
        return IntegralRedeemAdapter(data).apply {
            // dataBean is assigned before the view id is checked, so a click on any child view
            // replaces the current item.
            setOnItemChildClickListener { adapter, view, position ->
                this@IntegralRedeemActivity.dataBean =
                    this@apply.data[position] as IntegralRedeemBean.DataBean

                if (view.id == R.id.item_redeem_tv_btn) {
                    // These two item ids go straight to the gift card confirmation with no payout
                    // choice; every other id opens the cash dialog.
                    if ((this@IntegralRedeemActivity.dataBean?.id == "62399f4724efb5001230a6f0")
                        || (this@IntegralRedeemActivity.dataBean?.id == "6239982d6cdbb50015bf74f1")
                    ) {
                        exchangeDialog2()
                    } else {
                        openPayExchange()
                    }
                }
            }
        }
    }

    override fun requestData() {
        // Payment types and accounts are reloaded only on a refresh, while the redeem list is
        // requested for every page.
        if (what == Constant.REFRESH) {
            viewModel.getPaymentTypes()
            viewModel.paymentList()
        }
        viewModel.getRedeemList(mutableMapOf<String, Any>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Registration has to happen here, before the activity starts, because
        // registerForActivityResult fails once the lifecycle has reached STARTED.
        resultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            launcherCallback
        )

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        findViewById<LinearLayout>(R.id.redeem_lr_setting).clickWithTrigger {
            startActivity(NewEditProfileActivity::class.java)
        }

        findViewById<LinearLayout>(R.id.redeem_lr_hisstory).clickWithTrigger {
            startActivity(RedeemHistoryActivity::class.java)
        }

        requestData()

        viewModel.getPersonalInfo()

        //个人信息
        viewModel.registerData.observe(this) {
            it?.let {
                // The balance is shown through splitThree, then written into the stored login info
                // so that the local copy matches the server value.
                val integralNum = it.data.point
                findViewById<TextView>(R.id.integral_redeem_tv_fc).text =
                    RegixUtil.splitThree(integralNum)
                //更新用户信息
                val loginBean = UserLoginBiz.getInstance().readUserInfo()
                loginBean?.let {
                    //同时需要更新本地存储的用户信息
                    loginBean.data?.point = integralNum  //积分
                    UserLoginBiz.getInstance().updateSuccess(loginBean)
                }
            }
        }

        //积分兑换
        viewModel.redeemExchangeData.observe(this) {
            it?.let {
                // On success the profile is fetched again to update the balance, and the list is
                // refreshed; a null value only hides the loading indicator.
                viewModel.getPersonalInfo()
                ToastUtil.showShort("Successful!")
                startRefresh()
            }?:stopLoading()
        }
        //兑换方式
        viewModel.paymentTypesData.observe(this){
            // A null emission keeps the previous list.
            if (it != null) {
                redeemPayTypes.clear()
                redeemPayTypes.addAll(it)
            }
        }
        //兑换方式的账户列表
        viewModel.paymentLisData.observe(this){
            it?.run {
                redeemPayList.clear()
                redeemPayList.addAll(this.data)
            }
        }
        //兑换积分接口
        viewModel.newRedeemExchangeData.observe(this) {
            it?.let {
                viewModel.getPersonalInfo()
                ToastUtil.showShort("Successful!")
                startRefresh()
            }?:stopLoading()
        }
    }

    // 打开提现对话框
    private fun openPayExchange() {
        // Cleared first so that repeated opens do not add duplicates.
        redeemNewPayTypes.clear()
        //按固定顺序筛选可用的兑换方式
        val payTypes = arrayListOf("zelle", "check", "alipay", "card", "paypal")
        // For each name in the fixed order, the first server type that matches it is added. If an
        // account of the same type exists, that account's id is copied into paymentId. For
        // example, server types [paypal, zelle] with one zelle account give [zelle with the
        // account id, paypal]. Types missing from the fixed list are dropped, and a type with no
        // account keeps whatever paymentId it already had.
        payTypes.forEach { payType ->
            if (redeemPayTypes.size > 0) {
                run matched@{
                    redeemPayTypes.forEach {
                        // select is reset on every type visited before the match.
                        it.select = false
                        if (payType.equals(it.type, true)) {
                            // return@breaking stops the account scan at the first account of the
                            // same type.
                            run breaking@{
                                if (redeemPayList.size > 0) {
                                    redeemPayList.forEach { pay ->
                                        if (it.type.equals(pay.type, true)) {
                                            it.paymentId = pay.id  //得到id
                                            return@breaking //相等终止循环
                                        }
                                    }
                                }
                            }
                            redeemNewPayTypes.add(it)
                            // return@matched stops the search, so each name adds at most one
                            // entry.
                            return@matched
                        }
                    }
                }
            }
        }
        RedeemCashDialog(dataBean, redeemNewPayTypes).apply {
            // Nothing happens unless isEnabled is true. An empty payId opens the add screen, and
            // any other payId goes to confirmation.
            callBack = { isEnabled, payType, payId ->
                if (payId.isEmpty() && isEnabled) { //判断选中账户，id是否为空
                    //跳转添加页面  并且绑定返回监听
                    var bundle = Bundle()
                    var intent = Intent(mContext, RedeemPayAddActivity::class.java)
                    bundle.putBoolean("add_editor_type", true)
                    // Each known type sets its own selectPosition; any other type sends only
                    // add_editor_type.
                    when (payType.lowercase()) {
                        "alipay" -> {
                            bundle.putInt("selectPosition", 1)
                        }
                        "card" -> {
                            bundle.putInt("selectPosition", 0)
                        }
                        "paypal" -> {
                            bundle.putInt("selectPosition", 3)
                        }
                        "zelle" -> {
                            bundle.putInt("selectPosition", 4)
                        }
                        "check" -> {
                            bundle.putInt("selectPosition", 5)
                        }
                    }
                    intent.putExtras(bundle)
                    // Launched through resultLauncher so that a result code 11 from the add screen
                    // refreshes the list.
                    resultLauncher.launch(intent)
                } else if (payId.isNotEmpty() && isEnabled) {
                    // An account already exists, so the user goes to confirmation and the redeem
                    // call uses that account's id.
                    exchangeDialog(payId)
                }
            }
        }.show(supportFragmentManager, "dialog_redeem_cash")
    }


    //确认兑换
    private fun exchangeDialog2() {
        // If no item has been tapped yet, no dialog is shown.
        dataBean?.let {
            GiftCardDialog(it.cost, it.subtitle, it.title).apply {
                // Confirming shows the loading indicator and redeems by item id;
                // redeemExchangeData hides the indicator again on a null result.
                callBack = {
                    //请求兑换
                    showLoading()
                    viewModel.getRedeemExchange(it.id)
                }
            }.show(supportFragmentManager, "dialog_gift_card")
        }
    }

    private fun exchangeDialog(payId: String) {
        dataBean?.let {
            GiftCardDialog(it.cost, it.subtitle, it.title).apply {
                // Same as exchangeDialog2, but the payout account id is sent too, and the result
                // arrives through newRedeemExchangeData.
                callBack = {
                    showLoading()
                    viewModel.getNewRedeemExchange(it.id, payId)
                }
            }.show(supportFragmentManager, "dialog_gift_card")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_integral_redeem
    }

    override fun onDestroy() {
        // Unregisters the launcher and empties the cached lists before the base class tears down.
        resultLauncher.unregister()
        redeemPayTypes.clear()
        redeemPayList.clear()
        super.onDestroy()
    }
}
