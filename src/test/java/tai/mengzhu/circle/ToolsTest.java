/*
 * Robolectric tests of the tool screens: magnifier, protractor camera, security check, network
 * info and phone info. The helpers play the user. grantRequested grants whatever the activity last
 * asked for and calls back onRequestPermissionsResult. press sends raw touch events, with an
 * optional hold. awaitLevel polls a drawable's level while idling the main looper. Device state is
 * staged on shadows before each screen under test is built: camera parameters, build model, Wi-Fi
 * and connectivity info, storage and memory figures.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;

import tai.mengzhu.circle.activty.AngleActivity;
import tai.mengzhu.circle.activty.InterCheckActivity;
import tai.mengzhu.circle.activty.MagnifierActivity;
import tai.mengzhu.circle.activty.ShowInterActivity;
import tai.mengzhu.circle.activty.ShowPhoneActivity;
import tai.mengzhu.circle.view.ruler.camera.CameraManager;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Before
    public void setUp() {
        MediaTest.newDevice();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user allows what the screen asked for. */
    private static void grantRequested(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The grant is recorded on the application's shadow so that later permission checks pass.
        // The result array is all zeros, and 0 is PERMISSION_GRANTED, so every requested
        // permission is reported granted.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        idle();
    }

    /**
     * Fails, with the text as its message, when no view contains the text. Otherwise it returns
     * the first match. Matching is by substring, so that may be a partial match.
     */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
        return found.get(0);
    }

    private static int resOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void touch(View view, int action) {
        // Every event has down time 0 and position (0, 0). Only the action and the event time
        // change.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0, 0, 0));
    }

    /** A tap, or a hold of over half a second with two moves. */
    private static void press(View view, boolean hold) throws InterruptedException {
        touch(view, MotionEvent.ACTION_DOWN);
        if (hold) {
            // 520 ms leaves a small margin over the half second a hold must last.
            Thread.sleep(520);
            touch(view, MotionEvent.ACTION_MOVE);
            touch(view, MotionEvent.ACTION_MOVE);
        }
        touch(view, MotionEvent.ACTION_UP);
    }

    private static void awaitLevel(ImageView view, int level) throws InterruptedException {
        // Up to 200 polls, 10 ms apart, for about 2 s. Each pass idles so that posted UI updates
        // land. The final assert reports the level actually reached.
        for (int i = 0; i < 200 && view.getDrawable().getLevel() != level; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(level, view.getDrawable().getLevel());
    }

    @Test
    public void magnifierOpensOnGrantThenZoomsLightsTurnsAndFreezes() throws Exception {
        // The device's camera zooms to 35 (Robolectric keeps one Parameters per camera id).
        Camera.Parameters device = Camera.open().getParameters();
        // max-zoom sets the ceiling that the zoom-in steps are clamped to.
        device.set("zoom-supported", "true");
        device.set("max-zoom", 35);
        MagnifierActivity activity = Robolectric.buildActivity(MagnifierActivity.class).setup().get();
        FrameLayout container = activity.findViewById(R.id.cameraContainer);
        // No preview view exists until the camera permission is granted.
        assertEquals(0, container.getChildCount());
        // Without all-files access: the camera alone is asked for, and opens the preview.
        withText(activity.findViewById(R.id.emptyView), "去授权").performClick();
        idle();
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grantRequested(activity);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        TextureView preview = (TextureView) container.getChildAt(0);
        // The system hands the preview its surface.
        preview.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 100, 100);
        // The camera the activity opened, read through its static accessor, so the test checks
        // that same instance.
        Camera camera = MagnifierActivity.getCamera(activity);
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());

        View plus = activity.findViewById(R.id.zoomInButton);
        View minus = activity.findViewById(R.id.zoomOutButton);
        // Two clicks give 6, so each step adds 3. Twelve more steps would reach 42, but zoom stops
        // at the max-zoom of 35. Twelve steps down from 35 would reach -1, but zoom stops at 0.
        plus.performClick();
        plus.performClick();
        assertEquals(6, camera.getParameters().getZoom());
        for (int i = 0; i < 12; i++) plus.performClick();
        assertEquals(35, camera.getParameters().getZoom());
        for (int i = 0; i < 12; i++) minus.performClick();
        assertEquals(0, camera.getParameters().getZoom());

        ImageView torch = activity.findViewById(R.id.iv_magnifier2);
        // The torch icon's level carries its state: 2 means flash "off" and 1 means "torch".
        // awaitLevel is needed because the change lands only after posted work runs.
        assertEquals(2, torch.getDrawable().getLevel());
        torch.performClick();
        awaitLevel(torch, 1);
        assertEquals("torch", camera.getParameters().getFlashMode());
        torch.performClick();
        awaitLevel(torch, 2);
        assertEquals("off", camera.getParameters().getFlashMode());

        View right = activity.findViewById(R.id.rotateRightButton);
        View left = activity.findViewById(R.id.rotateLeftButton);
        // Taps step the camera's display orientation. One right tap reads 180, and two left taps
        // bring it back to 0. Holds rotate the TextureView itself instead: a right hold leaves it
        // at 10 degrees and a left hold returns it to 0.
        press(right, false);
        assertEquals(180, shadowCamera.getDisplayOrientation());
        press(left, false);
        press(left, false);
        assertEquals(0, shadowCamera.getDisplayOrientation());
        press(right, true);
        assertEquals(10f, preview.getRotation(), 0f);
        press(left, true);
        assertEquals(0f, preview.getRotation(), 0f);

        View freeze = activity.findViewById(R.id.freezeButton);
        // Freezing stops the preview. While frozen, zoom, torch and rotation presses leave the
        // zoom at 0, the torch level at 2, the orientation at 0 and the rotation at 0. The 100 ms
        // sleep and idle let any delayed work run before that is checked. Unfreezing restarts the
        // preview, and zoom steps by 3 again.
        freeze.performClick();
        assertFalse(shadowCamera.isPreviewing());
        plus.performClick();
        torch.performClick();
        press(right, false);
        press(right, true);
        Thread.sleep(100);
        idle();
        assertEquals(0, camera.getParameters().getZoom());
        assertEquals(2, torch.getDrawable().getLevel());
        assertEquals(0, shadowCamera.getDisplayOrientation());
        assertEquals(0f, preview.getRotation(), 0f);
        freeze.performClick();
        assertTrue(shadowCamera.isPreviewing());
        plus.performClick();
        assertEquals(3, camera.getParameters().getZoom());
    }

    @Test
    public void protractorCameraButtonOpensThePreviewAndClosesIt() {
        AngleActivity activity = Robolectric.buildActivity(AngleActivity.class).setup().get();
        ImageView button = activity.findViewById(R.id.ib_camera);
        SurfaceView surface = activity.findViewById(R.id.surface);
        // The first click only asks for CAMERA. The button turns selected, shows ic_camera_open
        // and reveals the surface only after the grant.
        button.performClick();
        assertEquals("android.permission.CAMERA", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        grantRequested(activity);
        assertTrue(button.isSelected());
        assertEquals(R.mipmap.ic_camera_open, resOf(button));
        assertEquals(View.VISIBLE, surface.getVisibility());
        // The system reports the surface; the preview starts on it.
        SurfaceHolder holder = surface.getHolder();
        // surfaceCreated is called on every callback registered on the fake holder, standing in
        // for the system.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // CameraManager keeps its camera in a private field named "camera", read here by
        // reflection. This shows that the preview is running on this exact holder.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(holder == shadowOf(camera).getPreviewDisplay());

        // A second click turns the button off, hides the surface and releases the camera.
        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(R.mipmap.ic_camera_close, resOf(button));
        assertEquals(View.INVISIBLE, surface.getVisibility());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void securityCheckSettlesTheIconsTwoSecondsApartAndCancels() {
        // With this model name the first icon settles on check_unnor. The last part of the test
        // shows that "Pixel 7" gives check_nor.
        ShadowBuild.setModel("sdk_gphone64_x86_64");
        InterCheckActivity activity = Robolectric.buildActivity(InterCheckActivity.class).setup().get();
        int[] ids = {R.id.zq1, R.id.zq2, R.id.zq3, R.id.zq4, R.id.zq5, R.id.zq6};
        ImageView[] icons = new ImageView[6];
        for (int i = 0; i < 6; i++) icons[i] = activity.findViewById(ids[i]);
        View start = activity.findViewById(R.id.start);
        start.performClick();
        idle();
        // The loading dialog opened by the start click is the latest dialog shown.
        Dialog loading = ShadowDialog.getLatestDialog();
        withText(loading.getWindow().getDecorView(), "正在检测");
        // Each 2 s one more icon stops spinning and settles.
        for (int i = 0; i < 6; i++) {
            assertNotNull(icons[i].getAnimation());
            assertEquals(R.mipmap.check_start_icon, resOf(icons[i]));
            // Advancing the looper clock by 2 s settles icon i and clears its animation. After all
            // six, 12 s in all, the loading dialog has closed and a completion tip with "检测完成" is
            // the latest dialog.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(i == 0 ? R.mipmap.check_unnor : R.mipmap.check_stop_icon, resOf(icons[i]));
            assertNull(icons[i].getAnimation());
        }
        assertFalse(loading.isShowing());
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "检测完成");

        // Again, the user lets the tip go (back), taps 开始 during the check: it stops and resets.
        start.performClick();
        // After 3 s of the second run only the first icon has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(R.mipmap.check_unnor, resOf(icons[0]));
        Dialog second = ShadowDialog.getLatestDialog();
        second.onBackPressed();
        start.performClick();
        idle();
        // A second tap on start during the check cancels it. Running a further 12 s leaves every
        // icon on check_start_icon with no animation. The latest dialog is still the one from
        // before, so no completion tip appeared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(12000));
        for (ImageView icon : icons) {
            assertEquals(R.mipmap.check_start_icon, resOf(icon));
            assertNull(icon.getAnimation());
        }
        assertTrue(second == ShadowDialog.getLatestDialog());

        // On a real phone the first icon settles on check_nor.
        ShadowBuild.setModel("Pixel 7");
        activity = Robolectric.buildActivity(InterCheckActivity.class).setup().get();
        activity.findViewById(R.id.start).performClick();
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(R.mipmap.check_nor, resOf(activity.findViewById(R.id.zq1)));
    }

    @Test
    public void networkInfoShowsTheWifiOnceLocationIsGranted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The Wi-Fi info is staged on shadows before the activity is built.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setBSSID("12:34:56:78:9a:bc");
        shadowOf(wifi).setLinkSpeed(72);
        shadowOf(wifi).setRssi(-55);
        shadowOf(wifi).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        ShowInterActivity activity = Robolectric.buildActivity(ShowInterActivity.class).setup().get();
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        // Before the grant the fields are empty, and a dialog offers "取消" and "去授权". Tapping "去授权"
        // closes the dialog and leads to the permission request.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        withText(dialog.getWindow().getDecorView(), "取消");
        withText(dialog.getWindow().getDecorView(), "去授权").performClick();
        assertFalse(dialog.isShowing());
        grantRequested(activity);
        String[] shown = new String[8];
        for (int i = 0; i < 8; i++) shown[i] = ((TextView) activity.findViewById(ids[i])).getText().toString();
        // The SSID is shown wrapped in double quotes.
        assertEquals("\"HomeNet\"", shown[0]);
        assertEquals("WIFI", shown[1]);
        assertEquals("12:34:56:78:9a:bc", shown[2]);
        // The IP address is not staged. Any IPv4 address is accepted if it is loopback or belongs
        // to a network interface that is up on the host running the test.
        InetAddress ip = InetAddress.getByName(shown[3]);
        assertTrue(shown[3], ip instanceof Inet4Address
                && (ip.isLoopbackAddress() || NetworkInterface.getByInetAddress(ip).isUp()));
        assertEquals("72Mbps", shown[4]);
        assertEquals("-55", shown[5]);
        assertEquals("COMPLETED", shown[6]);
        assertEquals("false", shown[7]);
    }

    @Test
    public void phoneInfoPagesShowTheDevicesFigures() {
        ShadowBuild.setHardware("qcom");
        ShadowBuild.setModel("Pixel 7");
        // 64 GB of storage with 16 GB free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16777216, 4194304, 4194304);
        ActivityManager.MemoryInfo ram = new ActivityManager.MemoryInfo();
        ram.totalMem = 8_000_000_000L;
        ram.availMem = 3_000_000_000L;
        ram.threshold = 500_000_000L;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(ram);
        // The expected memory figures use 1000-based units: 8,000,000,000 bytes show as 8.00 GB,
        // and used memory is total minus available, 5.00 GB. Each page's title must equal the
        // launcher label for that type.
        String[][] pages = {
                {"CPU信息", "硬件：qcom\n", "核心数：" + Runtime.getRuntime().availableProcessors()},
                {"内存信息", "已用75%\n总内存：64GB\n已用内存：48GB"},
                {"设备信息", "型号：Pixel 7\n"},
                {"运行内存信息", "总运行内存：8.00 GB\n可用运行内存：3.00 GB\n已用运行内存：5.00 GB\n低内存阈值：500 MB\n是否低内存：否"}};
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        for (int type = 0; type < 4; type++) {
            // start records its Intent on main's shadow. The page is built from that Intent, so
            // its "type" extra picks which figures it shows.
            ShowPhoneActivity.start(main, type);
            ShowPhoneActivity page = Robolectric.buildActivity(ShowPhoneActivity.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            QMUITopBarLayout bar = page.findViewById(R.id.topbar);
            assertEquals(pages[type][0], bar.getTopBar().getTitleView().getText().toString());
            String text = ((TextView) page.findViewById(R.id.title)).getText().toString();
            for (int i = 1; i < pages[type].length; i++) assertTrue(text, text.contains(pages[type][i]));
        }
    }
}
