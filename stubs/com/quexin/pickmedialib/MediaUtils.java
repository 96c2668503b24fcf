// Stand-in for the media picker library's loader (com.quexin.pickmedialib, not served): reads the
// device's audios or videos from MediaStore on a worker thread and hands the list back on the main thread.
package com.quexin.pickmedialib;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.format.Formatter;

import java.util.ArrayList;
import java.util.Locale;

public final class MediaUtils {
    public interface Callback {
        void onResult(ArrayList<MediaModel> list);
    }

    public static void loadAudios(Context context, Callback callback) {
        load(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadVideos(Context context, Callback callback) {
        load(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback);
    }

    /** Milliseconds as "mm:ss". */
    public static String formatTime(long ms) {
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }

    private static void load(Context context, Uri uri, Callback callback) {
        Context app = context.getApplicationContext();
        new Thread(() -> {
            ArrayList<MediaModel> list = new ArrayList<>();
            String[] columns = {MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE, MediaStore.Audio.Media.DURATION};
            // Without the storage permission older systems refuse the query: the list stays empty.
            try (Cursor c = app.getContentResolver().query(uri, columns, null, null, null)) {
                while (c != null && c.moveToNext()) {
                    list.add(new MediaModel(c.getString(0), c.getString(1), c.getString(2),
                            Formatter.formatFileSize(app, c.getLong(3)), formatTime(c.getLong(4))));
                }
            } catch (SecurityException ignored) {
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(list));
        }).start();
    }
}
