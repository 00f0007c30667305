/*
 * Shows a daily task list and records which tasks the current user has tapped today, storing one
 * local greenDAO row per task keyed by date, user id and a store id. Loading runs as a chain:
 * requestNet asks for personal info, that observer settles the check-in status and requests the
 * task list, and the task-list observer builds the rows and the progress display. The row click
 * handler writes the matching local record, updates that row and opens the next screen. Check-in,
 * balance, extension and new-user tasks use the fixed store ids "-100", "-200", "-300" and "-400".
 * Brand tasks use their own store id.
 */
package com.melbelix.fatcoupon.me

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.melbelix.fatcoupon.MyApplication
import com.melbelix.fatcoupon.R
import com.melbelix.fatcoupon.WebDetailActivity
import com.melbelix.fatcoupon.base.BaseViewModelActivity
import com.melbelix.fatcoupon.config.UserLoginBiz
import com.melbelix.fatcoupon.greendao.DaoSession
import com.melbelix.fatcoupon.greendao.TaskLocationBeanDao
import com.melbelix.fatcoupon.me.adapter.TaskAdapter
import com.melbelix.fatcoupon.me.bean.LoginInfoBean
import com.melbelix.fatcoupon.me.bean.TaskListBean
import com.melbelix.fatcoupon.me.bean.TaskLocationBean
import com.melbelix.fatcoupon.me.viewmodel.TaskListViewModel
import com.melbelix.fatcoupon.utils.StringUtils
import com.melbelix.fatcoupon.utils.ToastUtil
import com.sysavik.mudule_base.extend.clickWithTrigger
import com.sysavik.mudule_base.utils.DensityUtil
import com.sysavik.mudule_base.widget.DividerDecoration

import kotlinx.android.synthetic.main.act_task_list.*

class TaskListActivity : BaseViewModelActivity<TaskListViewModel>() {

    // Views inside the footer, set in initTaskList from the inflated footer layout. initTaskList
    // runs before the task-list observer can write to them.
    private lateinit var task_footer_lr: LinearLayout
    private lateinit var task_footer_tv_title: TextView
    private lateinit var task_footer_tv_point: TextView
    // Built with an empty list. Its rows are replaced only when task-list data arrives.
    private lateinit var taskAdapter: TaskAdapter
    // Row order is fixed: check-in, then brand rows, then the balance, extension and new-user
    // rows. The click handler finds rows by position, so it depends on this order.
    private val clickLists = ArrayList<TaskListBean.DataBean>()
    // Today's check-in state. The personal-info response sets it, falling back to the stored login
    // info. A successful check-in sets it to true. It seeds the check-in row when the list is
    // rebuilt.
    private var isCheckIn = false
    // Set only after a non-null personal-info response. Until then, tapping the check-in row asks
    // for personal info again rather than checking in.
    private var isRequestPersonalInfo = false
    // Its id fills diffType on every stored record and filters every query, so each user has
    // separate records.
    private var userBean: LoginInfoBean.DataBean? = null
    // Every DB helper null-chains through this session. Once onDestroy sets it to null, inserts
    // and deletes do nothing and queries return 0 or empty lists.
    private var daoSession: DaoSession? = null

    override fun getLayoutId() = R.layout.act_task_list

