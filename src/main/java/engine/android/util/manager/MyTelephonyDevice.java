/*
 * Walks the network interfaces and returns the first non-loopback IPv4 address found, or null when
 * there is none or the interfaces cannot be listed.
 */
package engine.android.util.manager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 设备网络信息
 */
public final class MyTelephonyDevice {

    /**
     * 本机的IPv4地址（非回环），没有时返回null
     */
    public static InetAddress getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null when no interfaces are found, which ends the
            // loop.
            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // The first match in enumeration order wins, so with several networks up the
                    // choice is not tied to a particular interface.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address;
                    }
                }
            }
        } catch (SocketException e) {
            // 无法获取
        }

        return null;
    }
}
