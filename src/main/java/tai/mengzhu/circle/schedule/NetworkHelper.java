/*
 * Maps the active network that ConnectivityManager reports onto NetworkType.
 */
package tai.mengzhu.circle.schedule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network is active.
 */
public class NetworkHelper {
    public enum NetworkType {
        NONE, WIFI, MOBILE, ETHERNET, OTHER
    }

    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one not yet connected, counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            // Any other type, such as VPN or Bluetooth, reports OTHER.
            default:
                return NetworkType.OTHER;
        }
    }
}
