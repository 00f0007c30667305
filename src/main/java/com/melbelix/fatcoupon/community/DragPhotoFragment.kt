/*
 * Shows one image inside a draggable page. The view with id dragview is both the image target and
 * the view returned to the drag base class.
 */
package com.melbelix.fatcoupon.community

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.dragview.DragFragment
import com.sysavik.mudule_base.glide.GlideUtil

class DragPhotoFragment : DragFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.frg_drag_photo)
        super.onCreate(savedInstanceState)
    }

    override fun getDragView(): View? {
        // Returns null until the fragment's view exists.
        return if (view != null) getView()?.findViewById<View>(R.id.dragview) as View else null
    }

    override fun initView() {
        val imageView = getView()?.findViewById<ImageView>(R.id.dragview)!!
        val glideUtil = GlideUtil(imageView)
        // data is cast to String, so any other type throws a ClassCastException.
        glideUtil.loadImage(data as String, R.drawable.shape_image_gray_bg)
    }

    override fun onDragStatus(status: Int) {}
    override fun init() {}
}
