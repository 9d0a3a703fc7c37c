/*
 * Tracks whether the device is on Wi-Fi, on mobile data or offline, and tells a listener only when
 * that state changes. start registers a connectivity broadcast receiver on the activity and seeds
 * networkType from the current state without notifying. The receiver then compares each broadcast
 * against networkType, and stop unregisters it. Set the listener before changes arrive: with none
 * set, events are dropped while networkType still moves on.
 */
package com.mimeria.myxx.live.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

/**
 * 网络监测管理 如：网络断开 网络连接
 */
public class NetworkMonitor {
    private Activity activity;
    private IntentFilter filter;
    private NetworkListener listener;
    private NetworkType networkType;

    /**
     * Runs on the main thread for each connectivity broadcast; a network type the manager does not
     * report counts as not connected.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State wifiState = State.UNKNOWN;
            State mobileState = State.UNKNOWN;
            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }
            // With Wi-Fi and mobile both connected no branch matches, so networkType and the
            // listener are left as they were.
            if ((State.CONNECTED != wifiState) && (State.CONNECTED == mobileState)) {//mobile network connected
                // Repeats are ignored: two broadcasts both showing Wi-Fi give a single
                // onWifiConnected.
                if (networkType != NetworkType.Mobile) {
                    networkType = NetworkType.Mobile;
                    if (listener != null) {
                        listener.onMobileConnected();
                    }
                }
            } else if ((State.CONNECTED == wifiState) && (State.CONNECTED != mobileState)) {//wifi connected
                if (networkType != NetworkType.Wifi) {
                    networkType = NetworkType.Wifi;
                    if (listener != null) {
                        listener.onWifiConnected();
                    }
                }
            } else if ((State.CONNECTED != wifiState) && (State.CONNECTED != mobileState)) {//disconnected
                if (networkType != NetworkType.DisConnect) {
                    networkType = NetworkType.DisConnect;
                    if (listener != null) {
                        listener.onDisconnected();
                    }
                }
            }
        }
    };

    public NetworkMonitor(Activity activity) {
        filter = new IntentFilter();
        // Connectivity-change broadcast action.
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.activity = activity;
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void start() {
        try {
            // onReceive runs later on the main thread, so networkType below is seeded first and a
            // broadcast showing that same state triggers no callback.
            activity.registerReceiver(receiver, filter);
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            State wifiState = State.UNKNOWN;
            State mobileState = State.UNKNOWN;

            if (wifiInfo != null) {
                wifiState = wifiInfo.getState();
            }
            if (mobileInfo != null) {
                mobileState = mobileInfo.getState();
            }

            // Same rule as the receiver but with no notification; on a first start with both
            // networks connected, networkType stays null.
            if ((State.CONNECTED != wifiState) && (State.CONNECTED == mobileState)) {//mobile network connected
                networkType = NetworkType.Mobile;
            } else if ((State.CONNECTED == wifiState) && (State.CONNECTED != mobileState)) {//wifi connected
                networkType = NetworkType.Wifi;
            } else if ((State.CONNECTED != wifiState) && (State.CONNECTED != mobileState)) {//disconnected
                networkType = NetworkType.DisConnect;
            }
        } catch (Exception e) {
        }
    }

    public void stop() {
        try {
            // Unregistering a receiver that is not registered throws, so a stop without start, or
            // a second stop, ends in the empty catch.
            activity.unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }

    public interface NetworkListener {
        void onWifiConnected();

        void onMobileConnected();

        void onDisconnected();
    }

    /**
     * Used only to suppress repeated callbacks.
     */
    private enum NetworkType {
        Wifi, Mobile, DisConnect
    }
}
