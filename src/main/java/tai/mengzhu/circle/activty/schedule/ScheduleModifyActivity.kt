/*
 * Shows one schedule as a week grid: a time column on the left, seven day columns of course cells,
 * and a weekday header row above. Setup reads a ScheduleModel from the intent, loads its models on
 * a worker thread, then builds the header, the time list and the details grid on the UI thread and
 * links their scrolling. Taps on grid cells come back through OnItemActionListener: empty cells
 * open the course editor, and filled cells open a details dialog that leads to editing or
 * deleting. Editor results come back through the activity result registry and refresh the affected
 * rows in place.
 */
package tai.mengzhu.circle.activty.schedule

import android.content.ContentValues
import android.content.Intent
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction
import com.sunoecm.hazhinrz.uoehisu.R
import org.jetbrains.anko.sdk27.coroutines.onScrollChange
import org.jetbrains.anko.sdk27.coroutines.onTouch
import org.litepal.LitePal
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.c.ScheduleDetailsAdapter
import tai.mengzhu.circle.c.ScheduleTimeDetailsAdapter
import tai.mengzhu.circle.base.BaseActivity
import tai.mengzhu.circle.entity.CourseModel
import tai.mengzhu.circle.entity.ScheduleDetailsModel
import tai.mengzhu.circle.entity.ScheduleModel
import tai.mengzhu.circle.entity.ScheduleTimeModel
import tai.mengzhu.circle.schedule.ScheduleFactory
import tai.mengzhu.circle.view.CourseDetailsDialog

/**
 * 课表详情页：以网格展示一周的课程，可查看、修改和删除课程
 */
class ScheduleModifyActivity : BaseActivity(), ScheduleDetailsAdapter.OnItemActionListener {

    companion object {
        /**
         * Fragment tag under which the course details dialog is shown.
         */
        private const val TAG_DIALOG_COURSE_DETAILS = "dialog_course_details"
    }

    /**
     * Set only when the intent carries a ScheduleModel; the other setup steps run only in that
     * case, so they can read it freely.
     */
    private lateinit var scheduleModel: ScheduleModel
    /**
     * Index 0 holds the "month" entry for the corner label, and indexes 1 to 7 hold the weekday
     * headers, each with "day" and "isToday" keys.
     */
    private lateinit var weekData: List<Map<String, String>>
    /**
     * Assigned in initDetailsRecycler. The time editor result and the course callbacks use it, and
     * these can only fire after the grid has been built.
     */
    private lateinit var detailsAdapter: ScheduleDetailsAdapter

    override fun getLayoutId() = R.layout.activity_schedule_modify

