/*
 * Tracks whether the device is on Wi-Fi, mobile, no network or an unknown state, and tells
 * registered listeners when that state changes. The constructor reads the starting state and
 * registers a NetworkChangeReceiver, whose broadcasts reach onConnectivityChanged. That method
 * compares the new state with the stored one, so listeners hear only real changes. The stored
 * state also feeds getCacheKey, so keys follow the last recorded transition.
 */
package com.tencent.klevin.download.network;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor implements NetworkStateSource {
    private final List<NetworkStateSource.Listener> listeners = new ArrayList<>();
    private final Context context;
    private ConnectivityManager connectivityManager;
    private NetworkType networkType;

    public NetworkMonitor(Context context) {
        this.context = context;
        this.connectivityManager = (ConnectivityManager) this.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Seeded here so the first broadcast notifies listeners only if the type differs from the
        // one at startup.
        this.networkType = this.currentNetworkType();

        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(
            new NetworkChangeReceiver(this), intentFilter);
    }

    @Override
    public String getCacheKey() {
        String fullNetworkType;
        if (networkType == NetworkType.WIFI) {
            fullNetworkType = "wifi";
        } else {
            fullNetworkType = NetworkUtils2.getSubtypeName(context);
        }
        StringBuilder sb = new StringBuilder();
        // E.g. in a WIFI state the key is the type's string form, then _wifi_, the carrier name,
        // an underscore, the country code and a trailing #.
        sb.append(networkType).append("_")
          .append(fullNetworkType).append("_")
          .append(NetworkUtils2.getCarrierName(this.context)).append("_")
          .append(NetworkUtils2.getCountryCode(context)).append("#");
        return sb.toString();
    }

    @Override
    public NetworkType currentNetworkType() {
        // A null system service yields UNKNOWN, and so does any exception raised while querying
        // it.
        if (this.connectivityManager == null) {
            return NetworkType.UNKNOWN;
        } else {
            try {
                NetworkInfo n = this.connectivityManager.getActiveNetworkInfo();
                if (n != null && n.isConnected()) {
                    // Type code 1 maps to WIFI; every other connected type is treated as MOBILE.
                    return n.getType() == 1 ? NetworkType.WIFI : NetworkType.MOBILE;
                } else {
                    return NetworkType.NO_NETWORK;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return NetworkType.UNKNOWN;
            }
        }
    }

    void onConnectivityChanged(Intent intent) {
        if (intent != null) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkType networkType = currentNetworkType();
                if (networkType != this.networkType) {
                    synchronized (listeners) {
                        for (Listener l : listeners) {
                            l.onNetworkChanged(networkType);
                        }
                    }
                    // Updated after the loop, so listeners run while networkType and getCacheKey
                    // still reflect the previous state.
                    this.networkType = networkType;
                }
            }
        }
    }

    @Override
    public void addListener(Listener listener) {
        synchronized (this.listeners) {
            // Duplicates are ignored, so a listener added twice is notified once per change.
            if (!this.listeners.contains(listener)) {
                this.listeners.add(listener);
            }
        }
    }
}
