/*
 * Static helpers that read the device's connection state from Android system services and JVM
 * properties. Each returns a fixed fallback instead of throwing in the cases it guards, such as
 * "UNKNOWN", "0" or false.
 */
package com.calsalix.lib_trackx.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class NetworkUtils {
    private static final String TAG = "NetworkUtils";

    /**
     * 网络类型
     */
    public static String getNetworkType(Context context) {
        // Only the active network is looked at. Any type other than Wi-Fi or mobile, such as
        // Ethernet, and the case of no active network, leave the result as "UNKNOWN".
        String result = "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = "WIFI";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Every mobile connection is reported as "4G", whatever its real generation.
                    result = "4G";
                }
            }
        }
        return result;
    }

    /**
     * 判断是否存在SIM卡"0"---未插卡 "1" ---插卡
     */
    public static String getSimCardInserted(Context context) {
        String simCardInserted = "0";
        TelephonyManager telephonyManager = null;
        try {
            telephonyManager = (TelephonyManager) context.getApplicationContext().
                    getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                int state = telephonyManager.getSimState();
                // Only an explicit ABSENT state counts as no card, so states such as UNKNOWN or
                // NOT_READY still return "1".
                if (state != TelephonyManager.SIM_STATE_ABSENT) {
                    simCardInserted = "1";
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getSimCardInserted: ", e);
        }
        return simCardInserted;
    }

    /**
     * 检测wifi代理
     * true:有 false 无
     */
    public static boolean isWifiProxy() {
        boolean isProxy = false;
        try {
            //将要进行判断的系统属性:正向代理服务器域名;正向代理服务器，端口号
            String proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            //如果端口号为null，将其转换为-1
            int proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
            //如果取得服务器域名和端口号都不为空，则认为代理为开启状态
            isProxy = (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
        } catch (Exception e) {
            //端口号无法解析时视为无代理
        }
        return isProxy;
    }

    /**
     * 检测是否使用VPN 使用
     * true:有 false 无
     */
    public static boolean isVPNActive(Context context) {
        // A null context gives false rather than an exception.
        if (context == null) {
            return false;
        }
        // 获取ConnectivityManager实例
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // 检查每一个网络接口
        Network[] networks = cm.getAllNetworks();
        // All networks are scanned, not just the active one, and the loop stops at the first one
        // that has VPN transport.
        for (Network network : networks) {
            NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
            if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                // VPN 被激活
                return true;
            }
        }
        // 没有检测到VPN
        return false;
    }

}
