/*
 * Lists picked audio files, showing each MediaModel's title and file name. It starts empty and is
 * filled through the base adapter.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

public class LocalAudioAdapter extends BaseQuickAdapter<com.quexin.pickmedialib.MediaModel, BaseViewHolder> {

    public LocalAudioAdapter() {
        super(R.layout.item_ls);
    }

    @Override
    protected void convert(BaseViewHolder helper, com.quexin.pickmedialib.MediaModel item) {
        helper.setText(com.bytedance.sdk.openadsdk.R.id.title, item.getTitle());
        helper.setText(R.id.name, item.getName());
    }
}
