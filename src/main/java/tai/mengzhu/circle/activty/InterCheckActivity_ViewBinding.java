/*
 * Binds InterCheckActivity's fields to views inside source and routes taps on start to its
 * onClick. Each lookup requires the view to exist with the expected type, so a layout missing any
 * of these ids fails at binding time instead of later. unbind leaves the fields and the listener
 * in place.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bytedance.sdk.openadsdk.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class InterCheckActivity_ViewBinding implements Unbinder {
    public InterCheckActivity_ViewBinding(final InterCheckActivity target, View source) {
        View view;
        // start is fetched as a plain View first so the same view can be cast into the field and
        // also receive the listener.
        view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
        target.start = Utils.castView(view, R.id.start, "field 'start'", QMUIAlphaImageButton.class);
        // The debouncing listener collapses rapid repeated clicks into one call of onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // Layout ids zq1 to zq6 fill checkIcon1 to checkIcon6 in that order.
        target.checkIcon1 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq1, "field 'zq1'", ImageView.class);
        target.checkIcon2 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq2, "field 'zq2'", ImageView.class);
        target.checkIcon3 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq3, "field 'zq3'", ImageView.class);
        target.checkIcon4 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq4, "field 'zq4'", ImageView.class);
        target.checkIcon5 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq5, "field 'zq5'", ImageView.class);
        target.checkIcon6 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.zq6, "field 'zq6'", ImageView.class);
        target.topBar = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.bannerView2 = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, com.sunoecm.hazhinrz.uoehisu.R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
