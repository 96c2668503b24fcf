/*
 * Turns ActivityManager and StatFs figures into display text. RAM comes back as one multi-line
 * block of sizes. The data partition comes back as a used percentage, a total and a used amount.
 */
package tai.mengzhu.circle.schedule;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * Figures on the running memory (RAM) and on the memory (the internal storage). The int argument
 * is the number of decimals shown.
 */
public class MemoryInfoUtils {
    /**
     * 2^30 bytes, which fits in an int before widening to double.
     */
    private static final double GB = 1024 * 1024 * 1024;

    public static String getRunningMemoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Used RAM is total minus available; Android's Formatter picks the units for each size.
        return "总运行内存：" + Formatter.formatFileSize(context, info.totalMem)
                + "\n可用运行内存：" + Formatter.formatFileSize(context, info.availMem)
                + "\n已用运行内存：" + Formatter.formatFileSize(context, info.totalMem - info.availMem)
                + "\n低内存阈值：" + Formatter.formatFileSize(context, info.threshold)
                + "\n是否低内存：" + (info.lowMemory ? "是" : "否");
    }

    public static String getUsedPercent(Context context, int decimals) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Example: 128 GB total with 32 GB available gives 96 / 128 × 100 = 75, shown as "75.00"
        // with decimals 2.
        return format((statFs.getTotalBytes() - statFs.getAvailableBytes()) * 100.0 / statFs.getTotalBytes(), decimals);
    }

    public static String getTotalMemory(Context context, int decimals) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Dividing by GB gives binary gigabytes, so 64 000 000 000 bytes shows as "59.6GB" with
        // one decimal.
        return format(statFs.getTotalBytes() / GB, decimals) + "GB";
    }

    public static String getUsedMemory(Context context, int decimals) {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return format((statFs.getTotalBytes() - statFs.getAvailableBytes()) / GB, decimals) + "GB";
    }

    private static String format(double value, int decimals) {
        // The pattern is built from decimals, so 2 gives "%.2f". String.format uses the default
        // locale, which may write a comma for the decimal point.
        return String.format("%." + decimals + "f", value);
    }
}
