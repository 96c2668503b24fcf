package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import g.a.a.a.a.a;

/**
 * Items are image strings, loaded through Glide into the img view.
 */
public class PicAdapter extends a<String, BaseViewHolder> {

    public PicAdapter() {
        super(R.layout.item_pic);
    }

    @Override
    protected void j(BaseViewHolder helper, String item) {
        ((com.bumptech.glide.i_2) com.bumptech.glide.b.u(q()).s(item).R(R.mipmap.ic_launcher))
                .q0((ImageView) helper.findView(R.id.img));
    }
}
