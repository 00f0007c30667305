/*
 * Binds a user's own posts to the same row layout as the community feed and builds the same nested
 * three-column image grid. convert fills the avatar, email, relative time, title, abstract,
 * counters and like icon, registers child clicks for the avatar and like views only, then calls
 * initImgRecycler. Tapping a grid image opens DragViewActivity at that index, backed by every
 * image URL of the post and one DragPhotoFragment class per URL.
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
import com.melbelix.fatcoupon.community.bean.PersonalHomepageBean
import com.melbelix.fatcoupon.utils.StringUtils
import com.sysavik.mudule_base.glide.GlideUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 个人主页列表
 */
class PersonalHomepageAdapter(data: MutableList<PersonalHomepageBean.DataBean>) : BaseQuickAdapter<PersonalHomepageBean.DataBean, BaseViewHolder>(R.layout.item_coummity_list_rv, data) {
    override fun convert(helper: BaseViewHolder, item: PersonalHomepageBean.DataBean) {
        val view=helper.getView<CircleImageView>(R.id.item_community_iv)

        // No share view id is registered, so only avatar and like taps reach the owner's
        // item-child click listener.
        helper.addOnClickListener(R.id.item_community_iv,R.id.item_community_lr_like)
        GlideUtil(view).loadImage(item.user.avatar,R.mipmap.hesd_sculpture)
        helper.setText(R.id.item_community_tv_email,item.user.email)
        // friendly_time is called only for a non-empty createdAt; otherwise the time view is
        // cleared.
        if (!item.createdAt.isNullOrEmpty())
        helper.setText(R.id.item_community_tv_time,StringUtils.friendly_time(item.createdAt))
        else helper.setText(R.id.item_community_tv_time,"")
        helper.setText(R.id.item_community_tv_title,item.title)
        helper.setText(R.id.item_community_tv_content,item.abstractX)
        helper.setText(R.id.item_community_tv_chat,item.commentCount)
        helper.setText(R.id.item_community_tv_like,item.likeCount)
        // Setting the icon in both branches keeps a recycled row from showing another post's like
        // state.
        if (item.isIsLiked){
            helper.setImageResource(R.id.item_community_iv_like,R.mipmap.like_selected)
        }else{
            helper.setImageResource(R.id.item_community_iv_like,R.mipmap.like_default)
        }

        initImgRecycler(helper,item)
    }


    private fun initImgRecycler(helper: BaseViewHolder, item: PersonalHomepageBean.DataBean) {
        val recycler = helper.itemView.findViewById<RecyclerView>(R.id.item_community_rv)
        // The layout manager and adapter are replaced on each bind, so a reused row drops the
        // previous post's images.
        recycler.layoutManager = GridLayoutManager(mContext,3)
        val adapter = CommunityImgAdapter(item.images)
        recycler.adapter = adapter
        adapter.setOnItemClickListener { _, _, pos ->
            //跳转时需要传入的数据集合和fragment集合

            val datas = ArrayList<Any>()
            val fragments = ArrayList<Class<*>>()
            // Both lists grow together in image order, so they stay equal in length and pos
            // indexes the tapped URL. With images a, b, c and pos 0, the viewer starts on a.
            for (entry in item.images) {
                datas.add(entry.url)
                //在需要放大缩小拖拽的时候传入
                fragments.add(DragPhotoFragment::class.java)
            }

            //跳转
            DragViewActivity.startActivity(mContext as Activity, pos,object : DragViewActivity.OnDataListener {
                // listView is never assigned here, so getListView returns null.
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