    @SuppressLint("NotifyDataSetChanged", "SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Read once per screen. Later changes to the stored login info are not picked up here.
        userBean = UserLoginBiz.getInstance().readUserInfo()?.data
        daoSession = (MyApplication.mContext as MyApplication).getDaoSession()
        id_image_back.clickWithTrigger {
            finish()
        }
        // Opens the transaction history with coinHistory set to false.
        task_list_iv_balance.clickWithTrigger {
            val bundle = Bundle()
            bundle.putBoolean("coinHistory", false)
            startActivity(TranHistoryActivity::class.java, bundle)
        }
        // The adapter and footer views must exist before the observers below can fill them, so
        // list setup comes before the network request.
        initTaskList()
        requestNet()
        viewModel.personalData.observe(this) {
            // Prefers the server flag, then the cached login flag, then false. A null response
            // still updates isCheckIn.
            isCheckIn = it?.data?.isCheckInStatus ?: userBean?.isCheckInStatus ?: false
            if (it != null) {
                isRequestPersonalInfo = true
                // Looks for today's check-in record ("-100") so the local record can be brought in
                // line with the server state.
                val list = queryDBList(StringUtils.stampCurrent("yyyy/MM/dd"), "-100")
                if (isCheckIn) {
                    // Checked in on the server but no local record: insert one so progress counts
                    // the check-in.
                    if (list.size == 0) {
                        val taskLocationBean = TaskLocationBean()
                        taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                        taskLocationBean.storeId = "-100"
                        taskLocationBean.diffType = userBean?.id
                        insertDB(taskLocationBean)
                    }
                } else {
                    // Not checked in on the server: remove only the first local check-in record
                    // found.
                    if (list.size != 0) {
                        deleteDB(list[0])
                    }
                }
            }
            // Runs whether or not the response was null. The task list is requested only after
            // isCheckIn is settled, because the check-in row is built from it.
            viewModel.getTaskList()
        }
        // Fires after dailyCheckIn succeeds. Row 0 is always the check-in row, so it is marked
        // checked in and finished in place.
        viewModel.dailyData.observe(this) {
            stopLoading()
            it?.let {
                isCheckIn = true
                val item = taskAdapter.getItem(0)
                item?.isCheckIn = true
                item?.isFinishTask = isCheckIn
                taskAdapter.notifyItemChanged(0, item)
                val list = queryDB(StringUtils.stampCurrent("yyyy/MM/dd"))
                // Guards the division below when the list has not been built yet.
                if (clickLists.size > 0) {
                    task_list_pv.setProgress(list.size * 100 / clickLists.size, 500)
                    task_list_tv_doing.text = list.size.toString()
                }
            }

        }
        viewModel.taskData.observe(this) {
            stopLoading();
            it?.let {
                // All of today's records for this user, used both to mark rows finished and to
                // drive the progress count.
                val list = queryDB(StringUtils.stampCurrent("yyyy/MM/dd"))
                clickLists.clear()
                val data = it.data
                val checkInBean = TaskListBean.DataBean()
                val newUserTaskBean = TaskListBean.DataBean()
                val balanceTaskBean = TaskListBean.DataBean()
                val extensionBean = TaskListBean.DataBean()
                val brandBeans = ArrayList<TaskListBean.DataBean>()

                // Sorts server entries by operation code. Codes other than the six handled here
                // are dropped. If a fixed code is missing, its row is still added, just left
                // empty.
                data.forEach { dataBean ->
                    when (dataBean.operation) {
                        //daily
                        "100" -> {
                            checkInBean.point = dataBean.point
                            checkInBean.title = dataBean.title
                            checkInBean.operation = dataBean.operation
                            // The check-in row's state comes from isCheckIn, not from local
                            // records.
                            checkInBean.isCheckIn = isCheckIn
                            checkInBean.isFinishTask = isCheckIn
                            checkInBean.description = ""
                            checkInBean.htmlDesc = ""
                        }
                        //newuser task
                        "200" -> {
                            newUserTaskBean.point = dataBean.point
                            newUserTaskBean.title = dataBean.title
                            newUserTaskBean.operation = dataBean.operation
                            newUserTaskBean.description = dataBean.description
                            newUserTaskBean.htmlDesc = dataBean.htmlDesc
                            // Finished if any of today's records has the new-user id "-400". The
                            // balance and extension branches below do the same with "-200" and
                            // "-300".
                            if (list.size > 0) {
                                val size = list.size
                                if (size > 0) {
                                    for (index in list.indices) {
                                        if (list[index].storeId == "-400") {
                                            newUserTaskBean.isFinishTask = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        //balance
                        "300" -> {
                            balanceTaskBean.point = dataBean.point
                            balanceTaskBean.title = dataBean.title
                            balanceTaskBean.operation = dataBean.operation
                            balanceTaskBean.description = dataBean.description
                            balanceTaskBean.htmlDesc = dataBean.htmlDesc
                            if (list.size > 0) {
                                val size = list.size
                                if (size > 0) {
                                    for (index in list.indices) {
                                        if (list[index].storeId == "-200") {
                                            balanceTaskBean.isFinishTask = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        //extension
                        "310" -> {
                            extensionBean.point = dataBean.point
                            extensionBean.title = dataBean.title
                            extensionBean.operation = dataBean.operation
                            extensionBean.description = dataBean.description
                            extensionBean.htmlDesc = dataBean.htmlDesc
                            if (list.size > 0) {
                                val size = list.size
                                if (size > 0) {
                                    for (index in list.indices) {
                                        if (list[index].storeId == "-300") {
                                            extensionBean.isFinishTask = true
                                            break
                                        }
                                    }
                                }
                            }
                        }
                        //footer
                        "400" -> {
                            // The "400" entry does not become a row. It only fills the footer and
                            // makes it visible.
                            task_footer_lr.visibility = View.VISIBLE
                            task_footer_tv_point.text = "+" + dataBean.point
                            task_footer_tv_title.text = dataBean.title
                        }
                        //brand
                        "1000" -> {
                            if (list.size > 0) {
                                val size = list.size
                                if (size > 0) {
                                    for (index in list.indices) {
                                        if (list[index].storeId == dataBean.storeId) {
                                            // A brand row is finished when a record with its own
                                            // storeId exists today. The flag is set on the server
                                            // bean itself, which is then shown as the row.
                                            dataBean.isFinishTask = true
                                            break
                                        }
                                    }
                                }
                            }
                            brandBeans.add(dataBean)
                        }
                    }
                }
                // Builds the list in the order the click handler assumes, for example check-in,
                // brand A, brand B, balance, extension, new user.
                clickLists.add(checkInBean)
                clickLists.addAll(brandBeans)
                clickLists.add(balanceTaskBean)
                clickLists.add(extensionBean)
                clickLists.add(newUserTaskBean)
                // Replaces the adapter data with clickLists itself.
                taskAdapter.setNewData(clickLists)
                // Integer percent of today's records against the row count. For example, 3 records
                // and 6 rows give 50. clickLists always holds at least four rows, so there is no
                // division by zero. The check-in record also counts as done.
                task_list_pv.setProgress(list.size * 100 / clickLists.size, 500)
                task_list_tv_doing.text = list.size.toString()
                // The total counts every row, including check-in and any empty fixed rows.
                task_list_tv_sum.text = "/" + clickLists.size
            }
        }
    }

    private fun requestNet() {
        showLoading()
        viewModel.getPersonalInfo()
    }

    private fun initTaskList() {
        // Vertical list with a light-grey 1dp divider, inset 16dp on both sides.
        val manager = LinearLayoutManager(mContext)
        task_list_rv.layoutManager = manager
        taskAdapter = TaskAdapter(ArrayList())
        task_list_rv.addItemDecoration(
            DividerDecoration(
                ContextCompat.getColor(mContext, R.color.FFEEEEEE),
                DensityUtil.dp2px(1F),
                DensityUtil.dp2px(16F),
                DensityUtil.dp2px(16F)
            )
        )
        task_list_rv.adapter = taskAdapter
        //custom footer
        val inflate = layoutInflater.inflate(R.layout.view_task_footer, task_list_rv, false)
        task_footer_lr = inflate.findViewById(R.id.task_footer_lr)
        task_footer_tv_title = inflate.findViewById(R.id.task_footer_tv_title)
        task_footer_tv_point = inflate.findViewById(R.id.task_footer_tv_point)
        taskAdapter.addFooterView(inflate)
        // Finds the fixed rows by counting back from itemCount, which includes the one footer
        // view. For example, with 2 brands there are 6 rows plus the footer, so itemCount is 7.
        // Position 3 is balance, 4 is extension, 5 is new user and 0 is check-in. Any other
        // position is a brand row.
        taskAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                val bundle = Bundle()
                // Records the balance task once per day. Later taps only open the detail screen.
                if (position == taskAdapter.itemCount - 4) {
                    //ecommerce
                    if (queryDB(StringUtils.stampCurrent("yyyy/MM/dd"), "-200") == 0) {
                        val taskLocationBean = TaskLocationBean()
                        taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                        taskLocationBean.storeId = "-200"
                        taskLocationBean.diffType = userBean?.id
                        insertDB(taskLocationBean)
                        val item = taskAdapter.getItem(taskAdapter.itemCount - 4)
                        item?.isFinishTask = true
                        taskAdapter.notifyItemChanged(taskAdapter.itemCount - 4, item)
                    }
                    // click_item tells TaskDetailActivity which task to show: 2 for balance, 3 for
                    // extension, 4 for new user.
                    bundle.putInt("click_item", 2)
                    startActivity(TaskDetailActivity::class.java, bundle)
                } else if (position == taskAdapter.itemCount - 3) {
                    //extension
                    if (queryDB(StringUtils.stampCurrent("yyyy/MM/dd"), "-300") == 0) {
                        val taskLocationBean = TaskLocationBean()
                        taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                        taskLocationBean.storeId = "-300"
                        taskLocationBean.diffType = userBean?.id
                        insertDB(taskLocationBean)
                        val item = taskAdapter.getItem(taskAdapter.itemCount - 3)
                        item?.isFinishTask = true
                        taskAdapter.notifyItemChanged(taskAdapter.itemCount - 3, item)
                    }
                    bundle.putInt("click_item", 3)
                    startActivity(TaskDetailActivity::class.java, bundle)
                } else if (position == taskAdapter.itemCount - 2) {
                    //newuser
                    if (queryDB(StringUtils.stampCurrent("yyyy/MM/dd"), "-400") == 0) {
                        val taskLocationBean = TaskLocationBean()
                        taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                        taskLocationBean.storeId = "-400"
                        taskLocationBean.diffType = userBean?.id
                        insertDB(taskLocationBean)
                        val item = taskAdapter.getItem(taskAdapter.itemCount - 2)
                        item?.isFinishTask = true
                        taskAdapter.notifyItemChanged(taskAdapter.itemCount - 2, item)
                    }
                    bundle.putInt("click_item", 4)
                    startActivity(TaskDetailActivity::class.java, bundle)
                } else {
                    if (position == 0) {
                        //daily
                        val item = taskAdapter.getItem(0)
                        // The already-checked-in toast is based on the row flag, which both
                        // personal info and dailyDaily success set.
                        if (item?.isCheckIn == true) {
                            ToastUtil.showShort("You’ve already checked in today. Please check back tomorrow.")
                        } else {
                            // Without personal info the check-in state is unknown. Reloading it
                            // also rebuilds the list through the personalData observer.
                            if (isRequestPersonalInfo) {
                                // The local check-in record is written before the server call, so
                                // progress counts it even while the request is still pending.
                                if (queryDB(
                                        StringUtils.stampCurrent("yyyy/MM/dd"),
                                        "-100"
                                    ) == 0
                                ) {
                                    val taskLocationBean = TaskLocationBean()
                                    taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                                    taskLocationBean.storeId = "-100"
                                    taskLocationBean.diffType = userBean?.id
                                    insertDB(taskLocationBean)
                                }
                                showLoading()
                                // The result comes back through the dailyData observer, which
                                // stops the loading indicator.
                                viewModel.dailyCheckIn()
                            } else {
                                viewModel.getPersonalInfo()
                            }
                        }
                    } else {
                        //brand
                        val item = taskAdapter.getItem(position)
                        // Records the brand visit once per day and user, keyed by the brand's
                        // storeId.
                        if (queryDB(
                                StringUtils.stampCurrent("yyyy/MM/dd"),
                                item?.storeId ?: ""
                            ) == 0
                        ) {
                            val taskLocationBean = TaskLocationBean()
                            taskLocationBean.time = StringUtils.stampCurrent("yyyy/MM/dd")
                            taskLocationBean.storeId = item?.storeId
                            taskLocationBean.diffType = userBean?.id
                            insertDB(taskLocationBean)
                            item?.isFinishTask = true
                            taskAdapter.notifyItemChanged(position, item)
                        }
                        WebDetailActivity.startWeb(
                            mContext,
                            item?.appOpenMode,
                            item?.link,
                            item?.storeId,
                            item?.title,
                            "",
                            "",
                            item?.commissionRate?.let {
                                // Passes rate when isDisableFirstOrderBonus is set, otherwise
                                // originalRate. An empty string is passed when the row has no
                                // commissionRate.
                                if (it.isDisableFirstOrderBonus) {
                                    it.rate.toString()
                                } else {
                                    it.originalRate.toString()
                                }
                            } ?: ""
                        )
                    }
                }
                //refresh
                val list = queryDB(StringUtils.stampCurrent("yyyy/MM/dd"))
                // Recomputes progress after any tap, since a tap may have added a record. The
                // guard avoids dividing by zero before data loads.
                if (clickLists.size > 0) {
                    task_list_pv.setProgress(list.size * 100 / clickLists.size, 500)
                    task_list_tv_doing.text = list.size.toString()
                }
            }
        // The footer shown for the "400" entry opens the extension detail screen instead of going
        // through the row click handler.
        taskAdapter.footerLayout.clickWithTrigger {
            startActivity(ExtensionDetailActivity::class.java)
        }
        // Removing the item animator stops the notifyItemChanged calls above from animating the
        // rows.
        task_list_rv.itemAnimator = null
    }

    private fun insertDB(taskLocationBean: TaskLocationBean) {
        // Inserts inside a transaction. The caller checks for an existing record first, because
        // this method does not.
        daoSession?.taskLocationBeanDao?.insertInTx(taskLocationBean)
    }

    private fun deleteDB(taskLocationBean: TaskLocationBean) {
        daoSession?.taskLocationBeanDao?.deleteInTx(taskLocationBean)
    }

    // Returns how many of today's records match this user and storeId. Callers treat 0 as not yet
    // done today.
    private fun queryDB(time: String, storeId: String): Int {
        val records = ArrayList<TaskLocationBean?>()
        val taskLocationDao = daoSession?.taskLocationBeanDao
        val queryBuilder = taskLocationDao?.queryBuilder()
        queryBuilder?.where(
            TaskLocationBeanDao.Properties.Time.eq(time),
            queryBuilder.and(
                TaskLocationBeanDao.Properties.DiffType.eq(userBean?.id),
                TaskLocationBeanDao.Properties.StoreId.eq(storeId)
            )
        )?.build()?.forCurrentThread()?.list()?.let {
            records.addAll(it)
        }
        return records.size
    }

    // Same filter as the count version, but returns the matching records so one can be deleted.
    private fun queryDBList(time: String, storeId: String): ArrayList<TaskLocationBean> {
        val records = ArrayList<TaskLocationBean>()
        val taskLocationDao = daoSession?.taskLocationBeanDao
        val queryBuilder = taskLocationDao?.queryBuilder()
        queryBuilder?.where(
            TaskLocationBeanDao.Properties.Time.eq(time),
            queryBuilder.and(
                TaskLocationBeanDao.Properties.DiffType.eq(userBean?.id),
                TaskLocationBeanDao.Properties.StoreId.eq(storeId)
            )
        )?.build()?.forCurrentThread()?.list()?.let {
            records.addAll(it)
        }
        return records
    }

    // Returns all records with this date for the current user, whatever their storeId. Its size is
    // the done count shown in progress.
    private fun queryDB(time: String): ArrayList<TaskLocationBean> {
        val records = ArrayList<TaskLocationBean>()
        val taskLocationDao = daoSession?.taskLocationBeanDao
        val queryBuilder = taskLocationDao?.queryBuilder()
        queryBuilder?.where(
            TaskLocationBeanDao.Properties.Time.eq(time),
            queryBuilder.and(
                TaskLocationBeanDao.Properties.DiffType.eq(userBean?.id),
                TaskLocationBeanDao.Properties.Time.eq(time)
            )
        )?.build()?.forCurrentThread()?.list()?.let {
            records.addAll(it)
        }
        return records
    }

    // Clears the cached row list and the session's entity cache, then drops the session reference
    // so later DB helper calls do nothing.
    override fun onDestroy() {
        clickLists.clear()
        daoSession?.clear()
        daoSession = null
        super.onDestroy()
    }
}
