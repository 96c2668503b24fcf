/*
 * Binds album entries to list rows. Each row loads the entry's image with Glide, showing the
 * launcher icon until it arrives, and fills in the title and date.
 */
package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.entity.AlbumModel;

public class AlbumAdapter extends BaseQuickAdapter<AlbumModel, BaseViewHolder> {

    /**
     * Built without a list, so rows appear only once data is given to the base adapter.
     */
    public AlbumAdapter() {
        super(R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumModel item) {
        com.bumptech.glide.Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.findView(R.id.img));
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_date, item.date);
    }
}
