/*
 * Binds community feed posts to rows of item_coummity_list_rv and turns each post's images into a
 * nested three-column grid. convert fills the header, text, counters and like icon, registers
 * child clicks for the avatar, like and share views, then calls initImgRecycler. That grid gets
 * its own CommunityImgAdapter. Tapping an image opens DragViewActivity at the tapped position,
 * with every image URL of the same post paired one-to-one with a DragPhotoFragment class.
 */
package com.melbelix.fatcoupon.community.adapter

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.community.DragPhotoFragment
import com.melbelix.fatcoupon.community.DragViewActivity
import com.melbelix.fatcoupon.community.bean.CommunityBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 社区列表
 */
class CommunityListAdapter(data: MutableList<CommunityBean.DataBean>) : BaseQuickAdapter<CommunityBean.DataBean, BaseViewHolder>(R.layout.item_coummity_list_rv, data) {
    override fun convert(helper: BaseViewHolder, item: CommunityBean.DataBean) {
        val view=helper.getView<CircleImageView>(R.id.item_community_iv)
        // Registering these ids routes taps on the avatar, like and share views to the owner's
        // item-child click listener instead of the row click.
        helper.addOnClickListener(R.id.item_community_iv,R.id.item_community_lr_like,R.id.item_community_lr_share)
        GlideUtil(view).loadImage(item.user.avatar,R.mipmap.hesd_sculpture)
        helper.setText(R.id.item_community_tv_email,item.user.email)
        // Only a non-empty createdAt is passed to friendly_time; otherwise the time view is
        // cleared for this row.
        if (!item.createdAt.isNullOrEmpty())
        helper.setText(R.id.item_community_tv_time,StringUtils.friendly_time(item.createdAt))
        else
        helper.setText(R.id.item_community_tv_time,"")
        helper.setText(R.id.item_community_tv_title,item.title)
        helper.setText(R.id.item_community_tv_content,item.abstractX)
        helper.setText(R.id.item_community_tv_chat,item.commentCount)
        helper.setText(R.id.item_community_tv_like,item.likeCount)
        // Both branches set the icon, so a recycled row never keeps the previous post's like
        // state.
        if (item.isIsLiked){
            helper.setImageResource(R.id.item_community_iv_like,R.mipmap.like_selected)
        }else{
            helper.setImageResource(R.id.item_community_iv_like,R.mipmap.like_default)
        }

        initImgRecycler(helper,item)
    }


    private fun initImgRecycler(helper: BaseViewHolder, item: CommunityBean.DataBean) {
        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.item_community_rv)
        // A new GridLayoutManager and CommunityImgAdapter are created on every bind, so after
        // recycling the nested grid shows the current item's images.
        recycler.layoutManager = GridLayoutManager(mContext,3)
        val adapter = CommunityImgAdapter(item.images)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, pos ->
            //跳转时需要传入的数据集合和fragment集合

            val datas = ArrayList<Any>()
            val fragments = ArrayList<Class<*>>()
            // Both lists are built in the same loop, so they have the same length and follow image
            // order, and index pos picks the tapped image's URL and its fragment. With 4 images
            // and pos 2, the viewer opens on the third URL.
            for (entry in item.images) {
                datas.add(entry.url)
                //在需要放大缩小拖拽的时候传入
                fragments.add(DragPhotoFragment::class.java)
            }

            //跳转
            DragViewActivity.startActivity(mContext as Activity, pos,object : DragViewActivity.OnDataListener {
                // This field is never assigned in this listener, so getListView always returns
                // null.
                private var listView: ArrayList<View>? = null
                override fun init() {
                }

                override fun onPageSelected(position: Int) {}

                override fun onBackPressed(): Boolean {

                    return true
                }

                override fun getListData(): ArrayList<Any> {
                    return datas
                }

                override fun getListFragmentClass(): ArrayList<Class<*>> {
                    return fragments
                }

                override fun getListView(): ArrayList<View>? {
                    return listView
                }
            })
        }
    }
}
