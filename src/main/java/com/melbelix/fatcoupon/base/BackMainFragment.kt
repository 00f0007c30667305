/*
 * Base fragment for the app's main screens. It inflates the layout from getLayoutRes and runs
 * initView once the activity is created. It then calls loadData either at once or, when isLazy is
 * set, only after both the view exists and the fragment has been marked visible. It also wraps a
 * loading dialog and handles back presses: a deeper child back stack is popped first, the listed
 * top-level fragments close the activity, and any other fragment asks the host to return to its
 * first fragment. The host Context must implement OnBackToFirstListener, or onAttach throws.
 */
package com.melbelix.fatcoupon.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.melbelix.fatcoupon.community.CommunityFragment
import com.melbelix.fatcoupon.deals.DealsFragment
import com.melbelix.fatcoupon.home.HomeFragment
import com.melbelix.fatcoupon.me.MineFragment
import com.melbelix.fatcoupon.price_alert.PriceAlertFragment
import com.melbelix.fatcoupon.recent.RecentFragment
import com.melbelix.fatcoupon.stores.StoresFragment
import com.sysavik.mudule_base.widget.loadingdialog.LoadingDialogGifImpl

import me.yokeyword.fragmentation.SupportFragment

abstract class BackMainFragment : SupportFragment() {
    /**
     * 视图是否加载完毕
     */
    private var isViewCreate = false

    /**
     * 视图是否在前台显示
     */
    private var isVisvable = false

    /**
     * 是否进行懒加载
     */
    protected var isLazy = true

    protected lateinit var mContext: Context
    /**
     * A single dialog helper per fragment instance; show and dismiss go through it.
     */
    private val mLoadingDialogInter: LoadingDialogGifImpl = LoadingDialogGifImpl()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(this.getLayoutRes(), container, false)
        // Inflated with attachToRoot false, but any existing parent is still detached, so the
        // returned view can be added by the framework.
        val parent: ViewParent? = rootView?.getParent()
        parent?.let {
            (it as ViewGroup).removeView(rootView)
        }

        // Marks the view as ready for lazyLoad, whose gate also needs the visibility flag.
        isViewCreate = true

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()

        // Visibility hints can arrive before the view exists; that early lazyLoad call does
        // nothing, and this call runs the load once the view is ready.
        if (isLazy) {
            lazyLoad()
        } else {
            loadData()
        }
    }

    /**
     * With isLazy, the latest hint is stored and a load is attempted. For example, hint true then
     * view created: the load happens in onActivityCreated. View created then hint true: the load
     * happens here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isLazy) {
            this.isVisvable = isVisibleToUser
            lazyLoad()
        }
    }


    /**
     * mContext is lateinit and set in onAttach, so calling this before attach throws.
     */
    fun showLoading(titleTip: String) {
        mLoadingDialogInter.showLoadingDialog(mContext, titleTip)
    }

    fun showLoading() {
        mLoadingDialogInter.showLoadingDialog(mContext)
    }

    fun stopLoading() {
        mLoadingDialogInter.dismissLoadingDialog()
    }

    override fun onDestroyView() {
        // Dismisses first, so a dialog shown by this fragment does not outlive its view.
        mLoadingDialogInter.dismissLoadingDialog()
        super.onDestroyView()
    }

    private fun lazyLoad() {

        // Both flags are cleared after loading, so later hints do nothing until onCreateView runs
        // again and a new true hint arrives.
        if (isVisvable && isViewCreate) {

            //此方法只会执行一次，涌常在这里去加载数据
            isViewCreate = false
            isVisvable = false

            loadData()
        }
    }

    /**
     * 获取布局文件ID
     */
    abstract fun getLayoutRes(): Int


    open fun initView() {}

    /**
     * 初始化数据
     */
    open fun loadData() {}

    override fun onAttach(context: Context) {
        // Assigned before the listener check, so mContext is set even when the Context then fails
        // the check.
        mContext = context
        super.onAttach(context)
        if (context is OnBackToFirstListener) {
            _mBackToFirstListener = context
        } else {
            throw RuntimeException("$context must implement OnBackToFirstListener")
        }
    }

    interface OnBackToFirstListener {
        /**
         * when fragment onBackPressedSupport back to mFirstFragment
         */
        fun onBackToFirstFragment()
    }

    protected var _mBackToFirstListener: OnBackToFirstListener? = null

    override fun onDetach() {
        super.onDetach()
        _mBackToFirstListener = null
    }

    override fun onBackPressedSupport(): Boolean {
        // More than one child entry means the back press pops inside this fragment; with one or
        // none, the press is treated as leaving the screen.
        if (childFragmentManager.backStackEntryCount > 1) {
            popChild()
        } else {
            // The listed top-level screens close the activity; any other fragment hands the press
            // to the host listener.
            if (this is HomeFragment || this is DealsFragment ||this is StoresFragment||this is MineFragment||this is RecentFragment
                ||this is CommunityFragment || this is PriceAlertFragment) {
                _mActivity.finish()
            } else {
                _mBackToFirstListener?.onBackToFirstFragment()
            }
        }
        // Always returns true, so the back press never passes on to default handling.
        return true
    }
}
