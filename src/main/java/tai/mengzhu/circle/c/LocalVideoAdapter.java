package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import g.a.a.a.a.a;

/**
 * Title and time ids come from the ad SDK's resource class. Matching ids must exist in
 * item_local_vid for those fields to show.
 */
public class LocalVideoAdapter extends a<com.quexin.pickmedialib.MediaModel, BaseViewHolder> {

    public LocalVideoAdapter() {
        super(R.layout.item_local_vid);
    }

    @Override
    protected void j(BaseViewHolder helper, com.quexin.pickmedialib.MediaModel item) {
        helper.setText(com.bytedance.sdk.openadsdk.R.id.title, item.getTitle());
        helper.setText(R.id.size, item.getSize());
        helper.setText(com.bytedance.sdk.openadsdk.R.id.time, item.getDuration());
        com.bumptech.glide.b.u(q()).s(item.getPath()).q0((ImageView) helper.getView(R.id.iv));
    }
}
