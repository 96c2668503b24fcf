/*
 * Wires each start-screen button to the screen it opens. Nine buttons go through open(), which
 * starts the given activity class. Four start ShowPhoneActivity with a number from 0 to 3.
 */
package tai.mengzhu.circle.activty;

import android.content.Intent;

import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.activty.schedule.ScheduleActivity;
import tai.mengzhu.circle.base.BaseActivity;

/**
 * The start screen: a clock and one button per tool.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        open(R.id.main_schedule, ScheduleActivity.class);
        open(R.id.main_bwl, BwlActivity.class);
        open(R.id.main_album, AlbumxcAvtivity.class);
        open(R.id.main_audio, AudioActivity.class);
        open(R.id.main_video, LocalVideoActivity.class);
        open(R.id.main_magnifier, MagnifierActivity.class);
        open(R.id.main_angle, AngleActivity.class);
        open(R.id.main_check, InterCheckActivity.class);
        open(R.id.main_network, ShowInterActivity.class);
        // 0, 1, 2 and 3 go with the cpu, memory, device and ram buttons; ShowPhoneActivity reads
        // the number.
        findViewById(R.id.main_cpu).setOnClickListener(v -> ShowPhoneActivity.start(this, 0));
        findViewById(R.id.main_memory).setOnClickListener(v -> ShowPhoneActivity.start(this, 1));
        findViewById(R.id.main_device).setOnClickListener(v -> ShowPhoneActivity.start(this, 2));
        findViewById(R.id.main_ram).setOnClickListener(v -> ShowPhoneActivity.start(this, 3));
    }

    /**
     * Every tap starts a new instance, since the intent carries no flags.
     */
    private void open(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }
}
