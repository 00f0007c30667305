/*
 * Lets the user create and manage price alerts. The top form sends a product link, a target price
 * and a store id. Below it is a paged list of existing alerts, where each row can be opened,
 * copied, switched on or off, deleted, or have its price edited inline. Requests go through
 * PriceAlertViewModel, and its results come back through LiveData observers that refresh the list
 * or patch one row. An inline price edit is stored in three activity fields by the adapter's
 * priceCallBack. It is sent only when the soft keyboard hides, and the fields are cleared when the
 * update result arrives.
 */
package com.melbelix.fatcoupon.price_alert

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.WebPolicyActivity
import com.melbelix.fatcoupon.base.BaseRefreshActivity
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

class PriceAlertContentActivity : BaseRefreshActivity<PriceAlertViewModel, PriceAlertBean.DataBean>() {

    /**
     * Store id sent as storeId when an alert is created. This starting value is the same one the
     * store dialog assigns when "Walmart" is picked, so it matches the default selection.
     */
    var priceAlertStoreId = "5f630acd2cf320001110c360"

    override fun initStatusBar() {
        super.initStatusBar()
        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the soft keyboard closed when the screen opens, so
        // no field grabs focus on entry.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun getLayoutId() = R.layout.frg_price_alert

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        findViewById<TextView>(R.id.price_alert_tv_add).setOnClickListener {
            val content = findViewById<EditText>(R.id.price_alert_ed_url).text.toString()
            val money = findViewById<EditText>(R.id.price_alert_ed_money).text.toString()
            // The request is skipped only when both fields are empty. If just one is filled, the
            // request still goes out with an empty string for the other value.
            if (content.isEmpty() && money.isEmpty()) {
                return@setOnClickListener
            }
            val map = LinkedHashMap<String, Any>()
            map["storeId"] = priceAlertStoreId
            map["alertPrice"] = money
            map["link"] = content
            viewModel.getCreatePrice(map)
        }
        findViewById<TextView>(R.id.price_alert_tv_change).clickWithTrigger {
            SelectPriceAlertDialog().apply {
                // Any label other than "Walmart" selects the second store id. The button text is
                // also changed to the picked label, so it shows the current choice.
                this.callBack = {
                    priceAlertStoreId = if (it == "Walmart") "5f630acd2cf320001110c360" else "5e900b5297ae8d00118d9480"
                    findViewById<TextView>(R.id.price_alert_tv_change).text = it
                }
            }.show(supportFragmentManager, "dialog_select_price")
        }
        val builder = SpannableStringBuilder()
        findViewById<EditText>(R.id.price_alert_ed_money).filters =  arrayOf<InputFilter>(CashierInputFilter())
        builder.apply {
            this.append("Tip: Deal alerts are available for products on BestBuy.com, and Walmart.com. Have a store you’d like us to add?")
            this.append("Contact us")
            // Make the trailing "Contact us" clickable
            this.setSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    // The link is drawn white, bold and underlined, in place of the default link
                    // colour.
                    ds.color = ContextCompat.getColor(mContext, R.color.white)
                    ds.isFakeBoldText = true
                    ds.isUnderlineText = true
                }

                override fun onClick(widget: View) {
                    startActivity(
                        WebPolicyActivity::class.java,
                        bundleOf(
                            "url" to "https://dealsite.example/contact",
                            "title" to "Contact Us"
                        )
                    )
                }

            }, 111, 121, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val tv = findViewById<TextView>(R.id.price_alert_tv_tip)
        // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so onClick
        // would never fire.
        tv.movementMethod = LinkMovementMethod()
        tv.text = builder
        SoftKeyBoardListener.setListener(this,object :SoftKeyBoardListener.OnSoftKeyBoardChangeListener{
            override fun keyBoardShow(height: Int) {

            }

            override fun keyBoardHide(height: Int) {
                // An inline price edit is held in editedPosition, priceAlertId and alertPrice and only
                // sent when the keyboard hides. An editedPosition of -1 means no edit is pending.
                if (editedPosition != -1) {
                    val id = priceAlertId
                    val price =alertPrice
                    // Both values come from the same priceCallBack, so they are normally set
                    // together. The null check stops a request from going out with a missing id or
                    // price.
                    if (id != null && price != null) {
                        viewModel.getUpdatePrice(id, price)
                    }
                }
            }
        })
        // Loads the first page before the observers below are attached.
        requestData()
        viewModel.apply {
            // The server error message is shown under the form with a leading "*", for example
            // "*Invalid link".
            this.createPriceErrorMsg = {
                findViewById<TextView>(R.id.price_alert_tv_error).apply {
                    this.visibility = View.VISIBLE
                    this.text = "*$it"
                }
            }
            // A non-null create result clears the visible error and refreshes the list, so the new
            // alert shows up.
            this.createData.observe(this@PriceAlertContentActivity, Observer {
                if (it != null) {
                    findViewById<TextView>(R.id.price_alert_tv_error).apply {
                        this.visibility = View.GONE
                        this.text = ""
                    }
                    startRefresh()
                }
            })
            // Switching an alert on reloads the whole list instead of patching a single row.
            this.openData.observe(this@PriceAlertContentActivity,Observer{
                if (it != null){
                    startRefresh()
                }
            })
            this.updateData.observe(this@PriceAlertContentActivity, Observer {
                if (it!=null){
                    // editedPosition holds the adapter position of the edited row, not a view type. The
                    // local copy is patched and redrawn with a payload instead of reloading the
                    // list.
                    val t = mAdapter.getItem(editedPosition)
                    t?.alertPrice = alertPrice
                    mAdapter.notifyItemChanged(editedPosition,t)
                }
                // The pending edit is cleared even when the result is null. This stops a failed
                // update from being sent again on the next keyboard hide.
                editedPosition = -1
                priceAlertId = null
                alertPrice = null
            })
        }
    }


    override fun initRefreshView(): RecyclerView = findViewById<RecyclerView>(R.id.price_alert_rv).apply {
        this.layoutManager = LinearLayoutManager(mContext)
    }

    override fun initRefreshLayout(): SmartRefreshLayout = findViewById(R.id.refresh_layout)

    /**
     * data is the backing list from BaseRefreshActivity. The adapter renders it, and the click
     * handlers below read rows from it by position.
     */
    override fun createAdapter(): BaseQuickAdapter<PriceAlertBean.DataBean, BaseViewHolder> = PriceAlertAdapter(data).apply {
        this.setEmptyView(
            layoutInflater.inflate(
                R.layout.view_empty_tran,
                findViewById<RecyclerView>(R.id.tran_rv),
                false
            ).apply {
                // The empty view is inflated with attachToRoot false and handed to the adapter.
                // The adapter shows it while the list has no rows.
                findViewById<TextView>(R.id.empty_tv_content).text = "You don't have any deal alerts yet. Paste a link above to set up your first alert. "
            }
        )
        this.setOnItemClickListener { _, _, position ->
            val item = this.getItem(position)
            // Opens the alert's link in the web detail screen, passing the row's open mode, link,
            // store id and store name. The three trailing arguments are empty strings.
            WebDetailActivity.startWeb(mContext,item?.appOpenMode,item?.link,item?.storeId,item?.store?.name,"","","")
        }
        this.setOnItemChildClickListener { _, view, position ->
            val item = this.getItem(position)
            when (view.id) {
                R.id.item_price_lr_copy -> {
                    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager // 1，创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）

                    val clipData = ClipData.newPlainText("Copied Text", item?.shareLink) // 2，把剪贴数据集设置（复制）到剪贴板对象中
                    clipboard.setPrimaryClip(clipData)
                    ToastUtil.showShort("Copied!")
                }
                R.id.item_price_iv_switch -> {
                    // A status of "0" is treated as enabled, so the switch closes it. Any other
                    // status, including null, sends an open request, but only when the id is
                    // non-null.
                    if (item?.status == "0") {
                        viewModel.getClosePrice(item.id, linkedMapOf())
                    } else {
                        item?.apply {
                            this.id?.run {
                                viewModel.getOpenPrice(this, linkedMapOf())
                            }
                        }
                    }
                }
                R.id.item_price_lr_delete -> {
                    PriceAlertDeleteDialog().apply {
                        // Deletion runs only after the user confirms in the dialog, and only when
                        // the row and its id are non-null.
                        this.callBack = {
                            item?.run {
                                id?.run {
                                    viewModel.getDeletePrice(this, linkedMapOf())
                                }
                            }
                        }
                    }.show(supportFragmentManager, "dialog_price_alert_delete")
                }

            }
        }
        // Each call overwrites the stored edit. If two rows are edited before the keyboard hides,
        // only the last one is sent.
        this.priceCallBack = { position, priceAlertID, alertPrice ->
            this@PriceAlertContentActivity.alertPrice = alertPrice
            this@PriceAlertContentActivity.editedPosition = position
            this@PriceAlertContentActivity.priceAlertId = priceAlertID
        }
    }

    /**
     * These three fields hold a single pending inline edit. They are set together by
     * priceCallBack, read in keyBoardHide and in the updateData observer, and reset there to -1
     * and null.
     */
    private var editedPosition = -1
    private var priceAlertId: String? = null
    private var alertPrice: String? = null
    /**
     * Requests one page of alerts, using page and pageSize kept by the base refresh activity.
     */
    override fun requestData() {
        val map = LinkedHashMap<String, Any>()
        map["pageNum"] = page
        map["pageSize"] = pageSize
        viewModel.getPriceList(map)
    }
}
