// Stand-in for the media picker library's contract (com.quexin.pickmedialib.m_2, not served):
// picks through the system document picker; each picked item's path is its content Uri, whose read
// permission is kept (persisted) so the saved pictures still load once the picking screen is gone.
package com.quexin.pickmedialib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

public class m_2 extends ActivityResultContract<n, o> {
    private ContentResolver resolver;

    @Override
    public Intent createIntent(Context context, n input) {
        resolver = context.getContentResolver();
        return new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input.type).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.max > 1);
    }

    @Override
    public o parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> models = new ArrayList<>();
        if (resultCode == Activity.RESULT_OK && intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    add(models, clip.getItemAt(i).getUri());
                }
            } else if (intent.getData() != null) {
                add(models, intent.getData());
            }
        }
        return new o(models);
    }

    private void add(ArrayList<MediaModel> models, Uri uri) {
        if (resolver != null) resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String name = uri.getLastPathSegment();
        models.add(new MediaModel(name, name, uri.toString(), "", ""));
    }
}
