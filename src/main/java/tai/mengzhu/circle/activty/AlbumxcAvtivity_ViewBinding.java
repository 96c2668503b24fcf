/*
 * Binds the list and topbar fields of AlbumxcAvtivity from the given root view by id, throwing
 * with the quoted field name if a view is missing or of the wrong type; unbind does nothing.
 */
package tai.mengzhu.circle.activty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

public class AlbumxcAvtivity_ViewBinding implements Unbinder {
    public AlbumxcAvtivity_ViewBinding(AlbumxcAvtivity activity, View view) {
        activity.list = Utils.findRequiredViewAsType(view, R.id.list, "field 'list'", RecyclerView.class);
        activity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
