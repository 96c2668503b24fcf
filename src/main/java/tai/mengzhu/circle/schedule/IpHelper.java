/*
 * Scans the network interfaces for an address to report as the device's own.
 */
package tai.mengzhu.circle.schedule;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Finds the device's own IP address.
 */
public class IpHelper {
    /**
     * Returns a non-loopback IPv4 address of an interface that is up, or 127.0.0.1 when there is
     * none.
     */
    public static InetAddress getLocalAddress() {
        try {
            // The first up interface with a non-loopback IPv4 address wins, in the order the
            // system lists them; IPv6 addresses are skipped.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address;
                    }
                }
            }
            // A literal address, so no name lookup happens.
            return InetAddress.getByName("127.0.0.1");
        } catch (IOException e) {
            // Checked errors from the scan come back unchecked, so callers have no IOException to
            // catch.
            throw new IllegalStateException(e);
        }
    }
}
