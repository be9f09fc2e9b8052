/*
 * Fetches the logged-in user's devices and then asks whether they are live, reporting everything
 * to one DataCallBack. check() tests login and handshake first, then runs GetUserDevices. On its
 * success, each device bean held by BaseApplication becomes a uuid/provision entry in a JSONArray,
 * which is passed to CheckDeviceLive. Most failures reach onSuccess as text such as "no login",
 * "wifi err", "nodata" or an error message. onError is reached only with text containing "401".
 * getInstance keeps one shared instance.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.CheckDeviceLive;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.GetUserDevices;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetDeviceList implements CheckData {
    private Context mContext;
    private DataCallBack dataCallBack;
    private String logTage = "GetDeviceList";
    static GetDeviceList instance;
    UserInfoForApp userInfo;
    long startTime;
    public GetDeviceList(Activity mContext1, DataCallBack dataCallBack1) {
        mContext = mContext1;
        dataCallBack = dataCallBack1;
    }
    /**
     * One instance is kept. Each call replaces its Activity and callback with the arguments.
     */
    public static GetDeviceList getInstance(Activity mContext1, DataCallBack dataCallBack1){
        if (instance == null){
            instance = new GetDeviceList(mContext1,dataCallBack1);
        }
        instance.mContext = mContext1;
        instance.dataCallBack = dataCallBack1;
        return instance;
    }

    @Override
    public void check() {
        getUserDevices();
    }

    private void getUserDevices() {
        // When not logged in, the cached device list is emptied only if a network connection
        // exists. The caller then gets "no login" as success data.
        if (!ActivityUtil.isLogin(mContext, false, 0)){
            if (WifiConnect.getInstance().isNetworkConnected(mContext)){
                BaseApplication.getInstance().setDeviceInfoList(new ArrayList<>());

            }
            dataCallBack.onSuccess( "no login");

            return;
        }
        // Unlike checkDeviceLive below, a missing handshake here is reported through onSuccess,
        // not onError.
        if (!CheckHandshake.isbHandshake(mContext)) {
            dataCallBack.onSuccess("401");
            return;
        }
        new GetUserDevices(mContext, new DataCallBack() {
            @Override
        public void onError(java.lang.String data) {
            // Failures whose text contains "401" stay errors. Any other GetUserDevices failure
            // text reaches onSuccess unchanged.
            if (data.contains("401")){
                dataCallBack.onError(data);
            }else {

                dataCallBack.onSuccess(data);
            }


        }

        @Override
        public void onSuccess(Object data) {
            checkDeviceLive();
        }
    }).check();
    }


    private void checkDeviceLive() {
        if (!WifiConnect.getInstance().isNetworkConnected(mContext)) {
            dataCallBack.onSuccess( "wifi err");
            return;
        }

        JSONArray jsonArrayCheckDeviceLive = new JSONArray();
        ArrayList<GetDevicesBean> getDevicesBeans = BaseApplication.getInstance().getGetDevicesBeans();
        try {
            for (GetDevicesBean deviceBase : getDevicesBeans) {
                JSONObject json = new JSONObject();
                // The "WLINKGW_" prefix is removed, so "WLINKGW_ABC" is sent as "ABC". Any
                // exception while building the array, such as a null uuid, ends the chain with its
                // message passed to onSuccess.
                json.put("uuid", deviceBase.getDevice_uuid().replace("WLINKGW_", ""));
                json.put("provision_key", deviceBase.getProvision_key());
                json.put("provision_seed", deviceBase.getProvision_seed());
                jsonArrayCheckDeviceLive.put(json);
            }
        } catch (Exception e) {
           dataCallBack.onSuccess(e.getMessage());
           return;
        }

        checkDeviceLive(jsonArrayCheckDeviceLive);


    }

    private void checkDeviceLive(JSONArray jsonArrayCheckDeviceLive) {
        CheckDeviceLive checkDeviceLive1 = new CheckDeviceLive(mContext, new DataCallBack() {
            @Override
            public void onError(String data) {
                // A "401" from the liveness call is only logged. Every error is wrapped as
                // "checkDeviceLive err=<text>" and delivered as success data.
                if (data.compareTo("401") == 0) {
                    LogUtil.e("checkDeviceLive", "session超时");
                }
                dataCallBack.onSuccess( "checkDeviceLive err="+data);
            }

            @Override
            public void onSuccess(Object data) {

                dataCallBack.onSuccess(data);
            }
        });
        checkDeviceLive1.setJsonArrayCheckDeviceLive(jsonArrayCheckDeviceLive);

        // The handshake is checked again after the checker is built. An empty device array skips
        // the request and reports "nodata".
        if (!CheckHandshake.isbHandshake(mContext)) {
            dataCallBack.onError("401");
            return;
        }
        if (jsonArrayCheckDeviceLive.length() > 0) {
            checkDeviceLive1.check();
        } else {
            dataCallBack.onSuccess("nodata");
        }
    }



}
