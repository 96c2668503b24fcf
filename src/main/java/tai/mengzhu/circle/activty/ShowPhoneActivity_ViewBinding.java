package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

public class ShowPhoneActivity_ViewBinding implements Unbinder {
    public ShowPhoneActivity_ViewBinding(ShowPhoneActivity showPhoneActivity, View view) {
        showPhoneActivity.bannerView = c.c(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        showPhoneActivity.title = c.c(view, com.bytedance.sdk.openadsdk.R.id.title, "field 'title'", TextView.class);
        showPhoneActivity.topbar = c.c(view, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    }

    @Override
    public void unbind() {
    }
}
