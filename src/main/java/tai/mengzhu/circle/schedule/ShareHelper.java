/*
 * Wraps a picture reference in an ACTION_SEND intent with an image type and shows it in a chooser.
 */
package tai.mengzhu.circle.schedule;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Opens the system share sheet for a picture (a file path or a content:// Uri). */
public class ShareHelper {
    public static void share(Activity activity, String picture) {
        Uri uri = picture.startsWith("content://") ? Uri.parse(picture) : Uri.fromFile(new File(picture));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
