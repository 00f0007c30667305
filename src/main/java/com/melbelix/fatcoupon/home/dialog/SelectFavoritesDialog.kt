/*
 * Presents a bottom-sheet grid of favourite categories, lets the user toggle them, and submits the
 * chosen ids to the server. initRecycler builds an empty adapter, then requests the category list
 * and fills the adapter when it arrives. Taps flip an item's isSelect flag and re-evaluate whether
 * the next button is enabled. Next gathers the selected ids into a SelectCategoryBean, posts it as
 * JSON, and dismisses on success. Both requests register with one CompositeDisposable, which
 * onDestroy clears.
 */
package com.melbelix.fatcoupon.home.dialog

import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.GridLayoutManager
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.config.Api
import com.melbelix.fatcoupon.home.adapter.SelectFavoriteAdapter
import com.melbelix.fatcoupon.home.bean.SelectCategoryBean
import com.melbelix.fatcoupon.utils.excuted
import com.melbelix.fatcoupon.widget.BaseDialogFragment
import com.google.gson.Gson
import com.sysavik.mudule_base.extend.clickWithTrigger
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.dialog_select_favorites.*
import okhttp3.MediaType
import okhttp3.RequestBody

class SelectFavoritesDialog : BaseDialogFragment() {
    var callBack:(()-> Unit)? = null
    override fun getLayoutResource() = R.layout.dialog_select_favorites
    /**
     * Holds the subscriptions of both API calls so onDestroy can drop them together.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun initWindow(window: Window) {
        window.run {
            setDimAmount(0.6F)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            dialog?.setCanceledOnTouchOutside(false)
            // With both outside touch and back key disabled, only the close icon or a successful
            // submit can dismiss the dialog.
            isCancelable = false
            setWindowAnimations(R.style.DialogBottomAnim)
        }
    }

    override fun initView() {
        super.initView()

        dialog_favorite_iv_close.clickWithTrigger { dismiss() }
        initRecycler()
    }

    private fun initRecycler() {
        // The adapter starts empty; the favoriteCategories request at the end of this method
        // supplies its items.
        val adapter = SelectFavoriteAdapter(arrayListOf())

        // Three columns per row, so 7 categories take three rows.
        val manager = GridLayoutManager(mContext, 3)
        dialog_favorite_rv.layoutManager = manager
        dialog_favorite_rv.adapter = adapter
        adapter.setOnItemClickListener { _, _, i ->
            adapter.run {
                val data = getData()[i]
                data?.let {
                    if (it.isSelect){
                        data.isSelect = false
                    }else{
                        data.isSelect = true
                    }
                }

                // Only the tapped cell is rebound to show its new selection state.
                notifyItemChanged(i)
                // "next" is only enabled while at least one category is selected
                if (getData().any {it.isSelect }) {
                    dialog_favorite_tv_next.isEnabled = true
                    dialog_favorite_tv_next.setBackgroundResource(R.drawable.shape_select_22dp)
                }else{
                    dialog_favorite_tv_next.isEnabled = false
                    dialog_favorite_tv_next.setBackgroundResource(R.drawable.shape_not_select_22dp)
                }
            }
        }

        dialog_favorite_tv_next.clickWithTrigger {
            // Ids are collected in adapter order, e.g. items A (selected), B, C (selected) give
            // categoryIds ["A", "C"].
            adapter.getData().run {
                val list = ArrayList<String>()
                for ( data in this){
                    if (data.isSelect){
                        list.add(data.id)
                    }
                }
                val bean = SelectCategoryBean()
                bean.categoryIds = list

                val requestBody = RequestBody.create(
                    MediaType.parse("application/json"),
                    Gson().toJson(bean)
                )
                // The dialog closes only when the submit succeeds; on failure it stays open with
                // the selection intact.
                Api.getApiService().favoriteCategoriesSelect(requestBody).excuted(
                    compositeDisposable, {
                        dismiss()
                    }, { _, _ -> }
                )

            }
        }
        // setNewData replaces the whole list with the server response once it arrives.
        Api.getApiService().favoriteCategories().excuted(
            compositeDisposable,{
                adapter.setNewData(it.data)
            }, { _, _ -> }
        )

    }

    override fun onDestroy() {
        // Clearing disposes any pending request, so its callbacks cannot reach views of the
        // destroyed dialog.
        compositeDisposable.clear()
        super.onDestroy()
    }
}
