/*
 * Creates and saves the schedule entities for one week and builds its day headers. createSchedule
 * copies the week bounds from a DateWeekModel and gets its time slots in one of two ways: saved
 * copies of a given list, or ten default slots. It then builds one grid cell per slot per weekday
 * through createDetails, so the grid has as many rows as there are slots. copySchedule makes the
 * same kind of deep copy of an existing schedule, courses included, for another week. Every model
 * created here is saved as it is made, and a parent schedule is saved last, after all its
 * children.
 */
package tai.mengzhu.circle.schedule;

import android.os.Environment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tai.mengzhu.circle.entity.CourseModel;
import tai.mengzhu.circle.entity.DateWeekModel;
import tai.mengzhu.circle.entity.ScheduleDetailsModel;
import tai.mengzhu.circle.entity.ScheduleModel;
import tai.mengzhu.circle.entity.ScheduleTimeModel;

public class ScheduleFactory {
    static {
        Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Builds a rowCount by 7 grid of empty cells in row-major order, so the cell for row r and
     * column c sits at index r * 7 + c. positionX is the weekday column, 0 to 6, and positionY is
     * the slot row. With rowCount 10 the list holds 70 cells; with 0 or a negative count it is
     * empty.
     */
    public static ArrayList<ScheduleDetailsModel> createDetails(int rowCount) {
        ArrayList<ScheduleDetailsModel> arrayList = new ArrayList<>();
        for (int row = 0; row < rowCount; row++) {
            for (int column = 0; column < 7; column++) {
                ScheduleDetailsModel scheduleDetailsModel = new ScheduleDetailsModel();
                scheduleDetailsModel.setPositionX(column);
                scheduleDetailsModel.setPositionY(row);
                scheduleDetailsModel.save();
                arrayList.add(scheduleDetailsModel);
            }
        }
        return arrayList;
    }

    /**
     * Returns ten default slots of 45 minutes each, numbered 1 to 10. Each slot's item position
     * matches its order in the returned list, and every slot is saved before it is added.
     */
    public static ArrayList<ScheduleTimeModel> createDefaultTimes() {
        ArrayList<ScheduleTimeModel> arrayList = new ArrayList<>();
        ScheduleTimeModel scheduleTimeModel = new ScheduleTimeModel();
        scheduleTimeModel.setItemPosition(1);
        scheduleTimeModel.setStartTime("08:00");
        scheduleTimeModel.setEndTime("08:45");
        scheduleTimeModel.save();
        ScheduleTimeModel scheduleTimeModel2 = new ScheduleTimeModel();
        scheduleTimeModel2.setItemPosition(2);
        scheduleTimeModel2.setStartTime("08:55");
        scheduleTimeModel2.setEndTime("09:40");
        scheduleTimeModel2.save();
        ScheduleTimeModel scheduleTimeModel3 = new ScheduleTimeModel();
        scheduleTimeModel3.setItemPosition(3);
        scheduleTimeModel3.setStartTime("09:55");
        scheduleTimeModel3.setEndTime("10:40");
        scheduleTimeModel3.save();
        ScheduleTimeModel scheduleTimeModel4 = new ScheduleTimeModel();
        scheduleTimeModel4.setItemPosition(4);
        scheduleTimeModel4.setStartTime("10:50");
        scheduleTimeModel4.setEndTime("11:35");
        scheduleTimeModel4.save();
        ScheduleTimeModel scheduleTimeModel5 = new ScheduleTimeModel();
        scheduleTimeModel5.setItemPosition(5);
        scheduleTimeModel5.setStartTime("14:00");
        scheduleTimeModel5.setEndTime("14:45");
        scheduleTimeModel5.save();
        ScheduleTimeModel scheduleTimeModel6 = new ScheduleTimeModel();
        scheduleTimeModel6.setItemPosition(6);
        scheduleTimeModel6.setStartTime("14:55");
        scheduleTimeModel6.setEndTime("15:40");
        scheduleTimeModel6.save();
        ScheduleTimeModel scheduleTimeModel7 = new ScheduleTimeModel();
        scheduleTimeModel7.setItemPosition(7);
        scheduleTimeModel7.setStartTime("15:55");
        scheduleTimeModel7.setEndTime("16:40");
        scheduleTimeModel7.save();
        ScheduleTimeModel scheduleTimeModel8 = new ScheduleTimeModel();
        scheduleTimeModel8.setItemPosition(8);
        scheduleTimeModel8.setStartTime("16:50");
        scheduleTimeModel8.setEndTime("17:35");
        scheduleTimeModel8.save();
        ScheduleTimeModel scheduleTimeModel9 = new ScheduleTimeModel();
        scheduleTimeModel9.setItemPosition(9);
        scheduleTimeModel9.setStartTime("19:00");
        scheduleTimeModel9.setEndTime("19:45");
        scheduleTimeModel9.save();
        ScheduleTimeModel scheduleTimeModel10 = new ScheduleTimeModel();
        scheduleTimeModel10.setItemPosition(10);
        scheduleTimeModel10.setStartTime("19:55");
        scheduleTimeModel10.setEndTime("20:40");
        scheduleTimeModel10.save();
        arrayList.add(scheduleTimeModel);
        arrayList.add(scheduleTimeModel2);
        arrayList.add(scheduleTimeModel3);
        arrayList.add(scheduleTimeModel4);
        arrayList.add(scheduleTimeModel5);
        arrayList.add(scheduleTimeModel6);
        arrayList.add(scheduleTimeModel7);
        arrayList.add(scheduleTimeModel8);
        arrayList.add(scheduleTimeModel9);
        arrayList.add(scheduleTimeModel10);
        return arrayList;
    }

    /**
     * Makes new saved slots instead of reusing the given objects, so the new schedule holds its
     * own slot objects. An empty list yields an empty result, and createSchedule then builds a
     * grid with no cells from it.
     */
    public static ArrayList<ScheduleTimeModel> copyTimeModels(List<ScheduleTimeModel> list) {
        ArrayList<ScheduleTimeModel> arrayList = new ArrayList<>();
        for (ScheduleTimeModel next : list) {
            ScheduleTimeModel scheduleTimeModel = new ScheduleTimeModel();
            scheduleTimeModel.setItemPosition(next.getItemPosition());
            scheduleTimeModel.setStartTime(next.getStartTime());
            scheduleTimeModel.setEndTime(next.getEndTime());
            scheduleTimeModel.save();
            arrayList.add(scheduleTimeModel);
        }
        return arrayList;
    }

    /**
     * Deep-copies a schedule into the week described by dateWeekModel. Only the week bounds come
     * from dateWeekModel; the slots, cell positions and courses come from the source schedule.
     */
    public static ScheduleModel copySchedule(DateWeekModel dateWeekModel, ScheduleModel scheduleModel) {
        ScheduleModel scheduleModel2 = new ScheduleModel();
        scheduleModel2.setYearMonday(dateWeekModel.getYearMonday());
        scheduleModel2.setMonthMonday(dateWeekModel.getMonthMonday());
        scheduleModel2.setMonday(dateWeekModel.getMonday());
        scheduleModel2.setYearSunday(dateWeekModel.getYearSunday());
        scheduleModel2.setMonthSunday(dateWeekModel.getMonthSunday());
        scheduleModel2.setSunday(dateWeekModel.getSunday());
        scheduleModel2.setWeekTime(dateWeekModel.getWeekTime());
        for (ScheduleTimeModel next : scheduleModel.getTimeModels()) {
            ScheduleTimeModel scheduleTimeModel = new ScheduleTimeModel();
            scheduleTimeModel.setItemPosition(next.getItemPosition());
            scheduleTimeModel.setStartTime(next.getStartTime());
            scheduleTimeModel.setEndTime(next.getEndTime());
            scheduleTimeModel.save();
            scheduleModel2.getTimeModels().add(scheduleTimeModel);
        }
        for (ScheduleDetailsModel sourceDetails : scheduleModel.getDetailsModels()) {
            ScheduleDetailsModel scheduleDetailsModel = new ScheduleDetailsModel();
            scheduleDetailsModel.setPositionX(sourceDetails.getPositionX());
            scheduleDetailsModel.setPositionY(sourceDetails.getPositionY());
            // A cell without a course keeps a null course in the copy. A cell with one gets its
            // own newly saved CourseModel, so the two weeks never share a course object.
            if (sourceDetails.getCourseModel() != null) {
                CourseModel courseModel = new CourseModel();
                courseModel.setCourseTitle(sourceDetails.getCourseModel().getCourseTitle());
                courseModel.setTeacher(sourceDetails.getCourseModel().getTeacher());
                courseModel.setClassroom(sourceDetails.getCourseModel().getClassroom());
                courseModel.setBgColor(sourceDetails.getCourseModel().getBgColor());
                courseModel.setRemarks(sourceDetails.getCourseModel().getRemarks());
                courseModel.save();
                scheduleDetailsModel.setCourseModel(courseModel);
            }
            scheduleDetailsModel.save();
            scheduleModel2.getDetailsModels().add(scheduleDetailsModel);
        }
        // Runs only after every slot, cell and course has been saved and attached to this
        // schedule.
        scheduleModel2.save();
        return scheduleModel2;
    }

    /**
     * month is 1-based, so 1 is January. Any value outside 1 to 12 returns -1.
     */
    public static int daysInMonth(int year, int month) {
        if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        }
        if (month == 4 || month == 6 || month == 9 || month == 11) {
            return 30;
        }
        if (month == 2) {
            return isLeapYear(year) ? 29 : 28;
        }
        return -1;
    }

