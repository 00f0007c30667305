/*
 * Shows one payout method, chosen by the integer extra selectPosition (0 bank ACH, 1 Alipay, 2
 * bill pay, 3 PayPal, 4 Zelle, 5 check), as a header plus a list of labelled text rows, and lets
 * the user enter or change its details. The flag isEditorAdd switches between a view state, filled
 * from the passed RedeemPayBean.DataBean, and an edit state where the rows start empty. On Save,
 * typed values are read back from the adapter's contents map, keyed by row index, checked per
 * method and turned into a parameter map. With no bean the map goes to addPayment, otherwise to
 * updatePayment with the bean's id; a non-null result from either LiveData ends the screen with
 * result code 11.
 */
package com.melbelix.fatcoupon.me

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.adapter.RedeemPayAddAdapter
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.bean.RedeemPayEditBean
import com.melbelix.fatcoupon.me.viewmodel.RedeemPayViewModel
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.JsonUtil
import com.sysavik.mudule_base.utils.LogUtil

/**
 * 兑换方式新增
 */
class RedeemPayAddActivity : BaseViewModelActivity<RedeemPayViewModel>() {

    /**
     * When true, rows start empty and the top-right button reads Save; when false, rows show
     * dataBean's values and the button reads Edit. Set from the "add_editor_type" extra (default
     * false) and switched to true by the Edit tap; nothing here sets it back to false.
     */
    private var isEditorAdd: Boolean = false
    /**
     * Existing method from the "bean" extra; null means a new method, so Save calls addPayment
     * instead of updatePayment. The Edit tap blanks its fields but keeps the object, so a later
     * Save still goes to updatePayment.
     */
    private var dataBean: RedeemPayBean.DataBean? = null
    /**
     * Method type index 0 to 5, picking the header icon, title, row labels and the validation
     * branch on Save. It stays 0, bank ACH, when the extra or all extras are missing.
     */
    private var selectPosition: Int = 0
    /**
     * Created in initRecycler, which initView calls after wiring the button; the click handler
     * reads it only when tapped, by which time it is set.
     */
    private lateinit var addAdapter: RedeemPayAddAdapter

