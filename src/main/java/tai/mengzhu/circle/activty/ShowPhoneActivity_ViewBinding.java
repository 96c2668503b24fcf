/*
 * Fills the three fields of ShowPhoneActivity from the root view: the banner container, the title
 * text view and the top bar. The title is looked up with the ad SDK's R.id.title, matching the
 * field's annotation, and any missing or mistyped view makes findRequiredViewAsType throw.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

public class ShowPhoneActivity_ViewBinding implements Unbinder {
    public ShowPhoneActivity_ViewBinding(ShowPhoneActivity showPhoneActivity, View view) {
        showPhoneActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        showPhoneActivity.title = Utils.findRequiredViewAsType(view, com.bytedance.sdk.openadsdk.R.id.title, "field 'title'", TextView.class);
        showPhoneActivity.topbar = Utils.findRequiredViewAsType(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