    /**
     * Returns eight maps for the header row. Index 0 holds only a "month" label for Monday's
     * month. Indexes 1 to 7 hold the weekday name, a "month/day" string and an "isToday" flag, "1"
     * for today and "2" otherwise.
     */
    public static List<Map<String, String>> buildWeekHeaders(ScheduleModel scheduleModel) {
        String[] weekNames = {"一", "二", "三", "四", "五", "六", "日"};
        ArrayList arrayList = new ArrayList();
        Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based months stored in the
        // schedule.
        int currentMonth = instance.get(Calendar.MONTH) + 1;
        int currentDay = instance.get(Calendar.DATE);
        // Days that spill over into the following month are numbered from 1.
        int nextMonthDay = 1;
        for (int index = 0; index < 8; index++) {
            HashMap hashMap = new HashMap();
            if (index == 0) {
                hashMap.put("month", scheduleModel.getMonthMonday() + "月");
            } else {
                int day = (scheduleModel.getMonday() + index) - 1;
                int month;
                // Day numbers run on from Monday. Once a number passes the length of Monday's
                // month, the date switches to Sunday's month and the counter restarts at 1. When
                // both ends of the week share a month, the length check is skipped. For Monday 29
                // January 2024 this gives 1/29, 1/30 and 1/31; then 32 exceeds 31, giving 2/1,
                // 2/2, 2/3 and 2/4.
                if (scheduleModel.getMonthMonday() == scheduleModel.getMonthSunday()
                        || day <= daysInMonth(scheduleModel.getYearMonday(), scheduleModel.getMonthMonday())) {
                    month = scheduleModel.getMonthMonday();
                } else {
                    month = scheduleModel.getMonthSunday();
                    day = nextMonthDay;
                    nextMonthDay++;
                }
                // Uses index - 1 because index 0 is the month cell; weekNames runs from Monday to
                // Sunday.
                hashMap.put("week", weekNames[index - 1]);
                hashMap.put("day", month + "/" + day);
                // Today is matched on month and day only, against the device's current date.
                hashMap.put("isToday", (currentMonth == month && currentDay == day) ? "1" : "2");
            }
            arrayList.add(hashMap);
        }
        return arrayList;
    }

    /**
     * Applies the Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * A null list selects the ten default slots; a non-null list is copied, even when it is empty.
     */
    public static ScheduleModel createSchedule(DateWeekModel dateWeekModel, List<ScheduleTimeModel> list) {
        ScheduleModel scheduleModel = new ScheduleModel();
        scheduleModel.setYearMonday(dateWeekModel.getYearMonday());
        scheduleModel.setMonthMonday(dateWeekModel.getMonthMonday());
        scheduleModel.setMonday(dateWeekModel.getMonday());
        scheduleModel.setYearSunday(dateWeekModel.getYearSunday());
        scheduleModel.setMonthSunday(dateWeekModel.getMonthSunday());
        scheduleModel.setSunday(dateWeekModel.getSunday());
        scheduleModel.setWeekTime(dateWeekModel.getWeekTime());
        scheduleModel.getTimeModels().addAll(list != null ? copyTimeModels(list) : createDefaultTimes());
        // The grid's row count is taken from the slots just added, so the cell rows match the slot
        // count when the schedule is created.
        scheduleModel.getDetailsModels().addAll(createDetails(scheduleModel.getTimeModels().size()));
        scheduleModel.save();
        return scheduleModel;
    }
}
