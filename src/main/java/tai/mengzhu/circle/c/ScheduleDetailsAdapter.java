/*
 * Renders timetable cells, each either a course or an empty slot, and forwards taps to an optional
 * listener. convert picks the layout for the cell, fills in the course details, and attaches a
 * click handler. The handler calls dispatchItemClick, which routes the tap to onCourseClick or
 * onEmptySlotClick.
 */
package tai.mengzhu.circle.c;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.List;

import tai.mengzhu.circle.entity.CourseModel;
import tai.mengzhu.circle.entity.ScheduleDetailsModel;

public class ScheduleDetailsAdapter extends BaseQuickAdapter<ScheduleDetailsModel, BaseViewHolder> {

    /**
     * Null until setItemActionListener is called; while it is null, taps do nothing.
     */
    private OnItemActionListener listener;

    public ScheduleDetailsAdapter(List<ScheduleDetailsModel> list) {
        super(R.layout.item_schedule_details, list);
    }

    private void dispatchItemClick(boolean hasCourse, int position, ScheduleDetailsModel item, View view) {
        OnItemActionListener currentListener = listener;
        if (currentListener != null) {
            if (hasCourse) {
                currentListener.onCourseClick(position, item);
            } else {
                currentListener.onEmptySlotClick(position, item);
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleDetailsModel item) {
        // The cell's index in the data list is fixed at bind time. If the list changes without a
        // rebind, clicks report the old index.
        int dataPos = getItemPosition(item);
        CourseModel courseModel = item.getCourseModel();
        final boolean hasCourse = courseModel != null;
        // A course cell hides iv_item and shows ll_item, and an empty cell does the reverse. Both
        // are set on every bind because row views are recycled.
        helper.setGone(R.id.iv_item, hasCourse);
        helper.setGone(R.id.ll_item, !hasCourse);
        helper.itemView.setOnClickListener(view -> dispatchItemClick(hasCourse, dataPos, item, view));
        if (hasCourse) {
            helper.setBackgroundColor(R.id.ll_item, courseModel.getBgColor());
            helper.setText(R.id.tv_item1, courseModel.getCourseTitle());
            // The teacher and classroom lines are hidden when their text is empty or null and
            // shown again otherwise, so a recycled row does not keep the previous cell's
            // visibility for them.
            if (TextUtils.isEmpty(courseModel.getTeacher())) {
                helper.setGone(R.id.tv_item2, true);
            } else {
                helper.setGone(R.id.tv_item2, false);
                helper.setText(R.id.tv_item2, courseModel.getTeacher());
            }
            if (TextUtils.isEmpty(courseModel.getClassroom())) {
                helper.setGone(R.id.tv_item3, true);
            } else {
                helper.setGone(R.id.tv_item3, false);
                helper.setText(R.id.tv_item3, courseModel.getClassroom());
            }
        }
    }

    public void setItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public interface OnItemActionListener {
        void onCourseClick(int position, ScheduleDetailsModel item);
        void onEmptySlotClick(int position, ScheduleDetailsModel item);
    }
}
