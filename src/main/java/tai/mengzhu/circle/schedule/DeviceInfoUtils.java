/*
 * Builds two labelled text blocks with one line per value, drawn from Build fields, the display
 * metrics and the runtime.
 */
package tai.mengzhu.circle.schedule;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Describes the device and its CPU as multi-line text.
 */
public class DeviceInfoUtils {
    public static String getDeviceInfo(Context context) {
        // Resolution and density come from the given context's resources.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "品牌：" + Build.BRAND
                + "\n型号：" + Build.MODEL
                + "\n制造商：" + Build.MANUFACTURER
                + "\n设备：" + Build.DEVICE
                + "\n产品：" + Build.PRODUCT
                + "\nAndroid版本：" + Build.VERSION.RELEASE
                + "\nSDK版本：" + Build.VERSION.SDK_INT
                + "\n屏幕分辨率：" + metrics.widthPixels + "x" + metrics.heightPixels
                + "\n屏幕密度：" + metrics.densityDpi + "dpi";
    }

    /**
     * availableProcessors counts the processors available to the VM; the ABIs are joined with ", "
     * in the platform's preference order.
     */
    public static String getCpuInfo() {
        return "硬件：" + Build.HARDWARE
                + "\n主板：" + Build.BOARD
                + "\n核心数：" + Runtime.getRuntime().availableProcessors()
                + "\n指令集：" + TextUtils.join(", ", Build.SUPPORTED_ABIS);
    }
}
