/*
 * Drives the notebook and album screens under Robolectric with native graphics, so pictures are
 * really decoded and the colour at a picture's centre tells which one a view shows. Pictures,
 * registered under the "pictures" authority, serves the PNG files that picture() writes to the
 * cache dir, so picked Uris have real content. The notebook test saves notes through the editor
 * via save() and checks their order after the list resumes. The album tests either import through
 * MediaTest's all-files gate or save models directly, then poll with waitFor until lists and
 * images appear.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sunoecm.hazhinrz.uoehisu.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import tai.mengzhu.circle.activty.AddBwlActivity;
import tai.mengzhu.circle.activty.AlbumActivity;
import tai.mengzhu.circle.activty.AlbumxcAvtivity;
import tai.mengzhu.circle.activty.BwlActivity;
import tai.mengzhu.circle.activty.PreviewPictureActivity;
import tai.mengzhu.circle.entity.AlbumModel;
import tai.mengzhu.circle.entity.HomeModel;
import tai.mengzhu.circle.entity.RefreshEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotebookAlbumTest {

    @Before
    public void setUp() {
        // Resets all-files access, because the album's import button first passes through the
        // gate.
        MediaTest.newDevice();
        Robolectric.setupContentProvider(Pictures.class, "pictures");
    }

    @Test
    public void notebookSavesNotesNewestFirstAndEditsOne() {
        ActivityController<BwlActivity> controller = Robolectric.buildActivity(BwlActivity.class).setup();
        BwlActivity notebook = controller.get();
        idle();
        ArrayList<View> empty = new ArrayList<>();
        // The empty message is searched for inside the list itself.
        notebook.findViewById(R.id.list).findViewsWithText(empty, "暂无记事", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, empty.size());
        for (String title : new String[]{"买菜", "开会"}) {
            // The top-bar right button opens the editor for a new note.
            notebook.findViewById(R.id.topbar_right_btn).performClick();
            idle();
            Intent add = shadowOf(notebook).getNextStartedActivity();
            assertEquals(AddBwlActivity.class.getName(), add.getComponent().getClassName());
            // Each new note gets its title and a content derived from that title.
            save(add, title, title + "的内容");
        }
        // Pausing and resuming makes the list reload with the saved notes.
        controller.pause().resume();
        idle();
        RecyclerView list = notebook.findViewById(R.id.list);
        assertEquals(2, list.getChildCount());
        // 开会 was saved last and is listed first, so notes run newest first.
        assertEquals("开会", text(list.getChildAt(0), R.id.tv_tlie));
        assertEquals("买菜", text(list.getChildAt(1), R.id.tv_tlie));

        list.getChildAt(1).performClick();
        Intent edit = shadowOf(notebook).getNextStartedActivity();
        // Opening an existing note shows its title; save keeps that title (null) and only replaces
        // the content.
        assertEquals("买菜", save(edit, null, "苹果和梨"));
        controller.pause().resume();
        idle();
        // Still two rows, so the edit updated the note instead of adding one, and its place is
        // unchanged.
        assertEquals(2, list.getChildCount());
        assertEquals("买菜", text(list.getChildAt(1), R.id.tv_tlie));
        assertEquals("苹果和梨", text(list.getChildAt(1), R.id.tv_conter));
    }

    @Test
    public void importedPicturesBecomeAnAlbumThatLongPressDeletes() {
        ActivityController<AlbumxcAvtivity> controller = Robolectric.buildActivity(AlbumxcAvtivity.class).setup();
        AlbumxcAvtivity albums = controller.get();
        // Declining leaves no picker started.
        MediaTest.throughAllFilesPage(albums, albums.findViewById(R.id.topbar_right_btn), false);
        assertNull(shadowOf(albums).getNextStartedActivityForResult());
        MediaTest.throughAllFilesPage(albums, albums.findViewById(R.id.topbar_right_btn), true);
        // Allowing opens the picker, asking for images and allowing several.
        ShadowActivity.IntentForResult pick = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals("image/*", pick.intent.getType());
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Two picks in order: red "old", then blue "new".
        ClipData clip = ClipData.newRawUri("", picture("old", Color.RED));
        clip.addItem(new ClipData.Item(picture("new", Color.BLUE)));
        Intent picked = new Intent();
        picked.setClipData(clip);
        // Delivered as RESULT_OK with the picks in ClipData, not in getData.
        shadowOf(albums).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with an empty name shows a toast and keeps the dialog open.
        click(dialog, "确定");
        assertEquals("请填入相册名称", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        find(dialog.getWindow().getDecorView(), EditText.class).setText("旅行");
        click(dialog, "确定");
        assertFalse(dialog.isShowing());
        // The pictures stay readable once the picking screen is gone.
        assertEquals(2, albums.getContentResolver().getPersistedUriPermissions().size());
        RecyclerView list = albums.findViewById(R.id.list);
        // One album, whose cover is blue, the last picked picture.
        waitFor(() -> list.getChildCount() == 1 && colorOf(list.getChildAt(0)) == Color.BLUE);
        assertEquals("旅行", text(list.getChildAt(0), R.id.tv_title));
        // The album is dated today, formatted as yyyy/MM/dd.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(list.getChildAt(0), R.id.tv_date));

        list.getChildAt(0).performLongClick();
        // A long press offers 删除, after which the list has no title left.
        click(ShadowDialog.getLatestDialog(), "删除");
        waitFor(() -> list.findViewById(R.id.tv_title) == null);

        AlbumModel saved = new AlbumModel();
        saved.title = "家";
        saved.parID = "1";
        // Saved straight to the store, bypassing the screen.
        saved.save();
        // Posting RefreshEvent makes the open screen reload, so the saved album appears without a
        // resume.
        EventBus.getDefault().post(new RefreshEvent());
        waitFor(() -> list.findViewById(R.id.tv_title) != null);
        assertEquals("家", text(list.getChildAt(0), R.id.tv_title));
        controller.destroy();
    }

    @Test
    public void albumPictureOpensInPreviewAndShares() {
        // red is used twice, in album 42 and in album 7.
        Uri red = picture("red", Color.RED);
        AlbumModel album = new AlbumModel();
        album.title = "猫";
        album.parID = "42";
        album.save();
        // Two pictures belong to album 42 by chridId; the third, in album 7, must not show.
        for (Object[] row : new Object[][]{{red, "42"}, {picture("blue", Color.BLUE), "42"}, {red, "7"}}) {
            HomeModel home = new HomeModel();
            home.img = row[0].toString();
            home.chridId = (String) row[1];
            home.save();
        }
        ActivityController<AlbumxcAvtivity> controller = Robolectric.buildActivity(AlbumxcAvtivity.class).setup();
        RecyclerView albums = controller.get().findViewById(R.id.list);
        waitFor(() -> albums.findViewById(R.id.tv_title) != null);
        albums.getChildAt(0).performClick();
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        Activity pictures = Robolectric.buildActivity(AlbumActivity.class, open).setup().get();
        RecyclerView grid = pictures.findViewById(R.id.list);
        // Only album 42's pictures appear, blue before red: the later-saved picture comes first.
        waitFor(() -> grid.getChildCount() == 2
                && colorOf(grid.getChildAt(0)) == Color.BLUE && colorOf(grid.getChildAt(1)) == Color.RED);

        // Tapping red, the second cell, opens the preview with it.
        grid.getChildAt(1).performClick();
        Intent show = shadowOf(pictures).getNextStartedActivity();
        Activity preview = Robolectric.buildActivity(PreviewPictureActivity.class, show).setup().get();
        waitFor(() -> colorOf(preview.findViewById(R.id.photoView)) == Color.RED);
        // Sharing opens a chooser that wraps an ACTION_SEND whose stream is the red Uri itself.
        preview.findViewById(R.id.topbar_right_btn).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(red, send.getParcelableExtra(Intent.EXTRA_STREAM));

        // An empty PICTURE extra makes the preview finish during setup.
        Intent empty = new Intent(show).putExtra("PICTURE", "");
        assertTrue(Robolectric.buildActivity(PreviewPictureActivity.class, empty).setup().get().isFinishing());
        controller.destroy();
    }

    /** Opens the editor with the given intent, sets the fields (title null: kept) and saves; the title it showed. */
    private static String save(Intent intent, String title, String content) {
        AddBwlActivity editor = Robolectric.buildActivity(AddBwlActivity.class, intent).setup().get();
        EditText titleView = editor.findViewById(R.id.et_title);
        // Read before any change, so an edit reports the stored title.
        String shown = titleView.getText().toString();
        // null keeps the stored title.
        if (title != null) titleView.setText(title);
        ((EditText) editor.findViewById(R.id.et_content)).setText(content);
        editor.findViewById(R.id.topbar_right_btn).performClick();
        // Saving must finish the editor.
        assertTrue(editor.isFinishing());
        return shown;
    }

    /** The picker's provider: serves each picture from its file, through a file descriptor. */
    public static class Pictures extends ContentProvider {
        @Override public boolean onCreate() { return true; }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // The Uri's last path segment names a file in the cache dir, opened read-only; a
            // missing file throws FileNotFoundException.
            return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        /**
         * query returns null, so screens can read a picture's bytes but not its metadata.
         */
        @Override public Cursor query(Uri uri, String[] columns, String sel, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A picked picture: a content Uri serving an 8x8 PNG of one colour from a file. */
    private static Uri picture(String name, int color) {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The 8x8 bitmap is filled with one colour, so any pixel, the centre included, gives that
        // colour.
        bitmap.eraseColor(color);
        try (FileOutputStream png = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png"))) {
            // PNG is lossless, so the decoded colour equals the one erased in; the quality value
            // of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        // The last segment equals the file name, which is how Pictures.openFile finds the file.
        return Uri.parse("content://pictures/" + name + ".png");
    }

    /** The colour at the middle of the picture an ImageView (or the first one in a row) shows; 0 for none. */
    private static int colorOf(View view) {
        // Takes the view itself or the first ImageView found depth first; a NullPointerException
        // follows if there is none.
        ImageView image = view instanceof ImageView ? (ImageView) view : find(view, ImageView.class);
        // 0 for no bitmap yet; it never equals Color.RED or Color.BLUE, so waitFor keeps polling.
        if (!(image.getDrawable() instanceof BitmapDrawable)) return 0;
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // The centre pixel is (4, 4) for the 8x8 pictures.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 rounds of a 50 ms sleep and a main-looper idle, about 5 s, stopping early once
        // condition holds; the final check fails the test on timeout.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void click(Dialog dialog, String label) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches on containment, so only views whose whole text equals label
        // are clicked; every such view is clicked, then the looper idles.
        dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(label)) view.performClick();
        }
        idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first: the view itself, then each child's subtree in order; null when
        // nothing matches.
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }
}
