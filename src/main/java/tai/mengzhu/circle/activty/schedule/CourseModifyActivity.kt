/*
 * Lets the user add or edit the course in one schedule cell, which arrives as a serialized
 * ScheduleDetailsModel intent extra. initView reads the extra, adds the save button and calls
 * setupCourseModel. That method picks new or edit mode by whether the cell already holds a course,
 * then either builds a fresh CourseModel or fills the fields from the existing one. On save,
 * readAndValidateInput copies the trimmed field text into courseModel and stops on an empty title;
 * saveAndExit then writes to the LitePal database and returns RESULT_OK. A color picker dialog
 * shares courseModel, changing its bgColor and the color button's tint.
 */
package tai.mengzhu.circle.activty.schedule

import android.content.ContentValues
import android.graphics.Color
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.Toast
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.sunoecm.hazhinrz.uoehisu.R
import org.litepal.LitePal
import tai.mengzhu.circle.ViewIds
import tai.mengzhu.circle.ad.AdActivity
import tai.mengzhu.circle.entity.CourseModel
import tai.mengzhu.circle.entity.ScheduleDetailsModel
import tai.mengzhu.circle.view.ColorPickerDialog

class CourseModifyActivity : AdActivity() {

    private lateinit var scheduleDetailsModel: ScheduleDetailsModel
    private lateinit var courseModel: CourseModel
    private lateinit var colorPickerDialog: ColorPickerDialog
    /**
     * Set in setupCourseModel; decides whether saving inserts a row and writes the link columns,
     * or only updates the editable columns.
     */
    private var isNewCourse = true


    /**
     * Each field is written into courseModel as it is read, so on an empty title the toast shows
     * and false blocks the save, but the trimmed title has already replaced the model's value.
     */
    private fun readAndValidateInput(): Boolean {
        val titleInput =findViewById<EditText>(ViewIds.etCourseTitle)
        courseModel.courseTitle = titleInput.text.toString().trim()
        if (courseModel.courseTitle.isNullOrEmpty()) {
            Toast.makeText(this, "请输入课程！", Toast.LENGTH_LONG).show()
            return false
        }

        val teacherInput =findViewById<EditText>(ViewIds.etCourseTeacher)
        courseModel.teacher = teacherInput.text.toString().trim()

        val classroomInput =findViewById<EditText>(ViewIds.etCourseClassroom)
        courseModel.classroom = classroomInput.text.toString().trim()

        val remarksInput =findViewById<EditText>(ViewIds.etCourseRemarks)
        courseModel.remarks = remarksInput.text.toString().trim()
        return true
    }

    /**
     * Needs scheduleDetailsModel to be assigned first, as initView does just before calling it.
     */
    private fun setupCourseModel() {
        // For example, a cell with no course gives true, the add title and the fixed default
        // color; a cell that already holds a course reuses that object and fills the fields from
        // it.
        isNewCourse = scheduleDetailsModel.courseModel == null
        if (isNewCourse) {
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("添加课程")
            courseModel = CourseModel()
            courseModel.scheduleDetailsModel = scheduleDetailsModel
            courseModel.bgColor = Color.parseColor("#4C9FFF")
            findViewById<QMUIAlphaImageButton>(ViewIds.courseColorButton).setColorFilter(courseModel.bgColor)
        } else {
            findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("修改课程")
            courseModel = scheduleDetailsModel.courseModel
            fillViewsFromModel()
        }
        // The listener writes the picked color into the same courseModel that both save paths
        // read, so the new color is stored only when the user saves.
        colorPickerDialog = ColorPickerDialog()
        colorPickerDialog.setOnColorPickedListener {color ->
            courseModel.bgColor = color
            findViewById<QMUIAlphaImageButton>(ViewIds.courseColorButton).setColorFilter(courseModel.bgColor)
        }

        // Seeds the picker with the current color: the default for a new course, or the stored one
        // when editing.
        colorPickerDialog.setColor(courseModel.bgColor)
        findViewById<QMUIAlphaImageButton>(ViewIds.courseColorButton).setOnClickListener {
            colorPickerDialog.show(supportFragmentManager, "dialog_color")

        }
    }

    private fun saveNewCourse() {
        // The row must be saved first so that courseModel.id exists. The two column updates then
        // link the course to its cell and the cell back to the course, keyed by their ids.
        courseModel.save()
        val values = ContentValues()
        values.put("scheduleDetailsModel_id", scheduleDetailsModel.id)
        LitePal.update(CourseModel::class.java, values, courseModel.id)

        // Update scheduleDetailsModel with adding courseModel
        values.clear()
        values.put("courseModel_id", courseModel.id)
        LitePal.update(ScheduleDetailsModel::class.java, values, scheduleDetailsModel.id)
    }

    private fun saveAndExit() {
        if (isNewCourse) {
            saveNewCourse()
        } else {
            updateCourse()
        }
        // Not reached when the user leaves through the back button, so the caller gets a result
        // only after a save.
        setResult(RESULT_OK)
        finish()
    }

    private fun fillViewsFromModel() {
        findViewById<EditText>(ViewIds.etCourseTitle).setText(courseModel.courseTitle)
        findViewById<EditText>(ViewIds.etCourseTeacher).setText(courseModel.teacher)
        findViewById<EditText>(ViewIds.etCourseClassroom).setText(courseModel.classroom)
        findViewById<QMUIAlphaImageButton>(ViewIds.courseColorButton).setColorFilter(courseModel.bgColor)
        findViewById<EditText>(ViewIds.etCourseRemarks).setText(courseModel.remarks)
    }

    /**
     * Writes only the five editable columns by id; the link columns are left as they are.
     */
    private fun updateCourse() {
        val values = ContentValues()
        values.put("courseTitle", courseModel.courseTitle)
        values.put("teacher", courseModel.teacher)
        values.put("classroom", courseModel.classroom)
        values.put("bgColor", courseModel.bgColor)
        values.put("remarks", courseModel.remarks)
        LitePal.update(CourseModel::class.java, values, courseModel.id)

    }

    override fun getLayoutId(): Int {
       return  R.layout.activity_course_modify
    }

    override fun initView() {
        findViewById<QMUITopBarLayout>(ViewIds.topBar).setTitle("课程")
        findViewById<QMUITopBarLayout>(ViewIds.topBar).addLeftBackImageButton().setOnClickListener { v ->
            onBackPressed()
        }
        // Any value other than a ScheduleDetailsModel, including a missing extra, takes the else
        // branch. There the lateinit fields stay unassigned and the dialog's action closes the
        // screen.
        val scheduleModel = intent.getSerializableExtra("ScheduleDetailsModel")
        if (scheduleModel is ScheduleDetailsModel) {
            // The save button exists only in this branch, and its listener runs only on a tap,
            // after the models below have been set.
            findViewById<QMUITopBarLayout>(ViewIds.topBar).addRightTextButton("保存",R.id.topbar_right_btn).setOnClickListener {
                if (readAndValidateInput()) {
                    saveAndExit()
                }
            }
            scheduleDetailsModel = scheduleModel
            setupCourseModel()
            showBanner(findViewById<FrameLayout>(ViewIds.bannerContainer),findViewById<FrameLayout>(ViewIds.secondBannerContainer))
        } else {
            val builder = QMUIDialog.MessageDialogBuilder(this)
            builder.setMessage("课程表有误，无法操作！")
            builder.addAction("确定") { dialog, index ->
                dialog.dismiss()
                finish()
            }
            builder.show()
        }
    }

}
