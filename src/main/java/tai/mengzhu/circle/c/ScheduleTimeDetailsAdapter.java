/*
 * Shows class periods as separate number, start-time and end-time fields.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.List;

import tai.mengzhu.circle.entity.ScheduleTimeModel;

public class ScheduleTimeDetailsAdapter extends BaseQuickAdapter<ScheduleTimeModel, BaseViewHolder> {

    public ScheduleTimeDetailsAdapter(List<ScheduleTimeModel> list) {
        super(R.layout.item_schedule_details_time, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleTimeModel item) {
        // Concatenating with "" turns the period number into text. Passing the int alone would
        // pick the setText overload that treats it as a string resource id.
        helper.setText(R.id.tv_item1, "" + item.getItemPosition());
        helper.setText(R.id.tv_item2, item.getStartTime());
        helper.setText(R.id.tv_item3, item.getEndTime());
    }
}
