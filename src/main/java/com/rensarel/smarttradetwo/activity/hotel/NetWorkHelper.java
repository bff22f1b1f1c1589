/*
 * Finds the device's first non-loopback IPv4 address by walking every network interface and each
 * address bound to it, in enumeration order, and returns it as text.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetWorkHelper {
    /**
     * Java 获取网络IP
     *
     * @return 本地ip
     */
    public static String getLocalIpAddress() {
        try {
            //获取所有的网络接口
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                //获取网络接口上绑定的所有IP
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // IPV4 类型判断
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("here", ex.toString());
        }
        // Reached both when no interface holds a matching address and after a SocketException that
        // was logged.
        return null;
    }
}
