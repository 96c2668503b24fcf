/*
 * A LitePal row placing one course in the schedule grid. Its course link is filled either by the
 * eager find in ScheduleModel.findModels or afterwards by findCourseModel. print writes its state
 * to the debug log.
 */
package tai.mengzhu.circle.entity;

import android.util.Log;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.List;

/** One cell of a schedule's grid: column positionX (weekday), row positionY (period index), its course or null. */
public class ScheduleDetailsModel extends LitePalSupport implements Serializable {
    private long id;
    private int positionX;
    private int positionY;
    private CourseModel courseModel;

    /**
     * Logs under the tag "ScheduleDetailsModel"; a missing course prints as null.
     */
    public void print() {
        Log.d("ScheduleDetailsModel", "id=" + id + " x=" + positionX + " y=" + positionY + " course=" + (courseModel == null ? null : courseModel.getCourseTitle()));
    }

    /** Reloads this cell's course from its row, or null when it has none. */
    public void findCourseModel() {
        // The second argument true asks LitePal for eager loading, which fills courseModel on the
        // found row. The query is by this object's id, so it needs a saved row.
        List<ScheduleDetailsModel> rows = LitePal.where("id=?", String.valueOf(id)).find(ScheduleDetailsModel.class, true);
        // When no row has this id, courseModel becomes null.
        courseModel = rows.isEmpty() ? null : rows.get(0).courseModel;
    }

    public long getId() {
        return id;
    }

    public int getPositionX() {
        return positionX;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public CourseModel getCourseModel() {
        return courseModel;
    }

    public void setCourseModel(CourseModel courseModel) {
        this.courseModel = courseModel;
    }
}
