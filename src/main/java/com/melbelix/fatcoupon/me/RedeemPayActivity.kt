/*
 * Lists the user's saved payment methods for point redemption and lets the user edit one or add a
 * new type. It reuses the redemption history layout, so initView retitles the screen, shows the
 * add icon and sets a white background. Adding goes through RedeemPayAddDialog: the empty view
 * offers all four types, while the add icon offers only the types not yet listed, and the chosen
 * label opens RedeemPayAddActivity. When the user comes back, onResume refreshes the list if
 * MyApplication.isRequest is set. The view model's callbackNum hides the add icon when it reports
 * 5.
 */
package com.melbelix.fatcoupon.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.me.adapter.RedeemPayAdapter
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.dialog.RedeemPayAddDialog
import com.melbelix.fatcoupon.me.viewmodel.RedeemPayViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import java.util.Locale

/**
 * 积分兑换支付方式
 * @ClassName RedeemPayActivity
 */
class RedeemPayActivity :
    BaseRefreshActivity<RedeemPayViewModel, RedeemPayBean.DataBean>() {

    override fun getLayoutId(): Int = R.layout.act_redeem_history

    override fun initRefreshView(): RecyclerView =
        findViewById<RecyclerView>(R.id.redeem_history_rv).apply {
            layoutManager = LinearLayoutManager(mContext)
        }

    override fun initRefreshLayout(): SmartRefreshLayout =
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    override fun createAdapter(): BaseQuickAdapter<RedeemPayBean.DataBean, BaseViewHolder> =
        RedeemPayAdapter(data).apply {
            //empty view
            setEmptyView(
                layoutInflater.inflate(
                    R.layout.view_redeem_pay_footer,
                    findViewById<RecyclerView>(R.id.redeem_history_rv),
                    false
                )
            )
            // This view shows only when the list is empty, so every type is offered without
            // filtering.
            emptyView.clickWithTrigger {
                val list = arrayListOf("alipay", "billpay", "paypal", "zelle")
                initPayDialog(list)
            }
            setOnItemClickListener { adapter, view, position ->
                val bean = data[position]
                // Maps the saved type to the position code the edit screen receives. For example,
                // "PayPal" lower-cases to "paypal" and gives 3, while an unknown type gives 0.
                val type = when (bean.type.toLowerCase(Locale.ROOT)) {
                    "alipay" -> 1
                    "billpay" -> 2
                    "paypal" -> 3
                    "zelle" -> 4
                    else -> 0
                }
                val bundle = Bundle()
                bundle.putInt("selectPosition", type)
                // The whole bean goes along, so the edit screen gets the saved details together
                // with the position code.
                bundle.putParcelable("bean", bean)
                startActivity(RedeemPayEditActivity::class.java, bundle)
            }
        }

    private fun initPayDialog(titles: ArrayList<String>) {
        val dialog = RedeemPayAddDialog(titles)
        // Matches the dialog's display labels, not the lowercase keys. Any other label leaves
        // selectPosition unset, while add_editor_type is still put as true.
        dialog.callBack = {
            val bundle = Bundle()
            when(it){
                "Alipay" -> bundle.putInt("selectPosition", 1)
                "Bill pay" -> bundle.putInt("selectPosition", 2)
                "Paypal" -> bundle.putInt("selectPosition", 3)
                "Zelle" -> bundle.putInt("selectPosition", 4)
            }
            bundle.putBoolean("add_editor_type",true)
            startActivity(RedeemPayAddActivity::class.java, bundle)
        }
        dialog.show(supportFragmentManager, "dialog_redeem_pay")
    }

    override fun requestData() {
        showLoading()
        val params = mutableMapOf<String, Any>().apply {
            put("pageNum", page)
            put("pageSize", pageSize)
        }
        viewModel.paymentList(params)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.redeem_history_tv_title).text = "Payment Settings"
        findViewById<ImageView>(R.id.redeem_history_iv_right).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.redeem_history_lr).setBackgroundColor(
            ContextCompat.getColor(mContext, R.color.white)
        )
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        findViewById<ImageView>(R.id.redeem_history_iv_right).clickWithTrigger {
            // Reads the adapter's rows at tap time, so the offered types reflect whatever is
            // loaded at that moment.
            val data = mAdapter.data
            val list = arrayListOf("alipay", "billpay", "paypal", "zelle")
            // The match ignores case. For example, saved "paypal" and "zelle" leave only
            // alipay and billpay to offer.
            if (data.size > 0) {
                // drop the payment types that are already set up
                for (index in 0 until data.size) {
                    val dataType = data[index].type.toLowerCase(Locale.ROOT)
                    for (index1 in list.indices) {
                        if (dataType == list[index1]) {
                            // The break means each saved row drops at most one entry. It also
                            // stops the inner index loop before it can walk past the shortened
                            // list.
                            list.removeAt(index1)
                            break
                        }
                    }
                }
            }
            initPayDialog(list)
        }

        requestData()

        // Only changes the add icon's visibility. It hides the icon on 5, and nothing here shows
        // it again.
        viewModel.callbackNum = {
            if (it == 5) {
                findViewById<ImageView>(R.id.redeem_history_iv_right).visibility = View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (MyApplication.isRequest) {
            // The flag is cleared before refreshing, so setting it once triggers only one refresh.
            MyApplication.isRequest = false
            startRefresh()
        }
    }
}
