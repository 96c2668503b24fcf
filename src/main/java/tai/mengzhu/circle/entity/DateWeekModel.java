/*
 * Builds week descriptions in memory for choosing a week. getModels walks a Calendar from this
 * week's Monday, recording each Monday and Sunday. getPickerData turns a list of them into one
 * label per week. ScheduleModel carries the same date fields as a LitePal row.
 */
package tai.mengzhu.circle.entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** One week, Monday to Sunday (months 1-based), as offered by the week picker; not stored. */
public class DateWeekModel {
    private int yearMonday;
    private int monthMonday;
    private int monday;
    private int yearSunday;
    private int monthSunday;
    private int sunday;
    /** "MM.dd-MM.dd" */
    private String weekTime;

    /** n consecutive weeks, starting with the current one. */
    public static ArrayList<DateWeekModel> getModels(int n) {
        SimpleDateFormat format = new SimpleDateFormat("MM.dd", Locale.getDefault());
        // The Calendar starts at now and is moved back to Monday. On a Wednesday DAY_OF_WEEK is 4,
        // so (4 + 5) % 7 = 2 days back; Sunday (1) gives 6 and Monday (2) gives 0. The time of day
        // is kept.
        Calendar calendar = Calendar.getInstance();
        // Back to this week's Monday (DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7).
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        ArrayList<DateWeekModel> models = new ArrayList<>();
        // An n of 0 or less returns an empty list.
        for (int i = 0; i < n; i++) {
            DateWeekModel model = new DateWeekModel();
            model.yearMonday = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is 0-based, hence the + 1.
            model.monthMonday = calendar.get(Calendar.MONTH) + 1;
            model.monday = calendar.get(Calendar.DATE);
            String mondayText = format.format(calendar.getTime());
            // Six days on is the Sunday. Year and month are read again there, so a week crossing a
            // month or year end keeps both sides.
            calendar.add(Calendar.DATE, 6);
            model.yearSunday = calendar.get(Calendar.YEAR);
            model.monthSunday = calendar.get(Calendar.MONTH) + 1;
            model.sunday = calendar.get(Calendar.DATE);
            model.weekTime = mondayText + "-" + format.format(calendar.getTime());
            // One more day reaches the next Monday for the following iteration.
            calendar.add(Calendar.DATE, 1);
            models.add(model);
        }
        return models;
    }

    /** One picker label per week, e.g. "2024.09.02 - 2024.09.08". */
    public static String[] getPickerData(List<DateWeekModel> models) {
        String[] data = new String[models.size()];
        for (int i = 0; i < data.length; i++) {
            DateWeekModel m = models.get(i);
            // %02d pads month and day to two digits; the year is printed as is.
            data[i] = String.format(Locale.getDefault(), "%d.%02d.%02d - %d.%02d.%02d",
                    m.yearMonday, m.monthMonday, m.monday, m.yearSunday, m.monthSunday, m.sunday);
        }
        return data;
    }

    public int getYearMonday() {
        return yearMonday;
    }

    public int getMonthMonday() {
        return monthMonday;
    }

    public int getMonday() {
        return monday;
    }

    public int getYearSunday() {
        return yearSunday;
    }

    public int getMonthSunday() {
        return monthSunday;
    }

    public int getSunday() {
        return sunday;
    }

    public String getWeekTime() {
        return weekTime;
    }
}
