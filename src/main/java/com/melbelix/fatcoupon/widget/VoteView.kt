/*
 * A LinearLayout that shows an approval bar and an opposition bar split by layout weight, each
 * with a text label. All constructors chain to the three-argument one, which inflates the item
 * layout and finds the four child views. The setters then change the weights and the texts, and
 * each setter skips any child that was not found.
 */
package com.melbelix.fatcoupon.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.melbelix.fatcoupon.R

class VoteView : LinearLayout {
    private var item_vote_lr_yes: LinearLayout?=null
    private var item_vote_tv_yes: TextView?=null
    private var item_vote_lr_no: LinearLayout?=null
    private var item_vote_tv_no: TextView?=null
    //是否显示该view
    private var isViewAble:Boolean=false

    constructor(mContext:Context):this(mContext,null)

    constructor(mContext: Context,attrs:AttributeSet?):this(mContext,attrs, 0)

    constructor(mContext: Context,attrs:AttributeSet?,defStyleAttr:Int): super(mContext,attrs,defStyleAttr){
        initView()
    }

    private fun initView(){
        // In the layout editor nothing is inflated, so the child fields stay null and every setter
        // below does nothing.
        if (isInEditMode){
            return
        }
        val layoutInflater:LayoutInflater= context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With this as the root, inflate attaches the layout and returns this VoteView, so the
        // view below is the VoteView itself.
        val view:View=layoutInflater.inflate(R.layout.view_vote_item,this)

        item_vote_lr_yes=view.findViewById(R.id.item_vote_lr_yes)
        item_vote_tv_yes=view.findViewById(R.id.item_vote_tv_yes)
        item_vote_lr_no=view.findViewById(R.id.item_vote_lr_no)
        item_vote_tv_no=view.findViewById(R.id.item_vote_tv_no)
        // isViewAble is never assigned in this class. Each VoteView is therefore set GONE here and
        // stays hidden until something outside makes it visible.
        if (!isViewAble){//如果view不显示，则进行隐藏
            view.visibility=View.GONE
        }
    }

    fun setWeightForView(scaleApproveOf:Float){
        //设置赞成票，反对票比例
        if (item_vote_lr_yes!=null){
            // Zero width with weights splits the row in proportion, so 0.7 gives the approval bar
            // 0.7 and the opposition bar 0.3.
            item_vote_lr_yes?.layoutParams= LayoutParams(0, LayoutParams.MATCH_PARENT,scaleApproveOf)
        }

        if (item_vote_lr_no!=null){
            item_vote_lr_no?.layoutParams= LayoutParams(0, LayoutParams.MATCH_PARENT,1-scaleApproveOf)
        }
    }

    fun setApproveOf(approveOfText:String?){
        // Null or empty text is ignored and the previous label is kept. setOppose follows the same
        // rule.
        if (TextUtils.isEmpty(approveOfText)){
            return
        }

        if (item_vote_tv_yes!=null){
            item_vote_tv_yes?.text=approveOfText
        }
    }

    fun setOppose(opposeText:String?){
        if (TextUtils.isEmpty(opposeText)){
            return
        }

        if (item_vote_tv_no!=null){
            item_vote_tv_no?.text=opposeText
        }
    }
}
