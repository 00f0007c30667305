/*
 * Feeds store cards to a StackCardsView. It keeps its own item list, which appendItems replaces
 * and remove shrinks, each followed by the matching change notification. getView builds each
 * card's image, name, discount and price, and forwards taps to the clickItem callback. Swipe and
 * dismiss behaviour is read per card from the fields of the bean.
 */
package com.melbelix.fatcoupon.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.beyondsw.lib.widget.StackCardsView
import com.gcssloop.widget.RCImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.home.bean.StoresListBean
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.extend.loadUrl

class CardStoreAdapter(private val mContext: Context) : StackCardsView.Adapter() {

    /**
     * Set by the host; taps do nothing while it is null.
     */
    var clickItem:((StoresListBean.DataBean) -> Unit)? =null
    private val mItems = ArrayList<StoresListBean.DataBean>()

    fun appendItems(items: List<StoresListBean.DataBean>) {
        // An empty list is ignored, so the current cards stay. Any other list replaces, rather
        // than adds to, the existing items.
        if (items.isEmpty()) return
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        // Position must be inside the list, or removeAt throws.
        mItems.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun getCount(): Int {
        return mItems.size
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new view is inflated on every call; convertView is not reused.
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_stores_card_rv, parent, false
        )
        val holder = ViewHolder()
        holder.item_card_iv = view.findViewById(R.id.item_card_iv)
        holder.item_card_tv_title = view.findViewById(R.id.item_card_tv_title)
        holder.item_card_tv_tip = view.findViewById(R.id.item_card_tv_tip)
        holder.item_card_cv = view.findViewById(R.id.item_card_cv)
        holder.item_tv_fc_price = view.findViewById(R.id.item_tv_fc_price)
        view.setTag(holder)
        //拿到bean
        val bean = mItems[position]
        // The bean captured here is the one passed to clickItem, so each card reports its own
        // store.
        holder.item_card_cv?.clickWithTrigger {
            clickItem?.invoke(bean)
        }
        holder.item_card_iv?.loadUrl(bean.image, R.drawable.shape_image_gray_bg)
        holder.item_card_tv_title?.text = bean.name
        holder.item_card_tv_tip?.text = bean.maxDiscount
        //fat coupon独家价
        val rate = bean.commissionRate
        if (rate != null) {
            // When the first-order bonus is disabled, the plain rate is shown; otherwise
            // originalRate is shown.
            val pri = if (rate.isDisableFirstOrderBonus) rate.rate else rate.originalRate
            // The price view is hidden when the chosen text is null or empty, or when
            // commissionRate is null.
            if (pri.isNullOrEmpty()) {
                holder.item_tv_fc_price?.visibility = View.GONE
            } else {
                holder.item_tv_fc_price?.visibility = View.VISIBLE
                holder.item_tv_fc_price?.text = pri
            }
        } else {
            holder.item_tv_fc_price?.visibility = View.GONE
        }
        return view
    }

    /**
     * Each card takes its swipe direction, dismiss direction, fast-dismiss flag and maximum
     * rotation from its own bean.
     */
    override fun getSwipeDirection(position: Int): Int {
        return mItems[position].swipeDir
    }

    override fun getDismissDirection(position: Int): Int {
        return mItems[position].dismissDir
    }

    override fun isFastDismissAllowed(position: Int): Boolean {
        return mItems[position].fastDismissAllowed
    }

    override fun getMaxRotation(position: Int): Int {
        return mItems[position].maxRotation
    }

    /**
     * Holds the card's views and is stored as the view's tag. All fields are nullable because
     * findViewById may find nothing.
     */
    class ViewHolder {
        var item_card_iv: RCImageView? = null
        var item_card_tv_title: TextView? = null
        var item_card_tv_tip: TextView? = null
        var item_tv_fc_price: TextView? = null
        var item_card_cv:FrameLayout? =null
    }
}
