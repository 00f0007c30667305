/*
 * Bottom-sheet menu with block, delete and cancel options for a comment. Delete is shown only when
 * the constructor flag isMyUser is true. Each action dismisses the sheet and reports an integer
 * code through callBack, which the caller must set before a tap. initWindow handles the window
 * styling and initView wires the buttons.
 */
package com.melbelix.fatcoupon.publish.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.sysavik.mudule_base.extend.clickWithTrigger

class PubCommentBlockDeleteDialog(private val isMyUser: Boolean = false) : BaseDialogFragment() {

    /**
     * Receives 1 for block or 2 for delete.
     */
    var callBack: ((position: Int) -> Unit)? = null

    override fun initWindow(window: Window) {
        window.setDimAmount(0.6f)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        window.setWindowAnimations(R.style.DialogBottomAnim)
    }

    override fun initView() {
        super.initView()
        // Here the delete row and its divider are only ever made visible; when isMyUser is false
        // they keep whatever visibility the layout gives them.
        if (isMyUser) {
            this.view?.findViewById<View>(R.id.dialog_block_delete_line)?.visibility = View.VISIBLE
            this.view?.findViewById<TextView>(R.id.dialog_block_delete_tv_delete)?.visibility =
                View.VISIBLE
        }
        this.view?.findViewById<TextView>(R.id.dialog_block_delete_tv_block)?.clickWithTrigger {
            dismiss()
            // Code 1 means block; the delete button below sends 2.
            callBack?.invoke(1)
        }
        this.view?.findViewById<TextView>(R.id.dialog_block_delete_tv_delete)?.clickWithTrigger {
            dismiss()
            callBack?.invoke(2)
        }
        this.view?.findViewById<TextView>(R.id.dialog_block_delete_tv_cancel)?.clickWithTrigger {
            dismiss()
        }
    }

    override fun getLayoutResource(): Int {
        return R.layout.dialog_pub_block_delete
    }
}
