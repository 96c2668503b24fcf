/*
 * A week's schedule stored as a LitePal row. Its period rows and cell rows sit in two lists that
 * only the find methods fill, not the read of the row itself. Both finds query by the column
 * scheduleModel_id, so they return rows linked to this schedule's id. Call them after the schedule
 * has been saved or loaded.
 */
package tai.mengzhu.circle.entity;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One week's schedule: its Monday and Sunday dates (months 1-based), its periods and its grid cells. */
public class ScheduleModel extends LitePalSupport implements Serializable {
    private long id;
    private int yearMonday;
    private int monthMonday;
    private int monday;
    private int yearSunday;
    private int monthSunday;
    private int sunday;
    /** "MM.dd-MM.dd" */
    private String weekTime;
    /**
     * Both lists start empty, so the getters never return null before a find. They return the live
     * lists, not copies.
     */
    private List<ScheduleTimeModel> timeModels = new ArrayList<>();
    private List<ScheduleDetailsModel> detailsModels = new ArrayList<>();

    /** Loads the periods and the cells, each cell with its course. */
    public void findModels() {
        findTimeModels();
        // Eager loading (true) fills each cell's courseModel; the periods are loaded without it.
        detailsModels = LitePal.where("scheduleModel_id=?", String.valueOf(id)).find(ScheduleDetailsModel.class, true);
    }

    /** Loads the periods. */
    public void findTimeModels() {
        // Assigns a new list, so a list taken earlier from getTimeModels keeps the old rows;
        // findModels does the same for detailsModels.
        timeModels = LitePal.where("scheduleModel_id=?", String.valueOf(id)).find(ScheduleTimeModel.class);
    }

    public long getId() {
        return id;
    }

    public int getYearMonday() {
        return yearMonday;
    }

    public void setYearMonday(int yearMonday) {
        this.yearMonday = yearMonday;
    }

    public int getMonthMonday() {
        return monthMonday;
    }

    public void setMonthMonday(int monthMonday) {
        this.monthMonday = monthMonday;
    }

    public int getMonday() {
        return monday;
    }

    public void setMonday(int monday) {
        this.monday = monday;
    }

    public int getYearSunday() {
        return yearSunday;
    }

    public void setYearSunday(int yearSunday) {
        this.yearSunday = yearSunday;
    }

    public int getMonthSunday() {
        return monthSunday;
    }

    public void setMonthSunday(int monthSunday) {
        this.monthSunday = monthSunday;
    }

    public int getSunday() {
        return sunday;
    }

    public void setSunday(int sunday) {
        this.sunday = sunday;
    }

    public String getWeekTime() {
        return weekTime;
    }

    public void setWeekTime(String weekTime) {
        this.weekTime = weekTime;
    }

    public List<ScheduleTimeModel> getTimeModels() {
        return timeModels;
    }

    public List<ScheduleDetailsModel> getDetailsModels() {
        return detailsModels;
    }
}
