/*
 * Forwards connectivity broadcasts to the NetworkMonitor that created it, and that monitor decides
 * whether to notify listeners.
 */
package com.tencent.klevin.download.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.klevin.KlevinManager;

class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any Throwable from the monitor or its listeners is reported instead of escaping
        // onReceive.
        try {
            monitor.onConnectivityChanged(intent);
        } catch (Throwable e) {
            KlevinManager.reportException(e);
        }
    }
}
