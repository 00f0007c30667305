/*
 * Shows the user's price alerts in a paged, pull-to-refresh list, and lets the user create, switch
 * on or off, copy, delete and reprice alerts. User actions go to PriceAlertViewModel as request
 * maps or ids. The fragment observes the view model's LiveData results and then either refreshes
 * the whole list or patches a single row. The adapter's priceCallBack stages an inline price edit
 * in three fields, and the edit is sent only when the soft keyboard hides. All view lookups use
 * requireView(), so loadData must run after the view exists.
 */
package com.melbelix.fatcoupon.price_alert

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.price_alert.adapter.PriceAlertAdapter
import com.melbelix.fatcoupon.price_alert.bean.PriceAlertBean
import com.melbelix.fatcoupon.price_alert.dialog.PriceAlertDeleteDialog
import com.melbelix.fatcoupon.price_alert.dialog.SelectPriceAlertDialog
import com.melbelix.fatcoupon.price_alert.viewmodel.PriceAlertViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.melbelix.fatcoupon.widget.CashierInputFilter
import com.melbelix.fatcoupon.widget.SoftKeyBoardListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class PriceAlertContentFragment : BaseRefreshFragment<PriceAlertViewModel, PriceAlertBean.DataBean>() {

    /**
     * Store id sent as storeId when creating an alert. It starts at one fixed id, and the store
     * selection dialog replaces it.
     */
    var priceAlertStoreId = "5f630acd2cf320001110c360"

    override fun getLayoutRes(): Int = R.layout.frg_price_alert

    /**
     * Called by the base refresh fragment to get the list, which gets a vertical linear layout.
     */
    override fun initRefreshView(): RecyclerView = requireView().findViewById<RecyclerView>(R.id.price_alert_rv).apply {
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout)

    /**
     * Builds the list adapter on the base class's data list and wires its empty view, row taps,
     * child-view taps and inline price edits.
     */
    override fun createAdapter(): BaseQuickAdapter<PriceAlertBean.DataBean, BaseViewHolder> = PriceAlertAdapter(data).apply {
        // 空视图
        val emptyView = layoutInflater.inflate(R.layout.view_empty_tran,view?.findViewById<ViewGroup>(R.id.tran_rv),false)
        emptyView.findViewById<TextView>(R.id.empty_tv_content).text = "You don't have any deal alerts yet. Paste a link above to set up your first alert. "
        setEmptyView(emptyView)

        // 条目点击事件
        setOnItemClickListener { _, _, position ->
            val mItem = getItem(position)
            // Opens the row's link using its own open mode and store, and passes empty strings for
            // the last three arguments.
            WebDetailActivity.startWeb(mContext, mItem?.appOpenMode, mItem?.link, mItem?.storeId,
                mItem?.store?.name, "", "", "")
        }

        // 设置子条目点击事件
        setOnItemChildClickListener { _, view, position ->
            val item = getItem(position)
            when (view.id) {
                R.id.item_price_iv_switch -> {
                    // Status "0" sends a close request and any other status sends an open request.
                    // The comparison is true only for a non-null item, which is why item.id is
                    // used directly here.
                    if (item?.status == "0") viewModel.getClosePrice(item.id, LinkedHashMap())
                    else item?.id?.let { viewModel.getOpenPrice(it, LinkedHashMap()) }
                }
                R.id.item_price_lr_copy -> {
                    //获取剪贴板管理器：
                    val cm = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // 创建普通字符型ClipData
                    val mClipData = ClipData.newPlainText("Copied Text", item?.shareLink)
                    // 将ClipData内容放到系统剪贴板里。
                    cm.setPrimaryClip(mClipData)
                    ToastUtil.showShort("Copied!")
                }
                R.id.item_price_lr_delete -> {
                    val dialog = PriceAlertDeleteDialog()
                    // Deletion runs only from the dialog's callback, so nothing is sent unless the
                    // dialog invokes it.
                    dialog.callBack = {
                        item?.id?.let { viewModel.getDeletePrice(it, LinkedHashMap()) }
                    }
                    dialog.show(childFragmentManager,"dialog_price_alert_delete")
                }
            }
        }

        // Stages an inline price edit without sending it. The keyboard-hide listener in loadData
        // sends it later, and the updateData observer clears it.
        priceCallBack = { position,priceId,price ->
            alertPrice = price
            editedPosition = position
            priceAlertId = priceId
        }

    }

    /**
     * Sends the base class's current page and pageSize, so paging and refresh reuse this one
     * request.
     */
    override fun requestData() {
        val map = mutableMapOf<String,Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getPriceList(map)
    }

    private var alertPrice: String? = null
    private var priceAlertId: String? = null
    private var editedPosition = -1

    /**
     * Order matters here. First the base setup runs, then the input listeners, then the first page
     * is requested, and last the result observers are attached.
     */
    override fun loadData() {
        super.loadData()

        requireView().findViewById<TextView>(R.id.price_alert_tv_add).setOnClickListener {

            val link = requireView().findViewById<EditText>(R.id.price_alert_ed_url).text.toString()
            val price = requireView().findViewById<EditText>(R.id.price_alert_ed_money).text.toString()

            // Returns early only when both fields are empty. If either field has text, the create
            // request is sent.
            if (link.isEmpty() && price.isEmpty()){
                return@setOnClickListener
            }

            val map = mutableMapOf<String,Any>()
            map["storeId"] = priceAlertStoreId
            map["alertPrice"] = price
            map["link"] = link
            viewModel.getCreatePrice(map)
        }

        requireView().findViewById<TextView>(R.id.price_alert_tv_change).clickWithTrigger {
            val dialog = SelectPriceAlertDialog()
            // Compares the returned label with one fixed store label. Any other label selects the
            // second id, and the label is also shown on the button.
            dialog.callBack = {
                priceAlertStoreId = if (it == "Walmart") "5f630acd2cf320001110c360" else "5e900b5297ae8d00118d9480"
                requireView().findViewById<TextView>(R.id.price_alert_tv_change).text = it
            }
            dialog.show(childFragmentManager,"dialog_select_price")
        }

        // Limits the price field to the input CashierInputFilter accepts.
        requireView().findViewById<EditText>(R.id.price_alert_ed_money).filters = arrayOf(CashierInputFilter())

        val builder = SpannableStringBuilder()
        // The span offsets 111 to 121 rely on this sentence being exactly 111 characters long.
        // "Contact us" is 10 characters, so it ends at 121. Editing this text moves the link.
        builder.append("Tip: Deal alerts are available for products on BestBuy.com, and Walmart.com. Have a store you’d like us to add?")
        builder.append("Contact us")
        val colorSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("url","https://deals.example/contact")
                bundle.putString("title","Contact Us")
                // Opens the contact page in WebPolicyActivity, passing url and title through the
                // bundle.
                startActivity(WebPolicyActivity::class.java,bundle)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Draws the link text white, bold and underlined in place of the default link
                // style.
                ds.color = ContextCompat.getColor(mContext, R.color.white)
                ds.isFakeBoldText = true
                ds.isUnderlineText = true
            }
        }
        // span covers the trailing "Contact us"
        builder.setSpan(colorSpan, 111, 121, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without a LinkMovementMethod, the TextView does not pass taps to the ClickableSpan.
        requireView().findViewById<TextView>(R.id.price_alert_tv_tip).movementMethod = LinkMovementMethod()
        requireView().findViewById<TextView>(R.id.price_alert_tv_tip).text = builder

        SoftKeyBoardListener.setListener(_mActivity,object : SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {

            }

            // Hiding the keyboard is what commits a staged price edit. The request is sent only
            // when a row position, an alert id and a price are all set.
            override fun keyBoardHide(height: Int) {
                if(editedPosition != -1){
                    priceAlertId?.let {
                        alertPrice?.let {  price ->
                            viewModel.getUpdatePrice(it,price)
                        }
                    }
                }
            }
        })

        // 预加载
        requestData()

        // Shows create failures under the form, prefixed with an asterisk.
        viewModel.createPriceErrorMsg = {
            requireView().findViewById<TextView>(R.id.price_alert_tv_error).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.price_alert_tv_error).text = "*$it"
        }

        // A non-null create result hides and empties the error text, then reloads the list so the
        // new alert appears.
        viewModel.createData.observe(this) { createData ->
            if(createData != null) {
                requireView().findViewById<TextView>(R.id.price_alert_tv_error).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.price_alert_tv_error).text = ""
                startRefresh()
            }

        }
        // A non-null open result triggers a full list reload.
        viewModel.openData.observe(this){
            it?.let { startRefresh() }
        }

        // editedPosition holds the adapter position of the edited row. The pending edit is cleared on
        // every result, including null, so a later keyboard hide does not resend a stale price.
        viewModel.updateData.observe(this){
            it?.run {
                // On success, only the edited row is updated, using the staged price. This avoids
                // a full refresh, and the item is passed as the change payload.
                val item = mAdapter.getItem(editedPosition)
                item?.alertPrice = alertPrice
                mAdapter.notifyItemChanged(editedPosition, item)
            }
            editedPosition = -1
            priceAlertId = null
            alertPrice = null
        }
    }
}
