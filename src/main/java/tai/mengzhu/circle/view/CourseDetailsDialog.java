/*
 * Shows one course cell's details and offers delete and update actions. The constructor takes the
 * course, a map with "week" and "day" entries such as those from ScheduleFactory.buildWeekHeaders,
 * and the slot's time model. onCreateView inflates the layout, finds the views, fills them from
 * those three objects and wires the two buttons. Each button closes the dialog and then notifies
 * the listener.
 */
package tai.mengzhu.circle.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.Map;

import tai.mengzhu.circle.entity.CourseModel;
import tai.mengzhu.circle.entity.ScheduleTimeModel;

public class CourseDetailsDialog extends DialogFragment {
    private final CourseModel courseModel;
    private final Map<String, String> detailsMap;
    private final ScheduleTimeModel timeModel;
    private TextView weekView;
    private TextView dateView;
    private TextView timeView;
    private TextView titleView;
    private TextView teacherView;
    private TextView classroomView;
    private TextView positionView;
    private TextView remarksView;
    private QMUIAlphaImageButton deleteButton;
    private QMUIAlphaImageButton updateButton;
    private OnDetailsActionListener listener;

    /**
     * bindData reads all three arguments, so none may be null when the view is created. A missing
     * "week" entry prints as null after the prefix.
     */
    public CourseDetailsDialog(CourseModel courseModel, Map<String, String> detailsMap, ScheduleTimeModel timeModel) {
        this.courseModel = courseModel;
        this.detailsMap = detailsMap;
        this.timeModel = timeModel;
    }

    @SuppressLint("SetTextI18n")
    private void bindData() {
        this.weekView.setText("周" + this.detailsMap.get("week"));
        this.dateView.setText(this.detailsMap.get("day"));
        // Start and end times appear on two lines. The slot number is itemPosition, the same
        // 1-based number that createDefaultTimes assigns.
        this.timeView.setText(this.timeModel.getStartTime() + "\n" + this.timeModel.getEndTime());
        this.positionView.setText("第" + this.timeModel.getItemPosition() + "节课");
        this.titleView.setText(this.courseModel.getCourseTitle());
        this.teacherView.setText(this.courseModel.getTeacher());
        this.classroomView.setText(this.courseModel.getClassroom());
        // The label is set first and the remark appended to it. A placeholder is used when the
        // remark is null or empty, and TextUtils.isEmpty covers both cases.
        this.remarksView.setText("备注：");
        this.remarksView.append(TextUtils.isEmpty(this.courseModel.getRemarks()) ? "无" : this.courseModel.getRemarks());
    }

    private void bindListeners() {
        this.deleteButton.setOnClickListener(this::onDeleteClicked);
        this.updateButton.setOnClickListener(this::onUpdateClicked);
    }

    private void findViews(View view) {
        this.weekView = view.findViewById(R.id.dialog_course_details_week);
        this.dateView = view.findViewById(R.id.dialog_course_details_date);
        this.timeView = view.findViewById(R.id.dialog_course_details_time);
        this.titleView = view.findViewById(R.id.dialog_course_details_title);
        this.teacherView = view.findViewById(R.id.dialog_course_details_teacher);
        this.classroomView = view.findViewById(R.id.dialog_course_details_classroom);
        this.positionView = view.findViewById(R.id.dialog_course_details_position);
        this.remarksView = view.findViewById(R.id.dialog_course_details_remarks);
        this.deleteButton = view.findViewById(R.id.dialog_course_details_delete);
        this.updateButton = view.findViewById(R.id.dialog_course_details_update);
    }

    /**
     * dismiss runs before the callback, so the listener acts while the dialog is already closing.
     * With no listener the button only closes the dialog.
     */
    private void onDeleteClicked(View view) {
        dismiss();
        if (this.listener != null) {
            this.listener.onDelete();
        }
    }

    private void onUpdateClicked(View view) {
        dismiss();
        if (this.listener != null) {
            this.listener.onUpdate();
        }
    }

    public CourseDetailsDialog setOnDetailsActionListener(OnDetailsActionListener onDetailsActionListener) {
        this.listener = onDetailsActionListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The window feature is requested before the layout is inflated and returned, because
        // Android accepts window features only before content is set.
        getDialog().requestWindowFeature(1);
        View inflate = layoutInflater.inflate(R.layout.dialog_course_details, viewGroup, false);
        findViews(inflate);
        bindData();
        bindListeners();
        return inflate;
    }

    public interface OnDetailsActionListener {
        void onDelete();

        void onUpdate();
    }
}
