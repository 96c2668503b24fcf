/*
 * Lists the class periods of a timetable, each row with its period label and time range.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.List;

import tai.mengzhu.circle.entity.ScheduleTimeModel;

public class ScheduleTimeAdapter extends BaseQuickAdapter<ScheduleTimeModel, BaseViewHolder> {

    public ScheduleTimeAdapter(List<ScheduleTimeModel> list) {
        super(R.layout.item_schedule_time, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleTimeModel item) {
        // Period 3 from 08:00 to 08:45 shows as 第3节 and 08:00 - 08:45.
        helper.setText(R.id.tv_item1, "第" + item.getItemPosition() + "节");
        helper.setText(R.id.tv_item2, item.getStartTime() + " - " + item.getEndTime());
    }

}
