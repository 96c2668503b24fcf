/*
 * Course fields stored as a LitePal row. It links to the grid cell holding it through
 * scheduleDetailsModel, while that cell links back through courseModel, so the two form a
 * one-to-one link.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/** A course put in one grid cell. */
public class CourseModel extends LitePalSupport implements Serializable {
    private long id;
    private String courseTitle;
    private String teacher;
    private String classroom;
    private String remarks;
    /**
     * Kept as a plain int and handed back unchanged; nothing here checks it.
     */
    private int bgColor;
    /**
     * ScheduleDetailsModel.findCourseModel reads the course back from the cell's side of this
     * link.
     */
    private ScheduleDetailsModel scheduleDetailsModel;

    public long getId() {
        return id;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public ScheduleDetailsModel getScheduleDetailsModel() {
        return scheduleDetailsModel;
    }

    public void setScheduleDetailsModel(ScheduleDetailsModel scheduleDetailsModel) {
        this.scheduleDetailsModel = scheduleDetailsModel;
    }
}
