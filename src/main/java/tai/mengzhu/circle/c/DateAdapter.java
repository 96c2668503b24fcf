/*
 * Lists timetables by their week range and can add a new timetable at the top.
 */
package tai.mengzhu.circle.c;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sunoecm.hazhinrz.uoehisu.R;

import java.util.List;

import tai.mengzhu.circle.entity.ScheduleModel;

public class DateAdapter extends BaseQuickAdapter<ScheduleModel, BaseViewHolder> {

    public DateAdapter(List<ScheduleModel> list) {
        super(R.layout.item_date, list);
    }

    /**
     * Adds at index 0 and notifies an insert there, then passes the one added item to the base
     * adapter's size-change handling.
     */
    public void insertAtTop(ScheduleModel scheduleModel) {
        getData().add(0, scheduleModel);
        notifyItemInserted(0);
        compatibilityDataSizeChanged(1);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScheduleModel item) {
        // weekTime must contain a "-": "a-b" is shown as a, a dash and b on three lines. Text
        // without a "-" makes strs[1] throw.
        String[] strs = item.getWeekTime().split("-");
        helper.setText(R.id.tv_item1, strs[0] + "\n-\n" + strs[1]);
    }

}
