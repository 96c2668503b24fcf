/*
 * Selectable list of camera filters. Each row shows the filter's image and name, plus a marker
 * view on the selected row only.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.Arrays;

public class CameraFilterAdapter extends SelectableAdapter<g.f.a.h.b.c.b, BaseViewHolder> {

    public CameraFilterAdapter(int selectedFilter) {
        // The first filter is left out of the list
        super(R.layout.item_camera_filter, Arrays.asList(g.f.a.g.b.a.a).subList(1, g.f.a.g.b.a.a.length));
        // selectedFilter is an index into the shortened list, so 0 selects the second entry of the
        // full table.
        selectedPosition = selectedFilter;
    }

    @Override
    protected void convert(BaseViewHolder helper, g.f.a.h.b.c.b item) {
        helper.setImageResource(R.id.iv_item1, g.f.a.g.b.b.b(item));
        helper.setText(R.id.tv_item, g.f.a.g.b.b.a(item));
        // Only the row whose position equals selectedPosition shows the marker; selectPosition
        // refreshes the old and new rows when the selection changes.
        helper.setVisible(R.id.iv_item2, selectedPosition == getItemPosition(item));
    }
}
