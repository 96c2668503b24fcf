package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import g.a.a.a.a.a;

import java.util.List;

import tai.mengzhu.circle.entity.Bwlmodel;

/**
 * Binds a Bwlmodel's title and content into two text views of item_bwl.
 */
public class BwlAdapter extends a<Bwlmodel, BaseViewHolder> {

    public BwlAdapter(List<Bwlmodel> list) {
        super(R.layout.item_bwl, list);
    }

    @Override
    protected void j(BaseViewHolder helper, Bwlmodel item) {
        helper.setText(R.id.tv_tlie,item.getTitle());
        helper.setText(R.id.tv_conter,item.getContent());
    }
}
