/*
 * Shows a paged, refreshable list of deal offers with a search box, and fills the hooks that
 * BaseRefreshFragment asks for: the RecyclerView, the refresh layout, the adapter and the request.
 * requestData reads the search box on every call and chooses between the plain list and the search
 * call on the view model. Text edits, the keyboard search key and loadData all go through
 * startRefresh. Tapping an item opens WebDetailActivity, and tapping an offer's code copies it to
 * the clipboard.
 */
package com.melbelix.fatcoupon.deals

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseRefreshFragment
import com.melbelix.fatcoupon.deals.adapter.DealsOfferAdapter
import com.melbelix.fatcoupon.deals.bean.DealOfferBean
import com.melbelix.fatcoupon.deals.viewmodel.DealsOfferViewModel
import com.melbelix.fatcoupon.utils.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration
import kotlinx.android.synthetic.main.frg_deals_content.*

@Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
class DealsContentFragment: BaseRefreshFragment<DealsOfferViewModel, DealOfferBean.DataBean>() {

    // Vertical list with a divider built from a color and three dp sizes, converted to pixels for
    // the screen density.
    override fun initRefreshView(): RecyclerView {
        return deals_rv.apply {
            layoutManager = LinearLayoutManager(mContext)
            addItemDecoration(DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEBEBEB),
                DensityUtil.dp2px(1f),
                DensityUtil.dp2px(11f),
                DensityUtil.dp2px(11f)
            ))
        }
    }

    override fun initRefreshLayout(): SmartRefreshLayout {
        return refresh_layout
    }

    override fun createAdapter(): BaseQuickAdapter<DealOfferBean.DataBean, BaseViewHolder> {
        return DealsOfferAdapter(
            data
        ).apply {
            // 点击跳转H5详情
            setOnItemClickListener { adapter, view, position ->
                val dataBean = data[position]
                // Cashback passed to the detail page: rate when isDisableFirstOrderBonus is true,
                // originalRate when it is false, and an empty string when the offer has no
                // commissionRate.
                val cashback: String = if (dataBean.commissionRate != null) {
                    if (dataBean.commissionRate.isDisableFirstOrderBonus) {
                        dataBean.commissionRate.rate
                    } else {
                        dataBean.commissionRate.originalRate
                    }
                } else {
                    ""
                }
                WebDetailActivity.startWeb(
                    mContext,
                    dataBean?.appOpenMode,
                    dataBean?.url,
                    dataBean?.storeId,
                    dataBean?.merchantName,
                    "",
                    "",
                    cashback
                )
            }
            // 复制优惠卷
            setOnItemChildClickListener { adapter, view, position ->
                when(view.id){
                    // Only the code view reacts: it copies that offer's code as plain text under
                    // the label "Copied Code" and confirms with a toast. Clicks on other child
                    // views do nothing.
                    R.id.item_deals_offer_tv_code->{
                        val dataBean = data[position]
                        (requireContext().getSystemService(Context.CLIPBOARD_SERVICE)
                                as ClipboardManager).apply {
                            setPrimaryClip(
                                ClipData.newPlainText(
                                    "Copied Code",
                                    dataBean.code
                                )
                            )
                        }
                        ToastUtil.showShort("Copied!")
                    }
                    else->{

                    }
                }
            }
        }
    }

    // Both branches send the base class's page and pageSize, and only the search branch adds
    // "text". An empty box calls getOfferList, while "denim" on page 2 calls getOfferSearch with
    // pageNum 2 and text "denim".
    override fun requestData() {
        val searchContent = deals_ed_search.text.toString()
        if (searchContent.isEmpty()) {
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            viewModel.getOfferList(params)
        } else {
            val params = mutableMapOf<String, Any>()
            params["pageNum"] = page
            params["pageSize"] = pageSize
            params["text"] = searchContent
            viewModel.getOfferSearch(params)
        }
    }

    override fun initView() {
        super.initView()
        deals_tv_trending.visibility = View.GONE
        deals_ed_search.hint = "Search keyword (e.g Nordstrom or denim)or domain"
        deals_ed_search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Every change, including deleting the last character, restarts the refresh, so the
            // list follows the box without a search key press.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                startRefresh()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // Consumes only the keyboard search action; other actions return false and keep their
        // default handling.
        deals_ed_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                startRefresh()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }

    // Starts the first load once the view is set up; later reloads come from the search box
    // listeners.
    override fun loadData() {
        super.loadData()
        startRefresh()
    }

    override fun getLayoutRes(): Int {
        return R.layout.frg_deals_content
    }
}
