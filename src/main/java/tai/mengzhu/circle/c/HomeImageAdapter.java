package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import g.a.a.a.a.a;

import tai.mengzhu.circle.entity.HomeModel;

/**
 * Shows each HomeModel image, loaded through Glide, in the img view of item_album.
 */
public class HomeImageAdapter extends a<HomeModel, BaseViewHolder> {

    /**
     * Starts without a list.
     */
    public HomeImageAdapter() {
        super(R.layout.item_album);
    }

    @Override
    protected void j(BaseViewHolder helper, HomeModel item) {
        ((com.bumptech.glide.i_2) com.bumptech.glide.b.u(q()).s(item.img).R(R.mipmap.ic_launcher))
                .q0((ImageView) helper.findView(R.id.img));
    }
}
