/*
 * Builds a rewards task screen from task sections served by NewTaskFreeViewModel and turns each
 * section type into its own block of views. initView wires the header buttons, pull-to-refresh, a
 * fixed two-row daily list and an image banner, then requests data and observes
 * viewModel.newTaskData. Each time data arrives, the observer clears every section list, removes
 * the old blocks and inflates a new block for each section of type "10", "20", "30" or "40".
 * Sections of type "50" feed the banner instead. The section lists are fields because click
 * listeners and the banner read them after the observer returns. taskBanner and bannerAdapter are
 * lateinit, so initBanner must have run before the observer fires and before onStart, onStop or
 * onDestroy.
 */
package com.melbelix.fatcoupon.me

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.me.adapter.NewTaskClickAdapter
import com.melbelix.fatcoupon.me.adapter.NewTaskExclusiveAdapter
import com.melbelix.fatcoupon.me.adapter.NewTaskFreeAdapter
import com.melbelix.fatcoupon.me.adapter.TaskRecommendAdapter
import com.melbelix.fatcoupon.me.bean.NewTaskDailyBean
import com.melbelix.fatcoupon.me.bean.NewTaskListBean
import com.melbelix.fatcoupon.me.bean.NewTaskListBean.DataBean.TasksBean
import com.melbelix.fatcoupon.me.viewmodel.NewTaskFreeViewModel
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.glide.GlideUtil
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.SpaceDecoration
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.util.BannerUtils

class NewTaskFreeActivity : BaseViewModelActivity<NewTaskFreeViewModel>() {

    /**
     * Created in initBanner around mBannerBean; the observer hands it fresh banner data on each
     * delivery.
     */
    private lateinit var bannerAdapter: ImageAdapter
    private lateinit var taskBanner: Banner<NewTaskListBean.DataBean.TasksBean, ImageAdapter>
    /**
     * Banner tasks from "50" sections; both the banner adapter and the banner click handler read
     * this list.
     */
    private val mBannerBean = ArrayList<NewTaskListBean.DataBean.TasksBean>()

    /**
     * Full task lists per section type, refilled on each delivery; click handlers pass the whole
     * list plus a position to the detail screens.
     */
    val recommendedList = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //10 推荐的
    val exOfferList = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //20 独家优惠
    val featuredList = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //30 精选
    val clickTaskList = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //40 点击任务


    /**
     * Guard for slideUp so a view already shown is not animated in again; slideDown resets it.
     */
    private var isScrollUpShow = false
    override fun initStatusBar() {
        super.initStatusBar()
        // Light status bar icons and no navigation bar tinting; init applies the settings made on
        // immersionBar.
        immersionBar?.statusBarDarkFont(false)
        immersionBar?.navigationBarEnable(false)
        immersionBar?.init()
    }

    override fun getLayoutId(): Int {
        return R.layout.act_new_task_free
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.new_task_iv_back).clickWithTrigger {
            finish()
        }
        findViewById<ImageView>(R.id.new_task_iv_balance).clickWithTrigger {
            val bundle = Bundle()
            // Opens the history screen with the "coinHistory" flag set to false.
            bundle.putBoolean("coinHistory", false)
            startActivity(TranHistoryActivity::class.java, bundle)
        }
        findViewById<LinearLayout>(R.id.new_task_lr_redeem).clickWithTrigger {
            startActivity(IntegralRedeemActivity::class.java)
        }
        findViewById<LinearLayout>(R.id.new_task_lr_rank).clickWithTrigger {
            startActivity(TaskRankActivity::class.java)
        }
        // Order matters: the banner and its adapter must exist before requestData can lead to an
        // observer call that uses bannerAdapter.
        initRefresh()
        initDailyRv()
        initBanner()
        requestData()

