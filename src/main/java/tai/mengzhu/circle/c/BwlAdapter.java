/*
 * Shows each Bwlmodel as a row with its title and content text, starting from the list passed to
 * the constructor.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.List;

import tai.mengzhu.circle.entity.Bwlmodel;

public class BwlAdapter extends BaseQuickAdapter<Bwlmodel, BaseViewHolder> {

    public BwlAdapter(List<Bwlmodel> list) {
        super(R.layout.item_bwl, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Bwlmodel item) {
        helper.setText(R.id.tv_tlie,item.getTitle());
        helper.setText(R.id.tv_conter,item.getContent());
    }
}
