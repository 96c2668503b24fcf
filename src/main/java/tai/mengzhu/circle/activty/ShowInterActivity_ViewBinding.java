/*
 * Wires the views of a ShowInterActivity screen into its fields: the constructor looks up each id
 * under the given root view and stores the cast result in the matching field: the banner
 * container, the top bar and eight text views, tv1 to tv8. Utils.findRequiredViewAsType throws an
 * exception naming the field when an id is absent or its view has another type, so the layout must
 * contain all ten ids.
 */
package tai.mengzhu.circle.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

public class ShowInterActivity_ViewBinding implements Unbinder {
    public ShowInterActivity_ViewBinding(ShowInterActivity showInterActivity, View view) {
        showInterActivity.bannerView = Utils.findRequiredViewAsType(view, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        showInterActivity.topBar = Utils.findRequiredViewAsType(view, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        showInterActivity.tv1 = Utils.findRequiredViewAsType(view, R.id.tv1, "field 'tv1'", TextView.class);
        showInterActivity.tv2 = Utils.findRequiredViewAsType(view, R.id.tv2, "field 'tv2'", TextView.class);
        showInterActivity.tv3 = Utils.findRequiredViewAsType(view, R.id.tv3, "field 'tv3'", TextView.class);
        showInterActivity.tv4 = Utils.findRequiredViewAsType(view, R.id.tv4, "field 'tv4'", TextView.class);
        showInterActivity.tv5 = Utils.findRequiredViewAsType(view, R.id.tv5, "field 'tv5'", TextView.class);
        showInterActivity.tv6 = Utils.findRequiredViewAsType(view, R.id.tv6, "field 'tv6'", TextView.class);
        showInterActivity.tv7 = Utils.findRequiredViewAsType(view, R.id.tv7, "field 'tv7'", TextView.class);
        showInterActivity.tv8 = Utils.findRequiredViewAsType(view, R.id.tv8, "field 'tv8'", TextView.class);
    }

    /**
     * unbind does nothing, so the activity's fields keep their views after it is called.
     */
    @Override
    public void unbind() {
    }
}