        // Preview buffers live outside the observer and are cleared at the start of each delivery,
        // so each holds only the first rows of the latest data.
        val recommendedBuffer = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //10 推荐的
        val exOfferBuffer = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //20 独家优惠
        val featuredBuffer = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //30 精选
        val clickBuffer = ArrayList<NewTaskListBean.DataBean.TasksBean>()  //40 点击任务
        viewModel.newTaskData.observe(this, Observer {
            // Pairs with showLoading in requestData; it runs whether or not data arrived.
            stopLoading()

            if (it != null) {
                // A non-null result ends a pull-to-refresh as successful; a null one ends it as
                // failed.
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(true)
                mBannerBean.clear()
                recommendedList.clear()
                exOfferList.clear()
                featuredList.clear()
                clickTaskList.clear()
                // Without clearing, preview rows from an earlier delivery would be added again
                // after the new ones.
                recommendedBuffer.clear()
                exOfferBuffer.clear()
                featuredBuffer.clear()
                clickBuffer.clear()
                // Old section blocks are dropped so a refresh rebuilds the page instead of
                // stacking a second copy under the first.
                findViewById<LinearLayout>(R.id.new_task_lr_all).removeAllViews()
                // Sections are laid out in the order the data lists them; unknown type codes are
                // skipped. If two sections share a type, both add to the same list, so the later
                // block shows the combined tasks.
                for (section in it.data) {
                    when (section.type) {
                        "10" -> {
                            // Inflating with the container as parent but attachToRoot false gives
                            // the block the container's layout params; it is attached later with
                            // addView.
                            val viewOut = layoutInflater.inflate(
                                R.layout.view_new_task_commen_item,
                                findViewById<LinearLayout>(R.id.new_task_lr_all), false
                            )
                            val rv = viewOut.findViewById<RecyclerView>(R.id.new_task_rv)
                            val tvTitle = viewOut.findViewById<TextView>(R.id.new_task_tv_title)
                            val tvClickAll =
                                viewOut.findViewById<TextView>(R.id.new_task_tv_click_all)
                            val llEmpty =
                                viewOut.findViewById<LinearLayout>(R.id.new_task_lr)
                            tvTitle.text = section.title
                            recommendedList.addAll(section.tasks as MutableList<NewTaskListBean.DataBean.TasksBean>)
                            val linearLayoutManager = LinearLayoutManager(mContext)
                            rv.layoutManager = linearLayoutManager
                            val adapter = TaskRecommendAdapter(ArrayList())
                            rv.adapter = adapter
                            // position indexes the adapter rows, and because the preview is a
                            // prefix of recommendedList it also indexes the full list passed in
                            // the bundle.
                            adapter.setOnItemClickListener { _, _, position ->
                                val bundle = Bundle()
                                bundle.putParcelableArrayList(
                                    "recommend_bean",
                                    recommendedList
                                )
                                bundle.putInt("position", position)
                                startActivity(TaskDetailListActivity::class.java, bundle)
                            }
                            findViewById<LinearLayout>(R.id.new_task_lr_all).addView(viewOut)
                            // Shows at most three rows with a "view all" control. For example,
                            // with 5 tasks, indices 0 to 2 go into the buffer, the control is
                            // shown, and tapping it swaps in all 5. With 3 or fewer tasks, all are
                            // shown and the control is hidden.
                            if (recommendedList.size > 0) {
                                llEmpty.visibility = View.VISIBLE
                                if (recommendedList.size > 3) {
                                    tvClickAll.visibility = View.VISIBLE
                                    for (i in recommendedList.indices) {
                                        if (i <= 2) {
                                            recommendedBuffer.add(recommendedList[i])
                                        }
                                    }
                                    adapter.setNewData(recommendedBuffer)
                                } else {
                                    adapter.setNewData(recommendedList)
                                    tvClickAll.visibility = View.GONE
                                }
                            } else {
                                llEmpty.visibility = View.GONE
                            }
                            // Expands in place instead of opening a new screen; the control hides
                            // itself once the full list is shown.
                            tvClickAll.clickWithTrigger {
                                adapter.setNewData(recommendedList)
                                tvClickAll.visibility = View.GONE
                            }
                        }
                        "20" -> {
                            val viewOut = layoutInflater.inflate(
                                R.layout.view_new_task_commen_item,
                                findViewById<LinearLayout>(R.id.new_task_lr_all), false
                            )
                            val rv = viewOut.findViewById<RecyclerView>(R.id.new_task_rv)
                            val tvTitle = viewOut.findViewById<TextView>(R.id.new_task_tv_title)
                            val tvClickAll =
                                viewOut.findViewById<TextView>(R.id.new_task_tv_click_all)
                            val llEmpty =
                                viewOut.findViewById<LinearLayout>(R.id.new_task_lr)
                            tvTitle.text = section.title
                            exOfferList.addAll(section.tasks as MutableList<NewTaskListBean.DataBean.TasksBean>)
                            // Each block is freshly inflated, so the 8dp spacing decoration is
                            // added once per RecyclerView and does not build up across refreshes.
                            val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(8f))
                            spaceDecoration.setPaddingStart(true)
                            // Two columns, so the preview of two tasks fills exactly one row.
                            val gridLayoutManager = GridLayoutManager(mContext, 2)
                            rv.addItemDecoration(spaceDecoration)
                            rv.layoutManager = gridLayoutManager

                            val adapter = NewTaskExclusiveAdapter(ArrayList())
                            rv.adapter = adapter
                            adapter.setOnItemClickListener { _, _, position ->
                                val bundle = Bundle()
                                bundle.putParcelableArrayList("recommend_bean", exOfferList)
                                bundle.putInt("position", position)
                                startActivity(TaskDetailListActivity::class.java, bundle)
                            }
                            findViewById<LinearLayout>(R.id.new_task_lr_all).addView(viewOut)
                            // Preview limit is two here. For example, 3 tasks leaves indices 0 and
                            // 1 in exOfferBuffer with "view all" visible, while 2 tasks shows both
                            // with the control hidden.
                            if (exOfferList.size > 0) {
                                llEmpty.visibility = View.VISIBLE
                                if (exOfferList.size > 2) {
                                    tvClickAll.visibility = View.VISIBLE
                                    for (i in exOfferList.indices) {
                                        if (i <= 1) {
                                            exOfferBuffer.add(exOfferList[i])
                                        }
                                    }
                                    adapter.setNewData(exOfferBuffer)
                                } else {
                                    adapter.setNewData(exOfferList)
                                    tvClickAll.visibility = View.GONE
                                }
                            } else {
                                llEmpty.visibility = View.GONE
                                adapter.setNewData(exOfferList)
                            }
                            tvClickAll.clickWithTrigger {
                                adapter.setNewData(exOfferList)
                                tvClickAll.visibility = View.GONE
                            }
                        }
                        "30" -> {
                            val viewOut = layoutInflater.inflate(
                                R.layout.view_new_task_commen_item,
                                findViewById<LinearLayout>(R.id.new_task_lr_all), false
                            )
                            val rv = viewOut.findViewById<RecyclerView>(R.id.new_task_rv)
                            val tvTitle = viewOut.findViewById<TextView>(R.id.new_task_tv_title)
                            val tvClickAll =
                                viewOut.findViewById<TextView>(R.id.new_task_tv_click_all)
                            val llEmpty =
                                viewOut.findViewById<LinearLayout>(R.id.new_task_lr)
                            tvTitle.text = section.title
                            featuredList.addAll(section.tasks as MutableList<NewTaskListBean.DataBean.TasksBean>)
                            val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(8f))
                            spaceDecoration.setPaddingStart(true)
                            val gridLayoutManager = GridLayoutManager(mContext, 2)
                            rv.addItemDecoration(spaceDecoration)
                            rv.layoutManager = gridLayoutManager
                            val adapter = NewTaskExclusiveAdapter(ArrayList())
                            rv.adapter = adapter
                            adapter.setOnItemClickListener { _, _, position ->
                                val bundle = Bundle()
                                bundle.putParcelableArrayList("recommend_bean", featuredList)
                                bundle.putInt("position", position)
                                startActivity(TaskDetailListActivity::class.java, bundle)
                            }
                            findViewById<LinearLayout>(R.id.new_task_lr_all).addView(viewOut)
                            // Same two-item preview rule as the exclusive section. For example, 4
                            // featured tasks show items 0 and 1 until "view all" swaps in all 4.
                            if (featuredList.size > 0) {
                                llEmpty.visibility = View.VISIBLE
                                if (featuredList.size > 2) {
                                    tvClickAll.visibility = View.VISIBLE
                                    for (i in featuredList.indices) {
                                        if (i <= 1) {
                                            featuredBuffer.add(featuredList[i])
                                        }
                                    }
                                    adapter.setNewData(featuredBuffer)
                                } else {
                                    adapter.setNewData(featuredList)
                                    tvClickAll.visibility = View.GONE
                                }
                            } else {
                                llEmpty.visibility = View.GONE
                                adapter.setNewData(featuredList)
                            }
                            tvClickAll.clickWithTrigger {
                                adapter.setNewData(featuredList)
                                tvClickAll.visibility = View.GONE
                            }
                        }
                        "40" -> {
                            val viewOut = layoutInflater.inflate(
                                R.layout.view_new_task_commen_item,
                                findViewById<LinearLayout>(R.id.new_task_lr_all), false
                            )
                            val rv = viewOut.findViewById<RecyclerView>(R.id.new_task_rv)
                            val tvTitle = viewOut.findViewById<TextView>(R.id.new_task_tv_title)
                            val tvClickAll =
                                viewOut.findViewById<TextView>(R.id.new_task_tv_click_all)
                            val llEmpty =
                                viewOut.findViewById<LinearLayout>(R.id.new_task_lr)
                            val clickAllView =
                                viewOut.findViewById<LinearLayout>(R.id.new_task_tv_click2_all)
                            tvTitle.text = section.title
                            clickTaskList.addAll(section.tasks as MutableList<NewTaskListBean.DataBean.TasksBean>)
                            // This section never expands in place; its "see all" row is
                            // clickAllView, which opens another screen.
                            tvClickAll.visibility = View.GONE
                            val spaceDecoration = SpaceDecoration(DensityUtil.dp2px(12f))
                            val linearLayoutManager = LinearLayoutManager(mContext)
                            rv.addItemDecoration(spaceDecoration)
                            rv.layoutManager = linearLayoutManager
                            val adapter = NewTaskClickAdapter(ArrayList())
                            rv.adapter = adapter
                            //Item 中点击
                            adapter.setOnItemChildClickListener { _, view, position ->
                                if (view.id == R.id.item_task_click_tv_receive) {
                                    val bundle = Bundle()
                                    bundle.putParcelable(
                                        "click_bean",
                                        adapter.getItem(position)
                                    )
                                    startActivity(TaskReceiveDetailActivity::class.java, bundle)
                                }
                            }
                            findViewById<LinearLayout>(R.id.new_task_lr_all).addView(viewOut)
                            if (clickTaskList.size > 0) {
                                llEmpty.visibility = View.VISIBLE
                                // Shows at most four rows. For example, 6 tasks puts indices 0 to
                                // 3 in clickBuffer and reveals clickAllView, while 4 or fewer show
                                // all rows with clickAllView hidden.
                                if (clickTaskList.size > 4) {
                                    for (i in clickTaskList.indices) {
                                        if (i <= 3) {
                                            clickBuffer.add(clickTaskList[i])
                                        }
                                    }
                                    adapter.setNewData(clickBuffer)
                                    clickAllView.visibility = View.VISIBLE
                                } else {
                                    adapter.setNewData(clickTaskList)
                                    clickAllView.visibility = View.GONE
                                }
                            } else {
                                llEmpty.visibility = View.GONE
                                adapter.setNewData(clickTaskList)
                            }
                            // Opens ClickTaskActivity with every task of this section, not only
                            // the preview rows.
                            clickAllView.clickWithTrigger {
                                val bundle = Bundle()
                                bundle.putParcelableArrayList("click_bean", clickTaskList)
                                startActivity(ClickTaskActivity::class.java, bundle)
                            }
                        }

                        "50" -> {
                            // Banner sections add no block of their own; their tasks are only
                            // collected here and handed to the banner after the loop.
                            mBannerBean.addAll(section.tasks as MutableList<NewTaskListBean.DataBean.TasksBean>)
                        }
                    }
                }
                // Runs after the loop so that tasks from every "50" section reach the banner
                // together.
                bannerAdapter.setDatas(mBannerBean)
                // The banner is hidden whenever no "50" section brought tasks, so an empty banner
                // never takes up space.
                if (mBannerBean.size > 0) {
                    findViewById<Banner<*, *>>(R.id.task_free_banner).visibility = View.VISIBLE
                } else {
                    findViewById<Banner<*, *>>(R.id.task_free_banner).visibility = View.GONE
                }
            } else {
                findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh(false)
            }
        })
    }

    /**
     * Moves the view up from one view height below its place while fading it in, both over 300 ms.
     * Repeated calls do nothing until slideDown clears the flag.
     */
    private fun slideUp(view: View) {
        if (isScrollUpShow) {
            return
        }
        isScrollUpShow = true
        val translationY = ObjectAnimator.ofFloat(
            view, "translationY", view.height.toFloat(), 0f
        )
        translationY.duration = 300

        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)
        alpha.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationY, alpha)
        animatorSet.start()
    }

    /**
     * Reverse of slideUp: slides the view down by its own height and fades it out over 300 ms. The
     * flag is cleared at the start, so slideUp can run again even while this animation plays.
     */
    private fun slideDown(view: View) {
        isScrollUpShow = false
        val translationY = ObjectAnimator.ofFloat(
            view, "translationY", 0f, view.height.toFloat()
        )
        translationY.duration = 300

        val alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)
        alpha.duration = 300
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(translationY, alpha)
        animatorSet.start()
    }

    /**
     * Only pull-down refresh is enabled; load-more stays off even when the content does not fill
     * the screen, since all sections come in one request.
     */
    private fun initRefresh() {
        val refreshLayout: SmartRefreshLayout? = findViewById(R.id.refresh_layout)
        refreshLayout?.run {
            setEnableLoadMoreWhenContentNotFull(false)
            setEnableLoadMore(false)
            setOnRefreshListener {
                requestData()
            }
        }
    }

    /**
     * Each request shows the loading indicator, and the newTaskData observer closes it with
     * stopLoading.
     */
    private fun requestData() {
        showLoading()
        viewModel.getTaskList()
    }


    /**
     * icArray, titles and coinAry are parallel and read with the same index. They must stay the
     * same length, because the loop runs over titles and indexes the other two.
     */
    private fun initDailyRv() {
        val icArray = arrayListOf(
            R.mipmap.icon_task_invitate_friend,
            R.mipmap.icon_task_install
        )
        val titles = arrayListOf(
            "Refer a Friend, Earn $10",
            "Install Dealbird Browser Extension"
        )
        val coinAry = arrayListOf(10000, 5000)
        val list = ArrayList<NewTaskDailyBean>()
        for ((i, v) in titles.withIndex()) {
            val bean = NewTaskDailyBean()
            bean.title = v
            // The coin amount is shown as plain text, so 10000 becomes "10000".
            bean.price = coinAry[i].toString()
            bean.ivBg = icArray[i]
            list.add(bean)
        }
        val layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.new_task_daily_rv).layoutManager = layoutManager
        val adapter = NewTaskFreeAdapter(list)
        findViewById<RecyclerView>(R.id.new_task_daily_rv).adapter = adapter
        // Rows are told apart only by position: row 0 opens the invite screen and any other row
        // opens the extension screen. Reordering titles therefore also needs this check to change.
        adapter.setOnItemClickListener { _, _, position ->
            if (position == 0) {
                startActivity(InviteFriendActivity::class.java)
            } else {
                startActivity(ExtensionDetailActivity::class.java)
            }
        }
    }

    private fun initBanner() {
        taskBanner = findViewById(R.id.task_free_banner)
        // The adapter is built on mBannerBean itself, and the banner click handler reads the same
        // list, so a banner position maps to the matching task.
        bannerAdapter = ImageAdapter(mBannerBean)
        taskBanner.run {
            setAdapter(bannerAdapter)
            setIndicator(CircleIndicator(mContext))
            setIndicatorSpace(BannerUtils.dp2px(4f))
            setIndicatorRadius(0)
            // Sends the full banner task list and the tapped position, in the same bundle form the
            // section lists use for TaskDetailListActivity.
            setOnBannerListener { _, position ->
                val bundle = Bundle()
                bundle.putParcelableArrayList("recommend_bean", mBannerBean)
                bundle.putInt("position", position)
                startActivity(TaskDetailListActivity::class.java, bundle)
            }
        }
    }

    override fun onStart() {
        // Banner playback runs only while the screen is visible: it starts here and stops in
        // onStop.
        taskBanner.start()
        super.onStart()
    }

    override fun onStop() {
        taskBanner.stop()
        super.onStop()
    }


    override fun onDestroy() {
        // Releases the banner before the lists it reads are cleared.
        taskBanner.destroy()
        mBannerBean.clear()
        recommendedList.clear()
        exOfferList.clear()
        featuredList.clear()
        clickTaskList.clear()
        super.onDestroy()
    }

    /**
     * Banner adapter that shows each task as a full-size image.
     */
    private class ImageAdapter(mDatas: ArrayList<NewTaskListBean.DataBean.TasksBean>) :
        BannerAdapter<TasksBean, ImageAdapter.BannerViewHolder>(mDatas) {
        /**
         * holder is nullable in this signature, so binding is skipped when it is null. Each task's
         * image is loaded through GlideUtil, with the gray banner shape as placeholder.
         */
        override fun onBindView(
            holder: BannerViewHolder?,
            data: TasksBean,
            position: Int,
            size: Int
        ) {
            holder?.let {
                GlideUtil(it.imageView).loadImage(
                    data.image,
                    R.drawable.shape_banner_gray_bg
                )
            }
        }


        /**
         * Each page is a bare ImageView that fills the banner and is cropped to fit, so no layout
         * file is inflated.
         */
        override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
            val imageView = ImageView(parent.context)
            imageView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            return BannerViewHolder(imageView)
        }

        /**
         * Holds the page ImageView so onBindView can load into it without looking it up.
         */
        class BannerViewHolder(var imageView: ImageView) : RecyclerView.ViewHolder(imageView)
    }
}
