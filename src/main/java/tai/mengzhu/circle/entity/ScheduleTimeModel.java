/*
 * LitePal row for one period of a schedule, loaded by ScheduleModel.findTimeModels. Start and end
 * are plain strings stored as given; nothing here checks their format or order.
 */
package tai.mengzhu.circle.entity;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/** One period of a schedule: its number (from 1) and its "HH:mm" start and end. */
public class ScheduleTimeModel extends LitePalSupport implements Serializable {
    private long id;
    private int itemPosition;
    private String startTime;
    private String endTime;

    public long getId() {
        return id;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    /**
     * Stored as given; nothing here keeps positions unique within a schedule.
     */
    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
