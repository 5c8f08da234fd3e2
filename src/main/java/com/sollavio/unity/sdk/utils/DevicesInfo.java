/*
 * Reads device details: the model name, the Android ID and the current IP address. getIP picks its
 * source by network type. With a connected mobile network it scans the network interfaces;
 * otherwise, with Wi-Fi connected, it converts the address that WifiManager reports.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class DevicesInfo {

    public static String androidModel() {
        return Build.MODEL;
    }

    public static String androidID(Context context) {
        // CUPCAKE is API level 3, so on any supported device the ID is read; the empty-string
        // branch covers only older levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return "";
        }
    }

    public static String getIP(Context context) {
        String ip = "";
        // 获取ConnectivityManager对象
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  //获取手机网络
        NetworkInfo networkInfo2 = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Mobile is checked first, so with both connected the interface scan is used; with neither
        // connected the result stays empty, and the scan itself can return null.
        if (networkInfo != null && networkInfo.isConnected()) {
            ip = getLocalIpAddress();
            System.out.println("本地ip-----" + ip);
        } else if (networkInfo2 != null && networkInfo2.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            ip = intToIp(wifiinfo.getIpAddress());
            System.out.println("wifi_ip地址为------" + ip);
        }

        return ip;
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, which can belong
     * to any interface. IPv6 addresses are skipped, and null means none was found or enumeration
     * failed.
     */
    public static String getLocalIpAddress() {
        try {
            // 获取本地设备的所有网络接口
            List<NetworkInterface> interfaces = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // 获取ip地址信息
                List<InetAddress> addrs = Collections
                        .list(networkInterface.getInetAddresses());
                for (InetAddress address : addrs) {
                    // 判断是否为回环地址
                    if (!address.isLoopbackAddress()) {
                        // 判断ip4地址
                        boolean isIPv4 = address instanceof Inet4Address;
                        if (isIPv4)
                            return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            android.util.Log.e("localip", ex.toString());
        }
        return null;
    }

    /**
     * WifiInfo stores the first octet in the low byte, so bytes are read from low to high:
     * 0x0101A8C0 gives 192.168.1.1. The final & 0xFF removes sign extension when the last octet is
     * 128 or more.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }
}
