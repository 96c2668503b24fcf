/*
 * Drives the timetable screens (the schedule list, the weekly grid, the course editor and the
 * period editor) and ScheduleFactory's date helpers. Schedules are made through the week picker or
 * directly by scheduleWithCourse, which builds one for the first pickable week and may put a
 * course in one cell. A new schedule has 10 periods and 70 grid cells, seven per period, and a
 * cell's index is period * 7 + day, so cell 8 is Tuesday's second period. Helpers find dialog
 * views by exact text, lay lists out at a fixed size to reach their rows, and settle the looper; a
 * started screen's result is handed back by hand with receiveResult.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogMenuItemView;
import com.sunoecm.hazhinrz.uoehisu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.*;

import tai.mengzhu.circle.activty.schedule.*;
import tai.mengzhu.circle.entity.*;
import tai.mengzhu.circle.schedule.ScheduleFactory;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Set by openDetail; reopening the detail screen with it shows what was stored for the same
     * schedule.
     */
    private Intent detailIntent;

    /** Runs posted work, also what the screens' worker threads hand back. */
    private static void settle() {
        // 15 rounds of a 20 ms real sleep, which lets worker threads post, and 50 ms of looper
        // time, so tasks delayed by up to 750 ms also run.
        for (int i = 0; i < 15; i++) {
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Built through create, start and resume, then settled so loaded data is shown.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Null if nothing was started, which then fails on getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ScheduleModel opened(Activity list) {
        // The schedule the list handed to the detail screen in its scheduleModel extra.
        return (ScheduleModel) next(list, ScheduleModifyActivity.class).getSerializableExtra("scheduleModel");
    }

    /** The view in the latest dialog showing exactly this text. */
    private static View find(String text) {
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Text matching is by containment, so only a view whose whole text equals text is
        // returned.
        for (View v : found) if (text(v).equals(text)) return v;
        throw new AssertionError("no " + text);
    }

    private static void tap(String text) {
        // Climbs from the label to the first ancestor with a click listener, or to a QMUI menu
        // item view, and clicks that; a ClassCastException follows if the climb passes the top
        // view.
        View v = find(text);
        while (!v.hasOnClickListeners() && !(v instanceof QMUIDialogMenuItemView)) v = (View) v.getParent();
        v.performClick();
        settle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Measures and lays out at exactly 1080 x 9000 so rows far below the screen get bound;
        // findViewHolderForAdapterPosition is null for an unbound position, which fails with a
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(Activity activity, int listId) {
        // Counts adapter items, so no layout is needed.
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** A finger drag from y = from to y = to, then lifted. */
    private static void drag(View view, int from, int to) {
        // One down, five moves 20 ms apart and an up at 120 ms, all at x = 10; a drag from 300 to
        // 50 moves through 250, 200, 150, 100 and 50.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, from, 0));
        for (int i = 1; i <= 5; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 10, from + (to - from) * i / 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, to, 0));
        settle();
    }

    private static DateWeekModel week(int n) {
        // Asks for n + 1 weeks so that index n exists.
        return DateWeekModel.getModels(n + 1).get(n);
    }

    private static String label(int n) {
        // The picker label for the same week, as tap() finds it in the week dialog.
        return DateWeekModel.getPickerData(DateWeekModel.getModels(n + 1))[n];
    }

    private static ScheduleModel scheduleWithCourse(int cell) {
        // The schedule for the first pickable week, with its periods and cells made by the
        // factory.
        ScheduleModel schedule = ScheduleFactory.createSchedule(week(0), null);
        // A negative cell leaves every cell empty.
        if (cell < 0) return schedule;
        CourseModel course = new CourseModel();
        course.setCourseTitle("数学");
        course.setTeacher("王老师");
        course.setClassroom("A101");
        course.setBgColor(Color.RED);
        course.save();
        // The cell at period * 7 + day; cell 9, for example, is Wednesday's second period.
        ScheduleDetailsModel details = schedule.getDetailsModels().get(cell);
        details.setCourseModel(course);
        details.save();
        return schedule;
    }

    /** Opens the schedule list and taps its first schedule. */
    private ScheduleModifyActivity openDetail() {
        // With no intent the list loads all stored schedules, and row 0 is the top one.
        ScheduleActivity list = open(ScheduleActivity.class, null);
        item(list, R.id.recycler_schedule, 0).performClick();
        detailIntent = next(list, ScheduleModifyActivity.class);
        return open(ScheduleModifyActivity.class, detailIntent);
    }

    /** The course title a grid cell shows, null for an empty cell. */
    private static String cell(Activity detail, int position) {
        View cell = item(detail, R.id.recycler_schedule_details, position);
        // An empty cell hides its ll_item block.
        return cell.findViewById(R.id.ll_item).getVisibility() == View.VISIBLE ? text(cell.findViewById(R.id.tv_item1)) : null;
    }

    private static View courseDetails(FragmentActivity detail, int position) {
        item(detail, R.id.recycler_schedule_details, position).performClick();
        settle();
        // The dialog is a DialogFragment tagged dialog_course_details; requireView throws if it
        // wasn't shown.
        return ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog_course_details")).requireView();
    }

    @Test
    public void pickingAWeekCreatesItsScheduleAtTheTopOnce() {
        ScheduleActivity list = open(ScheduleActivity.class, null);
        View empty = list.findViewById(R.id.layout_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        // Tapping the empty state opens the week picker.
        empty.performClick();
        settle();
        tap(label(0));
        // Picking a week creates the schedule, hides the empty state and opens the schedule's
        // detail screen.
        assertEquals(View.GONE, empty.getVisibility());
        ScheduleModel first = opened(list);
        assertEquals(week(0).getWeekTime(), first.getWeekTime());
        first.findModels();
        // 10 periods and 10 * 7 = 70 cells, all without a course.
        assertEquals(10, first.getTimeModels().size());
        assertEquals(70, first.getDetailsModels().size());
        for (ScheduleDetailsModel cell : first.getDetailsModels()) assertNull(cell.getCourseModel());

        list.findViewById(R.id.btn_add).performClick();
        settle();
        tap(label(1));
        // The new schedule is listed first.
        assertEquals(2, count(list, R.id.recycler_schedule));
        assertEquals(week(1).getWeekTime(), opened(list).getWeekTime());
        // The top row shows the week's range with each dash on its own line.
        assertEquals(text(item(list, R.id.recycler_schedule, 0).findViewById(R.id.tv_item1)), week(1).getWeekTime().replace("-", "\n-\n"));
        // 10 periods for each of the two schedules.
        assertEquals(20, LitePal.findAll(ScheduleTimeModel.class).size());

        list.findViewById(R.id.btn_add).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(label(0));
        // Picking a week that already has a schedule shows a toast, keeps the picker open and
        // creates nothing.
        assertEquals("该时间的课程表已存在！", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.isShowing());
        assertEquals(2, LitePal.findAll(ScheduleModel.class).size());
    }

    @Test
    public void copyGivesAnotherWeekTheSamePeriodsAndCoursesInNewRows() {
        ScheduleModel source = scheduleWithCourse(9);
        ScheduleActivity list = open(ScheduleActivity.class, null);
        // A long press opens the row's menu, which offers 复制 and 删除.
        item(list, R.id.recycler_schedule, 0).performLongClick();
        settle();
        tap("复制");
        tap(label(2));
        assertEquals(2, count(list, R.id.recycler_schedule));
        ScheduleModel copy = opened(list);
        assertEquals(week(2).getWeekTime(), copy.getWeekTime());
        source.findModels();
        copy.findModels();
        assertEquals(10, copy.getTimeModels().size());
        // The copy's 10 periods keep the source's end times.
        for (int i = 0; i < 10; i++) assertEquals(source.getTimeModels().get(i).getEndTime(), copy.getTimeModels().get(i).getEndTime());
        // 20 period rows in all: the copy has its own, not shared ones.
        assertEquals(20, LitePal.findAll(ScheduleTimeModel.class).size());
        assertEquals(70, copy.getDetailsModels().size());
        CourseModel course = copy.getDetailsModels().get(9).getCourseModel();
        assertEquals("数学" + Color.RED, course.getCourseTitle() + course.getBgColor());
        // Same title and colour, but a new course row with its own id, making 2 courses in all.
        assertNotEquals(source.getDetailsModels().get(9).getCourseModel().getId(), course.getId());
        assertEquals(2, LitePal.findAll(CourseModel.class).size());
    }

    @Test
    public void deletingTheLastScheduleBringsBackTheEmptyState() {
        scheduleWithCourse(-1);
        ScheduleActivity list = open(ScheduleActivity.class, null);
        assertEquals(View.GONE, list.findViewById(R.id.layout_empty).getVisibility());
        item(list, R.id.recycler_schedule, 0).performLongClick();
        settle();
        tap("删除");
        // 删除 asks for confirmation first.
        tap("确定");
        assertEquals(0, count(list, R.id.recycler_schedule));
        assertEquals(View.VISIBLE, list.findViewById(R.id.layout_empty).getVisibility());
        // The schedule's periods and cells are deleted along with it.
        assertTrue(LitePal.findAll(ScheduleModel.class).isEmpty());
        assertTrue(LitePal.findAll(ScheduleTimeModel.class).isEmpty());
        assertTrue(LitePal.findAll(ScheduleDetailsModel.class).isEmpty());
    }

    @Test
    public void detailScreenShowsTheWeekAndScrollsPeriodsWithTheGrid() {
        scheduleWithCourse(-1);
        ScheduleModifyActivity detail = openDetail();
        Calendar day = Calendar.getInstance();
        // Calendar counts Sunday as 1 and Monday as 2, so (DAY_OF_WEEK + 5) % 7 gives Monday 0
        // through Sunday 6; for Sunday, (1 + 5) % 7 = 6.
        int today = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Back to this week's Monday, whose month heads the grid.
        day.add(Calendar.DATE, -today);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月", text(detail.findViewById(R.id.tv_month)));
        ViewGroup week = detail.findViewById(R.id.ll_week);
        for (int i = 0; i < 7; i++, day.add(Calendar.DATE, 1)) {
            ViewGroup column = (ViewGroup) week.getChildAt(i);
            // Each day column's second child shows month/day, and only today's column has a
            // background.
            assertEquals((day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DATE), text(column.getChildAt(1)));
            assertEquals("today is " + today, i == today, column.getBackground() != null);
        }
        RecyclerView grid = detail.findViewById(R.id.recycler_schedule_details);
        // Seven columns, one per day, with 70 cells and 10 periods.
        assertEquals(7, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(70, count(detail, R.id.recycler_schedule_details));
        assertEquals(10, count(detail, R.id.recycler_schedule_time));

        View gridScroll = detail.findViewById(R.id.nsl_schedule_details), timeScroll = detail.findViewById(R.id.nsl_schedule_time);
        // Dragging the grid up scrolls it down, and the periods column follows to the same
        // scrollY.
        drag(gridScroll, 300, 50);
        int down = gridScroll.getScrollY();
        assertTrue(down > 0);
        assertEquals(down, timeScroll.getScrollY());
        // Dragging the periods column down scrolls back part way, and the grid follows it.
        drag(timeScroll, 50, 150);
        assertTrue(timeScroll.getScrollY() < down);
        assertEquals(timeScroll.getScrollY(), gridScroll.getScrollY());
    }

    @Test
    public void addingACourseShowsItInItsCellAndColour() {
        scheduleWithCourse(-1);
        ScheduleModifyActivity detail = openDetail();
        // Cell 3 is Thursday's first period and starts empty.
        assertNull(cell(detail, 3));
        item(detail, R.id.recycler_schedule_details, 3).performClick();
        Intent edit = next(detail, CourseModifyActivity.class);
        CourseModifyActivity course = open(CourseModifyActivity.class, edit);
        View save = course.findViewById(R.id.topbar_right_btn);
        // Saving with no title shows a toast, keeps the editor open and stores no course.
        save.performClick();
        assertEquals("请输入课程！", ShadowToast.getTextOfLatestToast());
        assertFalse(course.isFinishing());
        assertTrue(LitePal.findAll(CourseModel.class).isEmpty());

        int[] fields = {R.id.etCourseTitle, R.id.etCourseTeacher, R.id.etCourseClassroom, R.id.etCourseRemarks};
        String[] values = {"英语", "李老师", "B2", "带词典"};
        for (int i = 0; i < 4; i++) ((EditText) course.findViewById(fields[i])).setText(values[i]);
        course.findViewById(R.id.courseColorButton).performClick();
        settle();
        // The colour dialog is a DialogFragment tagged dialog_color.
        View colours = ((DialogFragment) course.getSupportFragmentManager().findFragmentByTag("dialog_color")).requireView();
        ((ColorPicker) colours.findViewById(R.id.dialog_color_picker_colorPicker)).setColor(0xFF00C853);
        // Confirming takes the picker's colour; save then finishes the editor.
        colours.findViewById(R.id.dialog_color_picker_sure).performClick();
        save.performClick();
        assertTrue(course.isFinishing());
        // Robolectric doesn't deliver a started screen's result to its caller, so the editor's
        // result code is passed back by hand.
        shadowOf(detail).receiveResult(edit, shadowOf(course).getResultCode(), null);
        settle();
        assertEquals("英语", cell(detail, 3));
        View block = item(detail, R.id.recycler_schedule_details, 3).findViewById(R.id.ll_item);
        // The cell's block is painted the chosen colour.
        assertEquals(0xFF00C853, ((ColorDrawable) block.getBackground()).getColor());

        // Reopened from detailIntent, the cell still shows the course, so the course was stored.
        assertEquals("英语", cell(open(ScheduleModifyActivity.class, detailIntent), 3));
        CourseModel saved = LitePal.findAll(CourseModel.class).get(0);
        assertEquals("李老师B2带词典", saved.getTeacher() + saved.getClassroom() + saved.getRemarks());
    }

    @Test
    public void courseDetailsShowTheCourseAndLetItBeEditedOrDeleted() {
        ScheduleModel schedule = scheduleWithCourse(8);
        ScheduleModifyActivity detail = openDetail();
        // Cell 8 is the second period on Tuesday; buildWeekHeaders puts Monday at index 1, so
        // Tuesday is at index 2.
        View shown = courseDetails(detail, 8);
        Map<String, String> tuesday = ScheduleFactory.buildWeekHeaders(schedule).get(2);
        // The second period runs 08:55 to 09:40, and a course without remarks shows 备注：无.
        String[] expected = {"周二", tuesday.get("day"), "08:55\n09:40", "第2节课", "数学", "王老师", "A101", "备注：无"};
        int[] ids = {R.id.dialog_course_details_week, R.id.dialog_course_details_date, R.id.dialog_course_details_time,
                R.id.dialog_course_details_position, R.id.dialog_course_details_title, R.id.dialog_course_details_teacher,
                R.id.dialog_course_details_classroom, R.id.dialog_course_details_remarks};
        for (int i = 0; i < ids.length; i++) assertEquals(expected[i], text(shown.findViewById(ids[i])));

        // Editing opens the editor already filled with the course.
        shown.findViewById(R.id.dialog_course_details_update).performClick();
        Intent edit = next(detail, CourseModifyActivity.class);
        CourseModifyActivity course = open(CourseModifyActivity.class, edit);
        EditText title = course.findViewById(R.id.etCourseTitle);
        assertEquals("数学", title.getText().toString());
        title.setText("物理");
        course.findViewById(R.id.topbar_right_btn).performClick();
        shadowOf(detail).receiveResult(edit, shadowOf(course).getResultCode(), null);
        settle();
        assertEquals("物理", cell(detail, 8));
        // Still one course row: the edit updated it.
        assertEquals(1, LitePal.findAll(CourseModel.class).size());

        courseDetails(detail, 8).findViewById(R.id.dialog_course_details_delete).performClick();
        settle();
        // Delete asks for 确认; afterwards the cell is empty and the course row is gone, while all
        // 70 cells remain.
        tap("确认");
        assertNull(cell(detail, 8));
        assertTrue(LitePal.findAll(CourseModel.class).isEmpty());
        schedule.findModels();
        assertEquals(70, schedule.getDetailsModels().size());
        assertNull(schedule.getDetailsModels().get(8).getCourseModel());
    }

    @Test
    public void deletingPeriodsKeepsEightAndReloadsTheDetailScreen() {
        ScheduleModel schedule = scheduleWithCourse(-1);
        ScheduleModifyActivity detail = openDetail();
        // Tapping a period opens the period editor.
        item(detail, R.id.recycler_schedule_time, 0).performClick();
        Intent periodsIntent = next(detail, ScheduleTimeModifyActivity.class);
        ScheduleTimeModifyActivity periods = open(ScheduleTimeModifyActivity.class, periodsIntent);
        assertEquals("第10节", text(item(periods, R.id.recyclerScheduleTime, 9).findViewById(R.id.tv_item1)));
        // Each btnAdd press confirmed with 确定 leaves one period fewer: 10, then 9, then 8.
        for (int left = 9; left >= 8; left--) {
            periods.findViewById(R.id.btnAdd).performClick();
            settle();
            tap("确定");
            assertEquals(left, count(periods, R.id.recyclerScheduleTime));
        }
        // Kept so the next press can be shown to open no new dialog.
        Dialog lastConfirm = ShadowDialog.getLatestDialog();
        periods.findViewById(R.id.btnAdd).performClick();
        settle();
        // At 8 periods another press only shows the 最少8节！ toast.
        assertEquals("最少8节！", ShadowToast.getTextOfLatestToast());
        assertSame(lastConfirm, ShadowDialog.getLatestDialog());
        schedule.findModels();
        assertEquals(8, schedule.getTimeModels().size());
        // 8 * 7 = 56 cells; the cells of the removed periods are gone, so none is left at
        // positionY 8 or 9.
        assertEquals(56, schedule.getDetailsModels().size());
        for (ScheduleDetailsModel cell : schedule.getDetailsModels()) assertTrue(cell.getPositionY() < 8);

        // Handing back the editor's result makes the detail screen reload 8 periods and 56 cells.
        shadowOf(detail).receiveResult(periodsIntent, shadowOf(periods).getResultCode(), null);
        settle();
        assertEquals(8, count(detail, R.id.recycler_schedule_time));
        assertEquals(56, count(detail, R.id.recycler_schedule_details));

        // An intent without a schedule shows an error dialog, and its 确定 finishes the screen.
        Activity broken = open(ScheduleTimeModifyActivity.class, new Intent());
        find("课程表有误，无法操作！");
        tap("确定");
        assertTrue(broken.isFinishing());
    }

    @Test
    public void weekHeadersCrossMonthEndsByTheMonthLength() {
        // Rows are {year, month, expected}: 2024 and 2000 are leap years, while 1900 (divisible by
        // 100 but not 400) and 2023 are not; months outside 1 to 12 give -1.
        int[][] months = {{2024, 2, 29}, {2023, 2, 28}, {2000, 2, 29}, {1900, 2, 28}, {2023, 4, 30}, {2023, 12, 31}, {2023, 0, -1}, {2023, 13, -1}};
        for (int[] m : months) assertEquals(m[0] + "-" + m[1], m[2], ScheduleFactory.daysInMonth(m[0], m[1]));

        // Rows are {year, month, Monday's day, Sunday's month, expected days}: a week that crosses
        // into March, once after a leap February and once after a common one.
        Object[][] weeks = {{2024, 2, 26, 3, "2/26 2/27 2/28 2/29 3/1 3/2 3/3"}, {2023, 2, 27, 3, "2/27 2/28 3/1 3/2 3/3 3/4 3/5"}};
        for (Object[] w : weeks) {
            ScheduleModel model = new ScheduleModel();
            // Only Monday's year, month and day and Sunday's month are set.
            model.setYearMonday((Integer) w[0]);
            model.setMonthMonday((Integer) w[1]);
            model.setMonday((Integer) w[2]);
            model.setMonthSunday((Integer) w[3]);
            List<Map<String, String>> headers = ScheduleFactory.buildWeekHeaders(model);
            StringBuilder days = new StringBuilder();
            // Headers 1 to 7 hold the days from Monday to Sunday.
            for (int i = 1; i < 8; i++) days.append(i > 1 ? " " : "").append(headers.get(i).get("day"));
            // Header 0 gives Monday's month, 2月 even though the week ends in March, and Sunday's
            // header carries the week label 日.
            assertEquals(w[1] + "月 " + w[4] + " 日", headers.get(0).get("month") + " " + days + " " + headers.get(7).get("week"));
        }
    }
}
