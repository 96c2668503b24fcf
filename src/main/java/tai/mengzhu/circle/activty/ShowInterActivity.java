/*
 * Shows details of the current Wi-Fi connection in eight TextViews annotated with @BindView.
 * initView sets the title, back button and banners. It then loads the details right away when
 * j_2.d passes for ACCESS_FINE_LOCATION; otherwise it opens a dialog whose grant action requests
 * that permission and reloads on success. The loading step reads WifiManager connection info, the
 * address from IpHelper and the type from NetworkHelper.
 */
package tai.mengzhu.circle.activty;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.sunoecm.hazhinrz.uoehisu.R;

import g.d.a.j_2;

import java.net.InetAddress;

import tai.mengzhu.circle.ad.AdActivity;
import tai.mengzhu.circle.schedule.IpHelper;
import tai.mengzhu.circle.schedule.NetworkHelper;
import tai.mengzhu.circle.schedule.PermissionHelper;

public class ShowInterActivity extends AdActivity {
    @BindView(R.id.bannerView)
    FrameLayout bannerView;

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;

    @BindView(R.id.tv1)
    TextView tv1;

    @BindView(R.id.tv2)
    TextView tv2;

    @BindView(R.id.tv3)
    TextView tv3;

    @BindView(R.id.tv4)
    TextView tv4;

    @BindView(R.id.tv5)
    TextView tv5;

    @BindView(R.id.tv6)
    TextView tv6;

    @BindView(R.id.tv7)
    TextView tv7;

    @BindView(R.id.tv8)
    TextView tv8;

    /**
     * Fetched again from the application context on every load.
     */
    private WifiManager wifiManager;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_inter;
    }
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * The permission callback calls this to reach loadNetworkInfo.
     */
    private void refreshInfo() {
        loadNetworkInfo();
    }
    /**
     * The dialog is dismissed before the request starts. Only a grant leads to a reload.
     */
    private void onGrantClicked(QMUIDialog dialog, int index) {
        dialog.dismiss();
        PermissionHelper.requestPermission(context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                refreshInfo();
            }
        }, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
    }
    /**
     * Switches Wi-Fi on first if it is off, then reads one WifiInfo snapshot for all the fields
     * below.
     */
    private void loadNetworkInfo() {
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifi = wifiManager.getConnectionInfo();
        wifi.getMacAddress();
        // Read separately from WifiInfo. Its host address fills tv4.
        InetAddress inetAddress = IpHelper.getLocalAddress();
        tv1.setText(wifi.getSSID());
        // Each number, enum or boolean is turned into a String with + "" so that
        // setText(CharSequence) is used. setText(int) would treat the value as a resource id.
        tv2.setText(NetworkHelper.getNetworkType(context) + "");
        tv3.setText(wifi.getBSSID());
        tv4.setText(inetAddress.getHostAddress());
        // WifiInfo reports link speed in Mbps, hence the suffix.
        tv5.setText(wifi.getLinkSpeed() + "Mbps");
        tv6.setText(wifi.getRssi() + "");
        tv7.setText(wifi.getSupplicantState() +"");
        tv8.setText(wifi.getHiddenSSID() +"");
    }

    @Override
    protected void initView() {
        topBar.setTitle("网络信息");
        topBar.addLeftBackImageButton().setOnClickListener(view -> onBackClicked(view));
        showBanner(bannerView, (ViewGroup) findViewById(R.id.bannerView2));
        // When the check fails, nothing loads until the user grants the permission through the
        // dialog.
        if (j_2.d(mContext, "android.permission.ACCESS_FINE_LOCATION")) {
            loadNetworkInfo();
        } else {
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
            builder.setTitle("标题");
            ((QMUIDialog.MessageDialogBuilder) builder.setMessage("未授予定位权限，无法获取网络信息")).addAction("取消", (dialog, index) -> {
                // Cancel only closes the dialog, so the text fields stay unfilled.
                dialog.dismiss();
            });
            ((QMUIDialog.MessageDialogBuilder)builder.addAction("去授权",(dialog, index) -> {
                onGrantClicked(dialog, index);
            })).show();
        }
    }
}
