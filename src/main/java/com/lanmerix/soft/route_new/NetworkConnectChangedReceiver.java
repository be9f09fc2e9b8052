/*
 * Turns system connectivity broadcasts into EventBus MessageEvent posts that report whether Wi-Fi
 * is on the network saved for a newly set up device, is back on it, or is gone. A receiver drops
 * every broadcast until setReadReceive(true) turns it on. While it handles a CONNECTIVITY_ACTION
 * it clears that flag and sets it again when done. The static request_type is shared by every
 * instance, and SplashActivity resets it.
 */
package com.lanmerix.soft.route_new;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;

import org.greenrobot.eventbus.EventBus;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private Context context;
    WifiAdmin wifiAdmin;
    /**
     * Gate checked first in onReceive; it starts false, so a new receiver ignores all broadcasts
     * until setReadReceive(true) is called.
     */
    private boolean readyReceive = false;
    /**
     * Label used only in the log line, so several registered receivers can be told apart in logs.
     */
    private String receiver="null";

    public NetworkConnectChangedReceiver() {
    }

    public NetworkConnectChangedReceiver(String receiver) {
        this.receiver=receiver;
    }

    public static final int request_none = -1;//没请求
    public static final int request_all = 0;
    public static final int request_route = 1;
    public static final int request_meshgo = 2;
    /**
     * Static, so one value is shared by all receivers; SplashActivity.onResume sets it to
     * request_all.
     */
    public  static int request_type;

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!readyReceive)return;
        // Logs every action that gets past the gate, including Wi-Fi state actions that are not
        // handled below.
        LogUtil.e("receiver=",receiver+"="+intent.getAction());
        this.context = context;

        wifiAdmin = new WifiAdmin(context);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Closed while the event is being posted and opened again after the branches below.
            readyReceive=false;
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetwork = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetwork != null) {
                if (NetworkInfo.State.CONNECTED == wifiNetwork.getState()) {
                       // Takes the SSID stored for the new device and falls back to the meshgo
                       // device's SSID when the first one is empty.
                       String ssid = DeviceManager.getInstance(context).getNewDevice().getSsid();
                       if(TextUtils.isEmpty(ssid)) {
                           ssid = DeviceManager.getInstance(context).getNewDeviceMeshgo().getSsid();
                       }
                       // A current Wi-Fi name that differs from the stored SSID posts
                       // LINKED_NEW_SUCCESS, and an equal one posts RELINKED; for example, stored
                       // "A" and current "B" posts LINKED_NEW_SUCCESS.
                       if(!ssid.equals(wifiAdmin.getWifiName())){
                           EventBus.getDefault().post(new MessageEvent(MessageEvent.LINKED_NEW_SUCCESS));
                       }else{
                           EventBus.getDefault().post(new MessageEvent(MessageEvent.RELINKED));
                       }
                } else if (NetworkInfo.State.DISCONNECTED == wifiNetwork.getState()) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
                }
            }else{
                // A device with no Wi-Fi NetworkInfo is reported the same way as a disconnect.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
            }
            readyReceive=true;

        }
    }

    /**
     * Runs a CheckWifi of the given type, posts LINKED_NEW_SUCCESS on success or UNLINKED on
     * error, and opens the gate again in both cases.
     */
    private void checkWifi(int checkType) {
        CheckWifi checkWifi =  new CheckWifi(context);
        checkWifi.setCheckType(checkType);
        checkWifi.setDataCallBack(new DataCallBack2() {
            @Override
            public void onError(String em) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.UNLINKED));
                readyReceive=true;
            }
       
            @Override
            public void init() {
            }

            @Override
            public void onSuccess(Object obj) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.LINKED_NEW_SUCCESS));
                readyReceive=true;
            }
        });
        checkWifi.check();
    }



    public void setReadReceive(boolean readReceive) {
        this.readyReceive = readReceive;
    }
}
