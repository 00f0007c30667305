/*
 * Shows the saved details of one payout method chosen by index (0 to 4) and lets the user open an
 * editor for it. The index and a parcelable RedeemPayBean.DataBean arrive in the intent extras and
 * drive two things: the header image and title, and the list of title/value rows built by
 * initDataList. The edit button forwards the same index and bean to RedeemPayAddActivity with
 * request code REQUEST_EDIT. A result with code 11 replaces the bean, updates the header's default
 * mark and rebuilds the rows, so the view state always comes from whatever bean is current.
 */
package com.melbelix.fatcoupon.me

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseActivity
import com.melbelix.fatcoupon.me.adapter.RedeemPayEditAdapter
import com.melbelix.fatcoupon.me.bean.RedeemPayBean
import com.melbelix.fatcoupon.me.bean.RedeemPayEditBean
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

class RedeemPayEditActivity : BaseActivity() {

    /**
     * Payout method index. It picks the header, the title and the row set. It stays 0 when the
     * extra is absent, because Bundle.getInt falls back to 0.
     */
    private var selectPosition = 0

    /**
     * Request code for the editor. onActivityResult only acts on results that carry this code.
     */
    private val REQUEST_EDIT = 11

    /**
     * Bean being shown. It may be null, in which case every row shows an empty string.
     */
    private var dataBean: RedeemPayBean.DataBean? = null
    private lateinit var payAdapter: RedeemPayEditAdapter
    /**
     * Header's default marker. It is assigned in initRecycler, which onActivityResult relies on
     * having run before it touches this view.
     */
    private lateinit var view_header_iv_sign: ImageView


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        val bundle = intent.extras
        if (bundle != null) {
            selectPosition = bundle.getInt("selectPosition")
            dataBean = bundle.getParcelable("bean")
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        // Sends the current index and bean with add_editor_type set to false, then waits for a
        // result under REQUEST_EDIT.
        findViewById<TextView>(R.id.redeem_pay_edit_tv_ed).clickWithTrigger {
            val bundle = Bundle()
            bundle.putInt("selectPosition", selectPosition)
            bundle.putBoolean("add_editor_type", false)
            bundle.putParcelable("bean", dataBean)
            startActivityForResult(RedeemPayAddActivity::class.java,
                bundle,
                REQUEST_EDIT)
        }
        initRecycler()

    }

    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.redeem_pay_ed_rv).layoutManager = layoutManager
        val divider = DividerDecoration(
            ContextCompat.getColor(mContext, R.color.FFEEEEEE),
            DensityUtil.dp2px(1f),
            DensityUtil.dp2px(24f),
            DensityUtil.dp2px(24f))
        divider.setDrawHeaderFooter(false)
        payAdapter = RedeemPayEditAdapter(initDataList())
        val headerView = layoutInflater.inflate(R.layout.view_redeem_pay_deit,
            findViewById<RecyclerView>(R.id.redeem_pay_ed_rv),
            false)
        val view_header_iv_bg = headerView.findViewById<ImageView>(R.id.view_header_iv_bg)
        view_header_iv_sign = headerView.findViewById<ImageView>(R.id.view_header_iv_sign)
        // The mark is only ever shown here, never hidden. A bean that is not the default leaves
        // the layout's own visibility in place.
        if (dataBean != null && dataBean!!.isIsDefault) {
            view_header_iv_sign.visibility = View.VISIBLE
        }
        // An index outside 0 to 4 matches no branch, so the header image and title keep their
        // layout defaults.
        when (selectPosition) {
            0 -> {
                view_header_iv_bg.setImageResource(R.mipmap.icon_pay1)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).setText("Bank Ach")
            }
            1 -> {
                view_header_iv_bg.setImageResource(R.mipmap.icon_pay2)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).setText("Alipay")
            }
            2 -> {
                view_header_iv_bg.setImageResource(R.mipmap.icon_pay3)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).setText("Bill pay")
            }
            3 -> {
                view_header_iv_bg.setImageResource(R.mipmap.icon_pay4)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).setText("Paypal")
            }
            4 -> {
                view_header_iv_bg.setImageResource(R.mipmap.icon_pay5)
                findViewById<TextView>(R.id.redeem_pay_edit_tv_title).setText("Zelle")
            }
        }
        payAdapter.addHeaderView(headerView)
        // Only index 2 gets the extra footer. Its LinearLayout is shown and its CheckBox hidden,
        // and the divider skips the last item since the footer follows the rows.
        if (selectPosition == 2) {
            val footView = layoutInflater.inflate(R.layout.view_redeem_pay_add,
                findViewById<RecyclerView>(R.id.redeem_pay_ed_rv),
                false)
            val view_add_lr = footView.findViewById<LinearLayout>(R.id.view_add_lr)
            val view_add_cb = footView.findViewById<CheckBox>(R.id.view_add_cb)
            view_add_lr.visibility = View.VISIBLE
            view_add_cb.visibility = View.GONE
            payAdapter.addFooterView(footView)
            divider.setDrawLastItem(false)
        }
        findViewById<RecyclerView>(R.id.redeem_pay_ed_rv).addItemDecoration(divider)
        findViewById<RecyclerView>(R.id.redeem_pay_ed_rv).adapter = payAdapter
    }

    /**
     * Builds the rows as two parallel lists filled in pairs, so titles[i] always matches
     * details[i]. For example, index 3 yields one row, "Email", holding the bean's email or "".
     * Index 2 yields seven rows. Any other index yields an empty list.
     */
    private fun initDataList(): ArrayList<RedeemPayEditBean> {
        val list = ArrayList<RedeemPayEditBean>()
        val titles = ArrayList<String>()
        val details = ArrayList<String>()

        when (selectPosition) {
            0 -> {
                titles.add("Name")
                details.add(dataBean?.name ?: "")
                titles.add("Bank Name")
                details.add(dataBean?.bankName ?: "")
                titles.add("Account Number")
                details.add(dataBean?.account ?: "")
                titles.add("Routing Number")
                details.add(dataBean?.route ?: "")

            }
            1 -> {
                titles.add("Name")
                details.add(dataBean?.name ?: "")
                titles.add("Account Number")
                details.add(dataBean?.account ?: "")
                titles.add("Email")
                details.add(dataBean?.email ?: "")
            }
            2 -> {
                titles.add("Name")
                details.add(dataBean?.name ?: "")
                titles.add("Bank Name")
                details.add(dataBean?.bankName ?: "")
                titles.add("Credit Card Number")
                // For this method the account field is shown under the label "Credit Card Number".
                details.add(dataBean?.account ?: "")
                titles.add("State")
                details.add(dataBean?.state ?: "")
                titles.add("City")
                details.add(dataBean?.city ?: "")
                titles.add("Zip")
                details.add(dataBean?.zip ?: "")
                titles.add("Address")
                details.add(dataBean?.address ?: "")
            }
            3 -> {
                titles.add("Email")
                details.add(dataBean?.email ?: "")
            }
            4 -> {
                titles.add("Name")
                details.add(dataBean?.name ?: "")
                titles.add("Account")
                details.add(dataBean?.account ?: "")
            }
        }
        // Zips the two lists by index into RedeemPayEditBean rows, in the order the fields were
        // added.
        for (index in titles.indices) {
            val ItemDetailsBeanF = RedeemPayEditBean()
            ItemDetailsBeanF.title = (titles[index])
            ItemDetailsBeanF.content = (details[index])
            list.add(ItemDetailsBeanF)
        }

        return list
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the result code (11) and the request code must match, and a null data intent is
        // ignored. On a match the bean is replaced even if the "bean" extra is missing, which
        // makes it null and blanks every row.
        if (resultCode == 11 && requestCode == REQUEST_EDIT) {
            if (data != null) {
                dataBean = data.getParcelableExtra("bean")
                // The mark is set both ways here, so a bean that is no longer the default hides it
                // again.
                if (dataBean != null && dataBean!!.isIsDefault) {
                    view_header_iv_sign.visibility = View.VISIBLE
                } else {
                    view_header_iv_sign.visibility = View.GONE
                }
                // Swaps in a freshly built list instead of patching rows, so the row set always
                // matches the current index and bean.
                payAdapter.setNewData(initDataList())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.act_redeem_pay_edit
    }
}
