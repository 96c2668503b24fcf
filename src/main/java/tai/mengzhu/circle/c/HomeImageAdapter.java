package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.entity.HomeModel;

/**
 * Shows each HomeModel image, loaded through Glide, in the img view of item_album.
 */
public class HomeImageAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

    /**
     * Starts without a list.
     */
    public HomeImageAdapter() {
        super(R.layout.item_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel item) {
        ((com.bumptech.glide.i_2) com.bumptech.glide.b.u(getContext()).s(item.img).R(R.mipmap.ic_launcher))
                .q0((ImageView) helper.findView(R.id.img));
    }
}
