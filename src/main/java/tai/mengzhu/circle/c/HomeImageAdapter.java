/*
 * Image-only rows for home entries. Each row loads the entry's image with Glide into the img view,
 * with the launcher icon as the placeholder.
 */
package tai.mengzhu.circle.c;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.entity.HomeModel;

public class HomeImageAdapter extends BaseQuickAdapter<HomeModel, BaseViewHolder> {

    /**
     * No list is passed, so items come later through the base adapter.
     */
    public HomeImageAdapter() {
        super(R.layout.item_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeModel item) {
        com.bumptech.glide.Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_launcher)
                .into((ImageView) helper.findView(R.id.img));
    }
}