    /**
     * The flow is: top bar, then intent check, then background load, then the UI build order
     * below. If the extra is missing or has another type, an error dialog is shown instead.
     */
    override fun initViewsAndData() {

        findViewById<QMUITopBarLayout>(ViewIds.topBar).apply {
            setTitle("课程表详情")
            addLeftBackImageButton().setOnClickListener { finish() }
        }

        val extra = intent.getSerializableExtra("scheduleModel")
        if (extra is ScheduleModel) {
            scheduleModel = extra
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle(scheduleModel.weekTime)
            showLoading("")
            // findModels runs off the main thread. timeModels and detailsModels are read only
            // afterwards, inside runOnUiThread.
            Thread {
                scheduleModel.findModels()
                runOnUiThread {
                    initWeekHeader()
                    initTimeRecycler()
                    initDetailsRecycler()
                    initScrollSync()
                    // 界面初始化完成后关闭加载框
                    findViewById<QMUITopBarLayout>(ViewIds.topBar).postDelayed({ hideLoading() }, 200)
                }
            }.start()
        } else {
            // No model means there is nothing to show, so confirming the dialog closes the page.
            QMUIDialog.MessageDialogBuilder(this)
                .setMessage("课程表详情有误！")
                .addAction("确定") { dialog, _ ->
                    dialog.dismiss()
                    finish()
                }
                .show()
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // 星期头部初始化
    // ────────────────────────────────────────────────────────────────────────

    private fun initWeekHeader() {
        // Copies the horizontal scroll of the course grid onto the weekday row, so the day titles
        // stay above their columns.
        findViewById<HorizontalScrollView>(ViewIds.hsv_details)
            .onScrollChange { _, scrollX, _, _, _ ->
                findViewById<LinearLayout>(ViewIds.ll_week).scrollX = scrollX
            }

        weekData = ScheduleFactory.buildWeekHeaders(scheduleModel)
        // The month label comes from the first entry, which is not a weekday.
        findViewById<TextView>(ViewIds.tv_month).text = weekData[0]["month"]

        val layouts = arrayOf(
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_monday),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_tuesday),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_wednesda),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_thursday),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_friday),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_saturday),
            findViewById<LinearLayout>(ViewIds.ll_schedule_modify_sunday)
        )
        val weekViews = arrayOf(
            findViewById<TextView>(ViewIds.day_schedule_modify_monday),
            findViewById<TextView>(ViewIds.day_schedule_modify_tuesday),
            findViewById<TextView>(ViewIds.day_schedule_modify_wednesda),
            findViewById<TextView>(ViewIds.day_schedule_modify_thursday),
            findViewById<TextView>(ViewIds.day_schedule_modify_friday),
            findViewById<TextView>(ViewIds.day_schedule_modify_saturday),
            findViewById<TextView>(ViewIds.day_schedule_modify_sunday)
        )

        // The loop starts at 1 because entry 0 is the month. Entry i fills view i - 1, so for
        // eight entries, i = 1..7 fills Monday through Sunday.
        for (i in 1 until weekData.size) {
            weekViews[i - 1].text = weekData[i]["day"]
            // 今天高亮
            if ("1" == weekData[i]["isToday"]) {
                // Only the column whose header has isToday equal to "1" gets the highlight
                // background. The others keep their layout default.
                layouts[i - 1].setBackgroundResource(R.drawable.bg_schedule_details_today)
            }
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // 时间列 RecyclerView
    // ────────────────────────────────────────────────────────────────────────

    private fun initTimeRecycler() {

        // Tapping any time row opens the time editor for the whole schedule. The extra key here is
        // "ScheduleModel", which differs in case from the key this activity reads.
        val timeAdapter = ScheduleTimeDetailsAdapter(scheduleModel.timeModels).apply {
            setOnItemClickListener { _, _, _ ->
                activityResultRegistry.register("time_modify", ActivityResultContracts.StartActivityForResult()) { result ->
                    if (result.resultCode == RESULT_OK) {
                        // Changed times are reloaded through the same findModels call used at
                        // startup. Both lists are then reset from the refreshed model, so the time
                        // column and the course grid stay aligned.
                        scheduleModel.findModels()
                        setList(scheduleModel.timeModels)
                        detailsAdapter.setList(scheduleModel.detailsModels)
                    }
                }.launch(
                    Intent(
                        this@ScheduleModifyActivity,
                        ScheduleTimeModifyActivity::class.java
                    ).apply { putExtra("ScheduleModel", scheduleModel) }
                )
            }
        }

        findViewById<RecyclerView>(ViewIds.recycler_schedule_time).apply {
            layoutManager = LinearLayoutManager(this@ScheduleModifyActivity)
            adapter = timeAdapter
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // 课程格子 RecyclerView
    // ────────────────────────────────────────────────────────────────────────

    private fun initDetailsRecycler() {

        // Seven spans means one column per weekday. With the default span of one per cell, each
        // row of detailsModels covers one time slot across the week.
        val lm = GridLayoutManager(this, 7)
        findViewById<RecyclerView>(ViewIds.recycler_schedule_details).apply {
            layoutManager = lm
        }

        detailsAdapter = ScheduleDetailsAdapter(scheduleModel.detailsModels).apply {
            setItemActionListener(this@ScheduleModifyActivity)
        }

        findViewById<RecyclerView>(ViewIds.recycler_schedule_details).adapter = detailsAdapter
    }

    // ────────────────────────────────────────────────────────────────────────
    // 左右两侧 NestedScrollView 同步滚动
    // ────────────────────────────────────────────────────────────────────────

    private var detailsScrolling = true

    /**
     * Each side's touch listener sets detailsScrolling to mark which side the user is dragging.
     * Only that side's scroll listener copies its scrollY to the other. Without the flag, setting
     * scrollY on the follower would fire its own listener and write back to the leader. The flag
     * starts true, so the grid leads until the time column is touched.
     */
    private fun initScrollSync() {

        // 课程格子
        findViewById<NestedScrollView>(ViewIds.nsl_schedule_details).onTouch { _, _ ->
            detailsScrolling = true
        }
        findViewById<NestedScrollView>(ViewIds.nsl_schedule_details).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (detailsScrolling)
                    // The grid leads here: its vertical offset is copied to the time column.
                    findViewById<NestedScrollView>(ViewIds.nsl_schedule_time).scrollY = scrollY
            })

        // 时间列
        findViewById<NestedScrollView>(ViewIds.nsl_schedule_time).onTouch { _, _ ->
            detailsScrolling = false
        }
        findViewById<NestedScrollView>(ViewIds.nsl_schedule_time).setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                if (!detailsScrolling)
                    // The time column leads here: its offset is copied back to the grid.
                    findViewById<NestedScrollView>(ViewIds.nsl_schedule_details).scrollY = scrollY
            })
    }

    // ────────────────────────────────────────────────────────────────────────
    // OnItemActionListener 回调
    // ────────────────────────────────────────────────────────────────────────

    override fun onEmptySlotClick(position: Int, model: ScheduleDetailsModel) {
        // An empty slot opens the same editor used for updating, with the slot model itself, so a
        // new course is tied to that cell.
        startCourseModify(position, model)
    }

    override fun onCourseClick(position: Int, model: ScheduleDetailsModel) {
        model.print()
        val courseModel = model.courseModel

        // positionX is offset by one because weekData[0] is the month entry. For example,
        // positionX 0 selects weekData[1], the Monday header. positionY picks the time row.
        showCourseDetailsDialog(
            courseModel = courseModel,
            weekHeader = weekData[model.positionX + 1],
            timeModel = scheduleModel.timeModels[model.positionY],
            onUpdate = { startCourseModify(position, model) },
            onDelete = { showDeleteCourseDialog(position, model) }
        )
    }

    // ────────────────────────────────────────────────────────────────────────
    // 工具方法
    // ────────────────────────────────────────────────────────────────────────

    private fun startCourseModify(position: Int, model: ScheduleDetailsModel) {
        // On success, only this cell's course is reloaded and only its position is redrawn; the
        // rest of the grid is left untouched.
        activityResultRegistry.register("course_modify", ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                model.findCourseModel()
                detailsAdapter.notifyItemChanged(position)
            }
        }.launch(
            Intent(this, CourseModifyActivity::class.java)
                .putExtra("ScheduleDetailsModel", model)
        )
    }

    /**
     * The user confirms through a dialog titled with the course name. Cancel only dismisses it.
     */
    private fun showDeleteCourseDialog(position: Int, model: ScheduleDetailsModel) {
        val courseModel: CourseModel = model.courseModel
        QMUIDialog.MessageDialogBuilder(this)
            .setTitle(courseModel.courseTitle)
            .setMessage("确认删除此课程？")
            .addAction("取消", DismissDialogListener.DISMISS_LISTENER)
            .addAction("确认") { dialog, _ ->
                dialog.dismiss()
                // The slot row's courseModel_id column is first written as null so the slot no
                // longer points at the course, and then the course row is deleted by its id.
                val values = ContentValues().apply { put("courseModel_id", null as Long?) }
                LitePal.update(ScheduleDetailsModel::class.java, values, model.id)
                // The course is read again before the in-memory reference is cleared, because its
                // id is still needed for the delete.
                val deletedCourse: CourseModel = model.courseModel
                LitePal.delete(CourseModel::class.java, deletedCourse.id)
                // Clearing the field keeps the in-memory slot in step with the database, so the
                // redraw shows it as empty.
                model.courseModel = null
                detailsAdapter.notifyItemChanged(position)
            }
            .show()
    }

    /**
     * Adapts the two lambdas to the dialog's listener interface, so the caller can pass plain
     * functions for update and delete.
     */
    private fun showCourseDetailsDialog(
        courseModel: CourseModel,
        weekHeader: Map<String, String>,
        timeModel: ScheduleTimeModel,
        onUpdate: () -> Unit,
        onDelete: () -> Unit
    ) {
        CourseDetailsDialog(courseModel, weekHeader, timeModel).apply {
            setOnDetailsActionListener(object : CourseDetailsDialog.OnDetailsActionListener {

                override fun onUpdate() {
                    onUpdate.invoke()
                }

                override fun onDelete() {
                    onDelete.invoke()
                }
            })
            show(supportFragmentManager, TAG_DIALOG_COURSE_DETAILS)
        }
    }

    /**
     * A stateless action that only dismisses the dialog. One shared instance serves every cancel
     * button.
     */
    private class DismissDialogListener : QMUIDialogAction.ActionListener {
        override fun onClick(dialog: QMUIDialog, index: Int) {
            dialog.dismiss()
        }

        companion object {
            val DISMISS_LISTENER: QMUIDialogAction.ActionListener = DismissDialogListener()
        }
    }
}
