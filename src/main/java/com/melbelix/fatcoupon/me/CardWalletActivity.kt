/*
 * Shows the user's paged list of wallet cards in a pull-to-refresh list and lets the user copy a
 * card's code or pin to the clipboard. The base refresh activity combines the list from
 * initRefreshView, the layout from initRefreshLayout and the adapter from createAdapter. initView
 * then calls requestData, which shows loading and asks CardWalletViewModel for one page using the
 * base class's page and pageSize.
 */
package com.melbelix.fatcoupon.me

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseRefreshActivity
import com.melbelix.fatcoupon.me.adapter.MyWalletAdapter
import com.melbelix.fatcoupon.me.bean.CardWalletBean
import com.melbelix.fatcoupon.me.viewmodel.CardWalletViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger

class CardWalletActivity : BaseRefreshActivity<CardWalletViewModel, CardWalletBean.DataBean>() {
    override fun initRefreshView(): RecyclerView {
        return findViewById<RecyclerView>(R.id.coin_history_rv).apply {
            layoutManager =
                LinearLayoutManager(mContext)
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }

    /**
     * The adapter is built over the base class's shared data list, so the position given to a
     * click indexes into whatever items have been loaded there.
     */
    override fun createAdapter(): BaseQuickAdapter<CardWalletBean.DataBean, BaseViewHolder> {

        return MyWalletAdapter(data).apply {
            // Passing the RecyclerView as parent with attachToRoot false gives the empty view its
            // layout params without adding it to the list. The adapter shows it while data is
            // empty.
            this.setEmptyView(layoutInflater.inflate(R.layout.view_empty_point, findViewById<RecyclerView>(R.id.coin_history_rv), false))

            setOnItemChildClickListener { adapter, view, position ->
                var mWalletCard = this.data[position]

                // Gets a handle to the clipboard service.
                var clipboard =
                    getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

                // Only the code image has a guard: a null or empty code copies nothing and shows
                // no toast. The pin image below copies pin exactly as it is.
                if (view.id == R.id.item_wallet_iv_code) {
                    if(!mWalletCard.code.isNullOrEmpty()){
                        val clip = ClipData.newPlainText("Copied Code", mWalletCard.code)

                        clipboard.setPrimaryClip(clip)

                        ToastUtil.showShort("Copied!")}
                }else if(view.id == R.id.item_wallet_iv_pin_code){
                    val clip = ClipData.newPlainText("Copied Pin Code", mWalletCard.pin)

                    clipboard.setPrimaryClip(clip)

                    ToastUtil.showShort("Copied!")
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.frg_integral_history
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        findViewById<TextView>(R.id.coin_history_title).setText("My Wallet")

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }
        requestData()
    }

    /**
     * Both values are read from the base class at call time, so whatever page holds when this runs
     * decides which page is fetched.
     */
    override fun requestData() {
        showLoading()
        val requestMap = mutableMapOf<String, Any>()
        requestMap["pageNum"] = page
        requestMap["pageSize"] = pageSize
        viewModel.getCardWalletList(requestMap)
    }
}
