/*
 * Shows one block of phone information in a single text view, under a banner and a top bar with a
 * back button. start puts an int "type" into the Intent, and initViews reads it back to choose the
 * title and text: 0 is CPU info, 1 is memory usage built from used percent, total memory and used
 * memory, 2 is device info and 3 is running memory. The strings come from DeviceInfoUtils and
 * MemoryInfoUtils, and the banner comes from showBanner, inherited from AdActivity.
 */
package tai.mengzhu.circle.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.sunoecm.hazhinrz.uoehisu.R;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.DeviceInfoUtils;
import tai.mengzhu.circle.schedule.MemoryInfoUtils;

public class ShowPhoneActivity extends AdActivity {

    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    /**
     * The title view is bound with an id from the ad SDK's R class, not the app's R, so the layout
     * must use that id.
     */
    @BindView(com.bytedance.sdk.openadsdk.R.id.title)
    TextView title;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    public static void start(Context context, int i) {
        Intent intent = new Intent(context, ShowPhoneActivity.class);
        intent.putExtra("type", i);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show;
    }

    @Override
    protected void initViews() {
        // Device info is set first and stays when type is outside 0 to 3; in that case no top bar
        // title is set here.
        this.title.setText(DeviceInfoUtils.getDeviceInfo(this.mActivity));
        showBanner(this.bannerView, (ViewGroup) findViewById(R.id.bannerView2));
        this.topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowPhoneActivity.this.finish();
            }
        });
        // A missing extra reads as 0, so launching without start shows CPU info.
        int intExtra = getIntent().getIntExtra("type", 0);
        if (intExtra == 0) {
            this.topbar.setTitle("CPU信息");
            this.title.setText(DeviceInfoUtils.getCpuInfo());
            return;
        }
        if (intExtra != 1) {
            if (intExtra != 2) {
                if (intExtra != 3) {
                    return;
                }
                this.topbar.setTitle("运行内存信息");
                this.title.setText(MemoryInfoUtils.getRunningMemoryInfo(this.mActivity));
                return;
            }
            this.topbar.setTitle("设备信息");
            this.title.setText(DeviceInfoUtils.getDeviceInfo(this.mActivity));
            return;
        }
        this.topbar.setTitle("内存信息");
        TextView textView = this.title;
        StringBuilder sb = new StringBuilder();
        sb.append("已用");
        sb.append(MemoryInfoUtils.getUsedPercent(this.mContext, 0));
        sb.append("%");
        sb.append("\n总内存：");
        sb.append(MemoryInfoUtils.getTotalMemory(this.mContext, 0));
        sb.append("\n已用内存：");
        sb.append(MemoryInfoUtils.getUsedMemory(this.mContext, 0));
        textView.setText(sb.toString());
    }
}
