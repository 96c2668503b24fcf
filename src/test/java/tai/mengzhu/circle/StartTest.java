/*
 * Robolectric tests that drive the launcher screen and several of its views and adapters on a
 * simulated device. The launcher test finds each tool button by its exact label and clicks it. It
 * then takes the Intent recorded on the activity's shadow and builds the target screen from that
 * Intent to prove it starts. The other tests check the clock's hand angles against the time read
 * around its construction, the camera filter adapter's check mark, PicAdapter's Glide loading and
 * NestedScrollListener's forwarding of scroll changes. Before asserting, tests idle the main
 * looper so that work the views posted has run.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sunoecm.hazhinrz.uoehisu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import tai.mengzhu.circle.activty.AlbumxcAvtivity;
import tai.mengzhu.circle.activty.AngleActivity;
import tai.mengzhu.circle.activty.AudioActivity;
import tai.mengzhu.circle.activty.BwlActivity;
import tai.mengzhu.circle.activty.InterCheckActivity;
import tai.mengzhu.circle.activty.LocalVideoActivity;
import tai.mengzhu.circle.activty.MagnifierActivity;
import tai.mengzhu.circle.activty.MainActivity;
import tai.mengzhu.circle.activty.ShowInterActivity;
import tai.mengzhu.circle.activty.ShowPhoneActivity;
import tai.mengzhu.circle.activty.schedule.NestedScrollListener;
import tai.mengzhu.circle.activty.schedule.ScheduleActivity;
import tai.mengzhu.circle.c.CameraFilterAdapter;
import tai.mengzhu.circle.c.PicAdapter;
import tai.mengzhu.circle.view.ClockView1;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        MediaTest.newDevice();
    }

    @Test
    public void launcherShowsClockAndOpensEveryTool() {
        // Asking the package manager for the launch Intent checks that the manifest declares a
        // launcher entry. That Intent is then handed to MainActivity as the Intent it starts with.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.clock).getVisibility());

        // Each row pairs an exact button label with what a click must start. A Class means that
        // activity. An Integer means ShowPhoneActivity, with that value (0 to 3) as its "type"
        // extra.
        Object[][] buttons = {
                {"课程表", ScheduleActivity.class}, {"记事本", BwlActivity.class}, {"我的相册", AlbumxcAvtivity.class},
                {"我的音乐", AudioActivity.class}, {"我的视频", LocalVideoActivity.class},
                {"放大镜", MagnifierActivity.class}, {"量角器", AngleActivity.class},
                {"安全检测", InterCheckActivity.class}, {"网络信息", ShowInterActivity.class},
                {"CPU信息", 0}, {"内存信息", 1}, {"设备信息", 2}, {"运行内存信息", 3}};
        for (Object[] button : buttons) {
            ArrayList<View> found = new ArrayList<>();
            // Text matching here is a case-insensitive substring search, so one label can match
            // several views. The loop keeps only a Button whose whole text equals the label, and
            // the last such Button wins.
            main.getWindow().getDecorView().findViewsWithText(found, (String) button[0], View.FIND_VIEWS_WITH_TEXT);
            Button pressed = null;
            for (View view : found) {
                if (view instanceof Button && ((Button) view).getText().toString().equals(button[0])) {
                    pressed = (Button) view;
                }
            }
            assertNotNull(button[0] + " button", pressed);
            pressed.performClick();
            // getNextStartedActivity removes the oldest recorded start, so each click's Intent is
            // used up before the next button is pressed. A click that starts nothing yields null,
            // and the getComponent call below then throws.
            Intent started = shadowOf(main).getNextStartedActivity();
            if (button[1] instanceof Integer) {
                assertEquals(ShowPhoneActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(button[1], started.getIntExtra("type", -1));
            } else {
                assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            }
            // The screen the button asked for opens.
            Activity screen = Robolectric.buildActivity(asActivityClass(started), started).setup().get();
            // Runs the work the new screen posted during setup before checking that its window is
            // attached.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(button[0] + " opens", screen.getWindow().getDecorView().getRootView().isAttachedToWindow());
        }
    }

    /**
     * Class.forName returns Class<?>, hence the unchecked cast. A component name with no matching
     * class becomes an AssertionError, so it shows up as a test failure.
     */
    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> asActivityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void clockHandsStandAtTheCurrentTimeAndSecondHandHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reading the calendar both before and after construction brackets the moment the view
        // read the time. A minute that rolls over during construction still matches one of the two
        // expected strings.
        Calendar before = Calendar.getInstance();
        // clock_show_second is set to "false" here, which hides the second hand. The ClockView1
        // built below without attributes shows it, which gives the default.
        ClockView1 clock = new ClockView1(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.clock_show_second, "false").build());
        Calendar after = Calendar.getInstance();
        // hour * 30 + minute / 2 and minute * 6, at a time read just before or just after.
        String hands = clock.findViewById(R.id.iv_view_hour).getRotation() + " " + clock.findViewById(R.id.iv_view_minute).getRotation();
        assertTrue(hands, hands.equals(handsAt(before)) || hands.equals(handsAt(after)));
        assertEquals(View.GONE, clock.findViewById(R.id.iv_view_second).getVisibility());
        assertEquals(View.VISIBLE, new ClockView1(activity).findViewById(R.id.iv_view_second).getVisibility());
    }

    /**
     * Calendar.HOUR is the 12-hour field (0 to 11), and minute / 2 is integer division before the
     * float conversion. At 3:45 this gives 3 * 30 + 22 = 112 and 45 * 6 = 270, so the string is
     * "112.0 270.0".
     */
    private static String handsAt(Calendar time) {
        int minute = time.get(Calendar.MINUTE);
        return (float) (time.get(Calendar.HOUR) * 30 + minute / 2) + " " + (float) (minute * 6);
    }

    @Test
    public void cameraFiltersListNineRowsWithTheCheckOnTheSelectedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with row 2 already selected.
        CameraFilterAdapter adapter = new CameraFilterAdapter(2);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // A 1000 by 5000 area is tall enough for all nine rows to be laid out at once, so child i
        // is adapter position i.
        activity.setContentView(list, new FrameLayout.LayoutParams(1000, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, adapter.getItemCount());
        assertEquals(9, list.getChildCount());
        for (int i = 0; i < 9; i++) {
            View check = list.getChildAt(i).findViewById(R.id.iv_item2);
            assertEquals("row " + i, i == 2 ? View.VISIBLE : View.INVISIBLE, check.getVisibility());
        }
        // Selecting the row that is already selected and selecting the out-of-range position 9
        // both return false. Moving the selection to 8 returns true.
        assertFalse(adapter.selectPosition(2));
        assertFalse(adapter.selectPosition(9));
        assertTrue(adapter.selectPosition(8));
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out again rebinds the changed rows, so the check marks show the new
        // selection.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.iv_item2).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(8).findViewById(R.id.iv_item2).getVisibility());
    }

    @Test
    public void picAdapterShowsEachPicture() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A small PNG in the cache directory gives Glide a real file to decode.
        File picture = new File(activity.getCacheDir(), "red.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PicAdapter adapter = new PicAdapter();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 800));
        adapter.setList(new ArrayList<>(Collections.singletonList(picture.getPath())));
        // The placeholder shows until Glide has decoded the file on its own threads.
        ImageView shown = null;
        // Polls up to 100 times, 50 ms apart, for about 5 s in all. The sleep gives the decoding
        // threads time, and idling delivers their result on the main thread. The row is looked up
        // again on each pass because it may not be laid out yet.
        for (int i = 0; i < 100 && !showsLoadedPicture(shown); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = list.getChildCount() > 0 ? list.getChildAt(0).findViewById(R.id.img) : null;
        }
        assertTrue(showsLoadedPicture(shown));
    }

    /**
     * The picture counts as loaded only when the drawable is a BitmapDrawable that was not made
     * from R.mipmap.ic_launcher. A null view counts as not loaded.
     */
    private static boolean showsLoadedPicture(ImageView view) {
        return view != null && view.getDrawable() instanceof BitmapDrawable
                && shadowOf(view.getDrawable()).getCreatedFromResId() != R.mipmap.ic_launcher;
    }

    @Test
    public void nestedScrollListenerHandsOnEachScrollChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollView scrollView = new NestedScrollView(activity);
        View content = new View(activity);
        // 5000 px of content in a 500 px viewport leaves room to scroll to 300 and back to 120
        // without clamping.
        content.setMinimumHeight(5000);
        scrollView.addView(content);
        scrollView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        scrollView.layout(0, 0, 100, 500);
        List<int[]> changes = new ArrayList<>();
        // The callback receives boxed values and returns kotlin.Unit.INSTANCE, hence the Integer
        // casts. The second record's old y of 300 shows that each change carries the position
        // before it.
        scrollView.setOnScrollChangeListener(new NestedScrollListener((v, x, y, oldX, oldY) -> {
            assertTrue(v == scrollView);
            changes.add(new int[]{(Integer) x, (Integer) y, (Integer) oldX, (Integer) oldY});
            return kotlin.Unit.INSTANCE;
        }));
        scrollView.scrollTo(0, 300);
        scrollView.scrollTo(0, 120);
        assertEquals(2, changes.size());
        assertEquals("[0, 300, 0, 0]", java.util.Arrays.toString(changes.get(0)));
        assertEquals("[0, 120, 0, 300]", java.util.Arrays.toString(changes.get(1)));
    }
}
