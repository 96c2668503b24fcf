/*
 * Lists picked video files with their title, size, duration and a thumbnail.
 */
package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

public class LocalVideoAdapter extends BaseQuickAdapter<com.quexin.pickmedialib.MediaModel, BaseViewHolder> {

    public LocalVideoAdapter() {
        super(R.layout.item_local_vid);
    }

    @Override
    protected void convert(BaseViewHolder helper, com.quexin.pickmedialib.MediaModel item) {
        helper.setText(com.bytedance.sdk.openadsdk.R.id.title, item.getTitle());
        helper.setText(R.id.size, item.getSize());
        helper.setText(com.bytedance.sdk.openadsdk.R.id.time, item.getDuration());
        // Glide is given the file path itself, so the thumbnail is decoded from the media file,
        // with no placeholder shown while it loads.
        com.bumptech.glide.Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.getView(R.id.iv));
    }
}