    override fun initStatusBar() {
        super.initStatusBar()
        // Passes soft-keyboard handling to the immersion bar, with the input state flag keeping
        // the keyboard hidden when the screen opens.
        immersionBar?.keyboardEnable(true, WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)?.init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        val extras = intent.extras
        // Without extras the screen opens in the view state for bank ACH with no bean.
        if (extras != null) {
            selectPosition = extras.getInt("selectPosition")
            isEditorAdd = extras.getBoolean("add_editor_type", false)
            dataBean = extras.getParcelable("bean")
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The initial label and colour must match isEditorAdd; the Edit tap later sets the same
        // Save text and colour when it switches state.
        if (isEditorAdd) {
            findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).text = "Save"
            findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
        } else {
            findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).text = "Edit"
            findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).setTextColor(ContextCompat.getColor(mContext, R.color.FF606466))
        }
        findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).clickWithTrigger {
            if (!isEditorAdd) {
                isEditorAdd = true
                //表示编辑模式 清空历史编辑数据
                addAdapter.contents.clear()
                findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).text = "Save"
                findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).setTextColor(ContextCompat.getColor(mContext, R.color.FFF54E51))
                // Blanking the bean matters because initRvData reads its fields; for bank ACH an
                // empty account is what adds the Confirm Account Number row, giving the five rows
                // the Save check expects.
                dataBean?.let {
                    it.name = ""
                    it.bankName = ""
                    it.email = ""
                    it.phone = ""
                    it.city = ""
                    it.state = ""
                    it.zip = ""
                    it.account = ""
                    it.route = ""
                    it.address = ""
                    it.country = ""
                    it.firstName = ""
                    it.lastName = ""
                    it.postalCode = ""
                    it.secondAddress = ""
                    it.isDefault = false
                }
                // Rebuilds the rows with isEditorAdd now true, so they get titles only and no
                // content.
                initRvData()
            } else {
                val evInfo = addAdapter.contents
                LogUtil.eSuper("值==" + JsonUtil.toJSONString(evInfo))
                // An empty map means nothing was typed since the last clear; the tap is ignored
                // without any message.
                if (evInfo.size == 0) {
                    return@clickWithTrigger
                }
                val params: MutableMap<String, Any> = LinkedHashMap()
                // Stays false unless a required value is blank; it gates both the request at the
                // end and showLoading. Each branch returns early on a wrong count, so loading
                // appears only after the checks pass.
                var isNull = false
                when (selectPosition) {
                    1 -> {
                        // Expects three keys: name, the row labelled Phone Number (sent as
                        // account) and email. A row never typed has no key, so the size check
                        // fails.
                        if (evInfo.size != 3) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((_, value) in evInfo) {
                            if (value.isEmpty()) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            showLoading()
                            val name = evInfo[0]
                            val account = evInfo[1]
                            val email = evInfo[2]
                            params["name"] = name!!
                            params["account"] = account!!
                            params["email"] = email!!
                            params["type"] = "alipay"
                        }
                    }
                    0 -> {//银行转账
                        // Example: {0:"Ann",1:"Bank",2:"123",3:"123",4:"021"} has size 5, no
                        // blanks and key 2 equal to key 3, so params become name Ann, account 123,
                        // bankName Bank, route 021, type card. With key 3 as "124" the tap returns
                        // before loading; the confirmation value itself is never sent.
                        if (evInfo.size != 5) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((_, value) in evInfo) {
                            if (value.isEmpty()) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            if (evInfo[2] != evInfo[3]) {
                                return@clickWithTrigger
                            }
                            showLoading()
                            val name = evInfo[0]
                            val bankName = evInfo[1]
                            val account = evInfo[2]
                            val route = evInfo[4]
                            params["name"] = name!!
                            params["account"] = account!!
                            params["bankName"] = bankName!!
                            params["route"] = route!!
                            params["type"] = "card"
                        }
                    }
                    2 -> {//billpay
                        // Card number and its confirmation are compared before the size check; if
                        // both keys are missing both reads are null and equal, and the size check
                        // then rejects the map.
                        if (evInfo[2] != evInfo[3]) {
                            return@clickWithTrigger
                        }
                        if (evInfo.size != 8) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((_, value) in evInfo) {
                            if (value.isEmpty()) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            showLoading()
                            val name = evInfo[0]
                            val bankName = evInfo[1]
                            // Address comes from the last row, key 7, while state, city and zip
                            // use keys 4 to 6; key 3, the confirmation, is not sent.
                            val address = evInfo[7]
                            val account = evInfo[2]
                            val state = evInfo[4]
                            val city = evInfo[5]
                            val zip = evInfo[6]
                            params["name"] = name!!
                            params["bankName"] = bankName!!
                            params["account"] = account!!
                            params["state"] = state!!
                            params["city"] = city!!
                            params["zip"] = zip!!
                            params["address"] = address!!
                            params["type"] = "billpay"
                        }
                    }
                    3 -> {
                        if (evInfo.size != 1) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((_, value) in evInfo) {
                            if (value.isEmpty()) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            showLoading()
                            val email = evInfo[0]
                            params["email"] = email!!
                            params["type"] = "paypal"
                        }
                    }
                    4 -> {
                        if (evInfo.size != 2) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((_, value) in evInfo) {
                            if (value.isEmpty()) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            showLoading()
                            val name = evInfo[0]
                            val account = evInfo[1]
                            params["name"] = name!!
                            params["account"] = account!!
                            params["type"] = "zelle"
                        }
                    }
                    5 -> {
                        // Accepts eight entries, or seven only when the missing key is 3, the
                        // optional second street address. Example: keys 0 to 2 and 4 to 7 give
                        // size 7 without key 3 and pass; keys 0 to 6 give size 7 but contain key
                        // 3, so a required row is missing and the tap returns.
                        if (evInfo.size != 8 && (evInfo.size != 7 || evInfo.containsKey(3))) {
                            return@clickWithTrigger
                        }
                        isNull = false
                        for ((key, value) in evInfo) {
                            // A blank key 3 is allowed; every other key must be non-empty.
                            if (value.isEmpty() && key != 3) {
                                isNull = true
                            }
                        }
                        if (!isNull) {
                            showLoading()
                            val firstName = evInfo[0]
                            val lastName = evInfo[1]
                            val addr1 = evInfo[2]
                            val addr2 = evInfo[3]
                            val cityName = evInfo[4]
                            val stateName = evInfo[5]
                            val postalCode = evInfo[6]
                            val country = evInfo[7]
                            params["firstName"] = firstName!!
                            params["lastName"] = lastName!!
                            // addr2 is null when the optional row was never typed, so an empty
                            // string is sent instead.
                            params["secondAddress"] = addr2 ?: ""
                            params["state"] = stateName!!
                            params["city"] = cityName!!
                            params["postalCode"] = postalCode!!
                            params["address"] = addr1!!
                            params["country"] = country!!
                            params["type"] = "check"
                        }
                    }
                }

                // Update is sent only when the bean carries an id; the same params map serves both
                // calls.
                if (!isNull) {
                    if (dataBean == null) {
                        viewModel.addPayment(params)
                    } else {
                        dataBean?.let {
                            it.id?.let { it1 -> viewModel.updatePayment(it1, params) }
                        }
                    }
                }
            }
        }
        initRecycler()

        // Both observers call stopLoading on any emission, but only a non-null value closes the
        // screen. Here the emitted value is returned under "bean" with result code 11, and
        // MyApplication.isRequest is set to true.
        viewModel.updatePayData.observe(this) {
            stopLoading()
            it?.let {
                MyApplication.isRequest = true
                val intent1 = Intent()
                intent1.putExtra("bean", it)
                setResult(11, intent1)
                finish()
            }
        }
        // Same flag and result code as the update path, but no data is attached to the result.
        viewModel.addPayData.observe(this) {
            stopLoading()
            it?.let {
                MyApplication.isRequest = true
                setResult(11)
                finish()
            }
        }
    }

    /**
     * Runs once from initView: empty adapter, a header inflated against the RecyclerView without
     * attaching it, icon and title per selectPosition, then the rows via initRvData. For an index
     * outside 0 to 5 the header and title keep their layout defaults.
     */
    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.redeem_pay_ed_rv).layoutManager = layoutManager
        addAdapter = RedeemPayAddAdapter(mutableListOf())
        val view = layoutInflater.inflate(R.layout.view_redeem_pay_deit, findViewById<RecyclerView>(R.id.redeem_pay_ed_rv), false)
        val ivAvatar = view.findViewById<ImageView>(R.id.view_header_iv_bg)

        when (selectPosition) {
            0 -> {
                ivAvatar.setImageResource(R.mipmap.icon_bank_transfer)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Bank ACH"
            }
            1 -> {
                ivAvatar.setImageResource(R.mipmap.icon_pay_alipay)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Alipay"
            }
            2 -> {

                ivAvatar.setImageResource(R.mipmap.icon_pay3)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Bill pay"
            }
            3 -> {
                ivAvatar.setImageResource(R.mipmap.icon_pay4)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Paypal"
            }
            4 -> {
                ivAvatar.setImageResource(R.mipmap.icon_pay_zelle)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Zelle"
            }
            5 -> {
                ivAvatar.setImageResource(R.mipmap.icon_pay_check)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).text = "Check"
            }
        }
        addAdapter.addHeaderView(view)
        findViewById<RecyclerView>(R.id.redeem_pay_ed_rv).adapter = addAdapter
        initRvData()
    }

    /**
     * Builds row titles in textList and, in the view state, the matching values in dataList at the
     * same indices, then replaces the adapter's rows. In the view state it also writes those
     * values into addAdapter.contents under the same row indices, so the map holds what is shown.
     */
    private fun initRvData() {
        val infoList = mutableListOf<RedeemPayEditBean>()
        val textList = mutableListOf<String>()
        val dataList = mutableListOf<String>()
        when (selectPosition) {
            0 -> {
                textList.add("Name")
                textList.add("Bank Name")
                textList.add("Account Number")
                // The confirmation row exists only in the edit state with an empty bean account,
                // which holds for a null bean and after the Edit tap blanks it: five rows for
                // editing, four for viewing.
                if (isEditorAdd) {
                    val account = dataBean?.account
                    if (account.isNullOrEmpty()) {
                        textList.add("Confirm Account Number")
                    }
                }
                textList.add("Routing Number")
                // In the view state there is no confirmation row, so route sits at index 3 here,
                // while Save reads route from key 4 of the five-row edit form.
                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.name ?: ""
                    contents[1] = dataBean?.bankName ?: ""
                    contents[2] = dataBean?.account ?: ""
                    val account = dataBean?.account
                    if (isEditorAdd) {
                        if (account.isNullOrEmpty()) {
                            contents[3] = dataBean?.account ?: ""
                            contents[4] = dataBean?.route ?: ""
                        }
                    } else {
                        contents[3] = dataBean?.route ?: ""
                    }
                    dataList.add(dataBean?.name ?: "")
                    dataList.add(dataBean?.bankName ?: "")
                    dataList.add(dataBean?.account ?: "")
                    if (isEditorAdd) {
                        if (account.isNullOrEmpty()) {
                            dataList.add(dataBean?.account ?: "")
                        }
                    }

                    dataList.add(dataBean?.route ?: "")
                }
            }
            1 -> {
                textList.add("Name")
                // The second row is filled from and saved to the bean's account field despite its
                // Phone Number label.
                textList.add("Phone Number")
                textList.add("Email")
                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.name ?: ""
                    contents[1] = dataBean?.account ?: ""
                    contents[2] = dataBean?.email ?: ""
                    dataList.add(dataBean?.name ?: "")
                    dataList.add(dataBean?.account ?: "")
                    dataList.add(dataBean?.email ?: "")
                }
            }
            2 -> {
                textList.add("Name")
                textList.add("Bank Name")
                // Bill pay always shows the confirmation row, so in the view state the account
                // value fills both index 2 and index 3.
                textList.add("Credit Card Number")
                textList.add("Confirm Credit Card Number")
                textList.add("State")
                textList.add("City")
                textList.add("Zip")
                textList.add("Address")
                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.name ?: ""
                    contents[1] = dataBean?.bankName ?: ""
                    contents[2] = dataBean?.account ?: ""
                    contents[3] = dataBean?.account ?: ""
                    contents[4] = dataBean?.state ?: ""
                    contents[5] = dataBean?.city ?: ""
                    contents[6] = dataBean?.zip ?: ""
                    contents[7] = dataBean?.address ?: ""
                    dataList.add(dataBean?.name ?: "")
                    dataList.add(dataBean?.bankName ?: "")
                    dataList.add(dataBean?.account ?: "")
                    dataList.add(dataBean?.account ?: "")
                    dataList.add(dataBean?.state ?: "")
                    dataList.add(dataBean?.city ?: "")
                    dataList.add(dataBean?.zip ?: "")
                    dataList.add(dataBean?.address ?: "")
                }
            }
            3 -> {
                textList.add("Email")
                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.email ?: ""
                    dataList.add(dataBean?.email ?: "")
                }
            }
            4 -> {
                textList.add("Name")
                textList.add("Account")
                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.name ?: ""
                    contents[1] = dataBean?.account ?: ""
                    dataList.add(dataBean?.name ?: "")
                    dataList.add(dataBean?.account ?: "")
                }
            }
            5 -> {
                textList.add("First Name")
                textList.add("Last Name")
                textList.add("Street Address")
                // Save's blank-value check skips this row.
                textList.add("Street Address 2 - optional")
                textList.add("City")
                textList.add("State")
                textList.add("Postal Code")
                textList.add("Country")

                if (!isEditorAdd) {
                    val contents = addAdapter.contents
                    contents[0] = dataBean?.firstName ?: ""
                    contents[1] = dataBean?.lastName ?: ""
                    contents[2] = dataBean?.address ?: ""
                    contents[3] = dataBean?.secondAddress ?: ""
                    contents[4] = dataBean?.city ?: ""
                    contents[5] = dataBean?.state ?: ""
                    contents[6] = dataBean?.postalCode ?: ""
                    contents[7] = dataBean?.country ?: ""
                    dataList.add(dataBean?.firstName ?: "")
                    dataList.add(dataBean?.lastName ?: "")
                    dataList.add(dataBean?.address ?: "")
                    dataList.add(dataBean?.secondAddress ?: "")
                    dataList.add(dataBean?.city ?: "")
                    dataList.add(dataBean?.state ?: "")
                    dataList.add(dataBean?.postalCode ?: "")
                    dataList.add(dataBean?.country ?: "")
                }
            }
        }

        // In the view state dataList has exactly one value per title, so the indices line up; in
        // the edit state dataList is empty and content is left unset.
        for (position in textList.indices) {
            val bean = RedeemPayEditBean()
            bean.title = textList[position]
            if (!isEditorAdd) {
                bean.content = dataList[position]
            }
            infoList.add(bean)
        }

        // setNewData replaces the previous rows, so rebuilding after the Edit tap does not
        // duplicate them; the header added in initRecycler stays.
        addAdapter.setNewData(infoList)
    }

    override fun getLayoutId() = R.layout.act_redeem_pay_edit
}
