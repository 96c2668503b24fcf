/*
 * Drives the music list, the audio player and the video list and player under Robolectric, against
 * FakeMediaStore registered under the "media" authority, which answers only once a storage
 * permission or all-files access is held. setUp resets the provider's query counter and gives each
 * test the device from newDevice, so every screen first shows its permission gate.
 * grantThroughGate walks that gate twice through the settings page, first declining and then
 * allowing, while settle lets background loading post its results to the main looper.
 * tapSecondSong is shared: the intent it returns is checked by the music test and opens the player
 * in the next test.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import tai.mengzhu.circle.activty.AudioActivity;
import tai.mengzhu.circle.activty.IdiomAudioActivity;
import tai.mengzhu.circle.activty.LocalVideoActivity;
import tai.mengzhu.circle.activty.SimplePlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    // A video file: not a picture, so its thumbnail is a frame that MediaMetadataRetriever reads.
    static final String CLIP = new File("target/trip.mp4").getAbsolutePath();

    /** The device's MediaStore: refuses without storage access, as older systems do. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Counts every call, refused ones too, because it is incremented before the permission
         * check; setUp zeroes it so each test sees only its own queries.
         */
        static int queries;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) {
            queries++;
            // One grant is enough: the read or write storage permission, or
            // Environment.isExternalStorageManager() reporting true. Without any of them the
            // calling screen gets this SecurityException instead of a cursor.
            if (!granted(Manifest.permission.READ_EXTERNAL_STORAGE) && !granted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && !Environment.isExternalStorageManager()) {
                throw new SecurityException("Permission Denial: reading MediaProvider");
            }
            // The cursor takes the caller's projection, so its columns and their order are
            // whatever the screen asked for.
            MatrixCursor c = new MatrixCursor(columns);
            // Any Uri whose path mentions audio gets the two songs; every other Uri, a video one
            // included, gets the single clip.
            if (uri.getPath().contains("audio")) {
                // Sizes are in bytes and durations in ms: Song B's 125000 ms is the 02:05 the
                // player test waits for.
                c.addRow(row(columns, "Song A", "a.mp3", "/music/a.mp3", 3000, 60000));
                c.addRow(row(columns, "Song B", "b.mp3", "/music/b.mp3", 5000, 125000));
            } else {
                // The video test expects these 2_000_000 bytes to read "2.00 MB" and 65000 ms to
                // read "01:05"; the path is CLIP, so tapping the row must hand the player that
                // file.
                c.addRow(row(columns, "Trip", "trip.mp4", CLIP, 2_000_000, 65000));
            }
            return c;
        }

        /**
         * Checks against the provider's own context, so permissions granted to the application, as
         * in tapSecondSong, count here.
         */
        boolean granted(String permission) {
            return getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }

        /**
         * Fills each projected column by its MediaStore name; a column the switch doesn't know
         * stays null, and a value whose column wasn't asked for is dropped. size and ms are boxed
         * as Long.
         */
        static Object[] row(String[] columns, String title, String name, String path, long size, long ms) {
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                switch (columns[i]) {
                    case "title": row[i] = title; break;
                    case "_display_name": row[i] = name; break;
                    case "_data": row[i] = path; break;
                    case "_size": row[i] = size; break;
                    case "duration": row[i] = ms; break;
                }
            }
            return row;
        }

        /**
         * Only reads are served: type lookups and writes return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        // "media" is the MediaStore authority, so the screens' MediaStore queries land on
        // FakeMediaStore.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Reset before each test so the count covers only this test's queries.
        FakeMediaStore.queries = 0;
        newDevice();
    }

    /** Gives the loader's worker thread (and Glide's) time to finish, running what they post, until done. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Runs at least 5 rounds and at most 50, each a 100 ms real sleep followed by running what
        // the main looper holds, and stops after round 5 once done holds; a wait therefore lasts
        // from 0.5 s to about 5 s. It never fails on timeout: the caller's next assertion does.
        for (int i = 0; i < 50 && (i < 5 || !done.getAsBoolean()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void settle() throws InterruptedException {
        // Always exactly 5 rounds, about half a second, because done is true at once.
        settle(() -> true);
    }

    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches case-insensitively on containment, so the exactly-one
        // assertion also fails when another view's text merely includes this one; the text doubles
        // as the failure message.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    static String text(View root, int id) {
        // Throws ClassCastException if id names a view that isn't a TextView, and
        // NullPointerException if the row lacks it.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The songs or videos the screen's list holds. */
    static int rows(Activity activity) {
        // Reads the adapter's data size rather than the child count, so items that are loaded but
        // not yet laid out already count; the list's adapter must be a BaseQuickAdapter.
        return ((BaseQuickAdapter<?, ?>) activity.<RecyclerView>findViewById(R.id.list).getAdapter()).getData().size();
    }

    /** The device as a new user has it: its shared storage, and no all-files access yet. */
    static void newDevice() {
        // Gives the app an emulated external storage dir, then resets all-files access to the
        // default mode so no grant from an earlier test lingers.
        ShadowEnvironment.addExternalDir("emulated/0");
        setAllFilesAccess(AppOpsManager.MODE_DEFAULT);
    }

    static void setAllFilesAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the op for the application's own uid and package name, which the activities under
        // test run as.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /** Taps the button: the all-files access page opens, and the user comes back from it with or without access. */
    static void throughAllFilesPage(Activity activity, View button, boolean allow) {
        button.performClick();
        // Idles so the click handler runs and starts the settings page before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the tap started nothing, which then fails on page.intent below.
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, page.intent.getAction());
        // The page must target this package, written as "package:" plus the package name.
        assertEquals("package:" + activity.getPackageName(), page.intent.getDataString());
        // Access is changed before the result arrives, so the screen's check after returning sees
        // the new mode.
        if (allow) setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        // The result is RESULT_CANCELED either way, so what the screen does next can depend only
        // on the access it finds, not on the result code.
        shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Checks the permission gate; 去授权 without access keeps it, with access the list loads. */
    static void grantThroughGate(Activity activity, int emptyViewId, String message) throws Exception {
        View empty = activity.findViewById(emptyViewId);
        assertEquals(View.VISIBLE, empty.getVisibility());
        withText(empty, message);
        throughAllFilesPage(activity, withText(empty, "去授权"), false);
        settle();
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, rows(activity));
        throughAllFilesPage(activity, withText(empty, "去授权"), true);
        settle(() -> rows(activity) > 0);
        assertEquals(View.GONE, empty.getVisibility());
    }

    /** My music with the permission already held; taps the second song. */
    static Intent tapSecondSong() throws Exception {
        // Grants the permission directly, skipping the gate, so the list loads on creation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AudioActivity music = Robolectric.buildActivity(AudioActivity.class).setup().get();
        settle(() -> rows(music) > 0);
        RecyclerView list = music.<RecyclerView>findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        // Index 1 is Song B, the second row FakeMediaStore returns.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The player intent the tap started, or null if it started none.
        return shadowOf(music).getNextStartedActivity();
    }

    @Test
    public void myMusicAsksForStorageThenListsSongsAndOpensThePlayer() throws Exception {
        AudioActivity music = Robolectric.buildActivity(AudioActivity.class).setup().get();
        settle();
        // Before any grant the gate holds and the list shows no rows.
        assertEquals(0, music.<RecyclerView>findViewById(R.id.list).getChildCount());
        grantThroughGate(music, R.id.empty_view, "未授予储存权限，无法获取本地音乐");
        RecyclerView list = music.<RecyclerView>findViewById(R.id.list);
        // Rows keep the provider's order: Song A, then Song B.
        assertEquals(2, list.getChildCount());
        assertEquals("Song A", text(list.getChildAt(0), R.id.title));
        assertEquals("a.mp3", text(list.getChildAt(0), R.id.name));
        assertEquals("b.mp3", text(list.getChildAt(1), R.id.name));

        Intent player = tapSecondSong();
        assertEquals(IdiomAudioActivity.class.getName(), player.getComponent().getClassName());
        // The Position extra carries the tapped row's index.
        assertEquals(1, player.getIntExtra("Position", -1));
    }

    @Test
    public void playerPlaysTheTappedSongWithTimesAndFiveSecondJumps() throws Exception {
        // Registers b.mp3 with a 125000 ms duration and 0 preparation delay, so the shadow player
        // can prepare and play it straight away.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/music/b.mp3"), new ShadowMediaPlayer.MediaInfo(125000, 0));
        MediaPlayer[] made = new MediaPlayer[1];
        // Keeps the MediaPlayer the screen creates, so its shadow's data source, state and
        // position can be read.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made[0] = mp);
        ActivityController<IdiomAudioActivity> opened = Robolectric.buildActivity(IdiomAudioActivity.class, tapSecondSong()).setup();
        IdiomAudioActivity player = opened.get();
        View screen = player.getWindow().getDecorView();
        // 125000 ms is 2 min 5 s, shown as 02:05 once the player has prepared.
        settle(() -> text(screen, R.id.tv_time2).equals("02:05"));
        assertEquals("b.mp3", ((QMUITopBarLayout) player.findViewById(R.id.topBar)).getTopBar().getTitleView().getText().toString());
        SeekBar bar = player.findViewById(R.id.sb_idiom);
        assertEquals(125000, bar.getMax());
        assertEquals(DataSource.toDataSource("/music/b.mp3"), shadowOf(made[0]).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(made[0]).getState());
        ImageView play = player.findViewById(R.id.ib_btn_play);
        assertEquals(R.mipmap.ls_zt, shadowOf(play.getDrawable()).getCreatedFromResId());

        // Advances the looper clock 61 s while playing; progress must land in [61000, 62000) ms
        // because the last tick may lag the clock, and 61 s shows as 01:01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        settle();
        assertTrue(bar.getProgress() + " ms", bar.getProgress() >= 61000 && bar.getProgress() < 62000);
        assertEquals("01:01", text(screen, R.id.tv_time1));

        play.performClick();
        assertEquals(R.mipmap.ls_bf, shadowOf(play.getDrawable()).getCreatedFromResId());
        // at is the paused position; 10 more seconds must not move the bar off it.
        int at = made[0].getCurrentPosition();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertEquals(at, bar.getProgress());
        tap(player.findViewById(R.id.ib_btn_next), 1);
        // One tap jumps exactly 5000 ms.
        assertEquals(at + 5000, made[0].getCurrentPosition());
        // Only jumps that stay inside the 125 s track are taken.
        tap(player.findViewById(R.id.ib_btn_next), 20);
        // With at in [61000, 62000), 11 of the 20 taps take at + 5000 to at + 60000, still below
        // 125000; each of the other 9 would pass 125000 and is not taken.
        assertEquals(at + 60000, made[0].getCurrentPosition());
        tap(player.findViewById(R.id.ib_btn_prev), 30);
        // On the way back, 24 of the 30 taps take at + 60000 to at - 60000, which is in [1000,
        // 2000); a 25th would go negative, so the rest are not taken.
        assertEquals(at - 60000, made[0].getCurrentPosition());
        settle();
        assertEquals(at - 60000, bar.getProgress());
        // 1 to 2 s shows as 00:01, and the bar has followed the seeks.
        assertEquals("00:01", text(screen, R.id.tv_time1));

        play.performClick();
        // Playing again brings back the ls_zt icon; 2 more seconds from the 1 s mark show 00:03.
        assertEquals(R.mipmap.ls_zt, shadowOf(play.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals("00:03", text(screen, R.id.tv_time1));
        // The progress ticks stop with the screen.
        opened.destroy();
        settle();
        Thread.sleep(200);
        // After the screen is destroyed and a further real-time wait, nothing may be queued on the
        // main looper, so no tick is still being posted.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The file that a descriptor reads. */
    static String pathOf(FileDescriptor fd) {
        try {
            // Reads FileDescriptor's private int field fd by reflection and resolves the
            // /proc/self/fd link, which gives the real path of the opened file on Linux hosts.
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + ReflectionHelpers.getField(fd, "fd"))).toString();
        } catch (IOException e) {
            // Wrapped unchecked because the descriptor transform lambda cannot throw IOException.
            throw new UncheckedIOException(e);
        }
    }

    /** Taps a button the given times, letting each seek finish. */
    static void tap(View button, int times) {
        // Idles after each click so every seek is handled before the next tap reads the position.
        for (int i = 0; i < times; i++) {
            button.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void playerWithoutItsSongCloses() {
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), IdiomAudioActivity.class);
        // Given an intent with no extras, the player must finish during setup.
        assertTrue(Robolectric.buildActivity(IdiomAudioActivity.class, bare).setup().get().isFinishing());
    }

    @Test
    public void myVideosAsksForStorageThenListsVideosAndPlaysOne() throws Exception {
        // The clip is no picture: its thumbnail is the frame that MediaMetadataRetriever reads from its file.
        Files.write(Paths.get(CLIP), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // CLIP must exist for toRealPath below; with invalid image data refused, decoding these
        // bytes as a picture fails, so a thumbnail can only come from the retriever's frame.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Descriptors handed to the retriever are keyed by the file they read, so a screen that
        // opens CLIP through a descriptor still finds the frame.
        DataSource.setFileDescriptorTransform((fd, offset) -> pathOf(fd));
        // toRealPath resolves links the way pathOf's /proc lookup does, so the registered key
        // equals what the transform yields.
        ShadowMediaMetadataRetriever.addFrame(Paths.get(CLIP).toRealPath().toString(), -1,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        LocalVideoActivity videos = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        settle();
        // Nothing is read before the permission is granted.
        assertEquals(0, FakeMediaStore.queries);
        grantThroughGate(videos, R.id.emptyView, "未授予储存权限，无法获取本地视频");
        RecyclerView list = videos.<RecyclerView>findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        // The thumbnail loads in the background, so this waits until the row's image has a
        // drawable.
        settle(() -> ((ImageView) row.findViewById(R.id.iv)).getDrawable() != null);
        assertEquals("Trip", text(row, R.id.title));
        // 2_000_000 bytes read as 2.00 MB, and 65000 ms as 01:05.
        assertEquals("2.00 MB", text(row, R.id.size));
        assertEquals("01:05", text(row, R.id.time));
        assertNotNull("thumbnail", ((ImageView) row.findViewById(R.id.iv)).getDrawable());

        row.performClick();
        // The row's click starts the video player, and its intent is fed straight into
        // SimplePlayer.
        Intent started = shadowOf(videos).getNextStartedActivity();
        SimplePlayer screen = Robolectric.buildActivity(SimplePlayer.class, started).setup().get();
        // The title shows the display name, not the MediaStore title Trip.
        assertEquals("trip.mp4", ((QMUITopBarLayout) screen.findViewById(R.id.topBar)).getTopBar().getTitleView().getText().toString());
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));
        assertEquals(CLIP, video.getVideoPath());
        // The player is given CLIP's path and asked to start.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
