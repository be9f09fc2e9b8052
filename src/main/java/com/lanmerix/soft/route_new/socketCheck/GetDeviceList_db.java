/*
 * Runs a device liveness chain that reports every outcome through the caller's onSuccess; onError
 * is not called anywhere here. DBRegisterDevice runs first. On its success, and only if a network
 * connection exists, DBRegisterDeviceLiveParam supplies a JSONArray. That array is handed to
 * CheckDeviceLive, whose result, or wrapped error, goes back to the caller.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.app.Activity;
import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.CheckDeviceLive;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DBRegisterDeviceLiveParam;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import org.json.JSONArray;

public class GetDeviceList_db implements CheckData {
    private Context mContext;
    private DataCallBack dataCallBack;
    private String logTage = "GetDeviceList";
    static GetDeviceList_db instance;
    UserInfoForApp userInfo;
    long startTime;
    public GetDeviceList_db(Activity mContext1, DataCallBack dataCallBack1) {
        mContext = mContext1;
        dataCallBack = dataCallBack1;
    }
    /**
     * Returns the first instance ever built. Later Activity and callback arguments are not
     * applied, so results keep going to the first callback.
     */
    public static GetDeviceList_db getInstance(Activity mContext1, DataCallBack dataCallBack1){
        if (instance == null){
            instance = new GetDeviceList_db(mContext1,dataCallBack1);
        }
        return instance;
    }

    @Override
    public void check() {
        getDBRegisterDeviceBean();

    }
    private void getDBRegisterDeviceBean() {

        new DBRegisterDevice(mContext, new DataCallBack() {
            @Override
            public void onError(java.lang.String data) {
                // A failure of the first step is passed on as success data, not as an error.
                dataCallBack.onSuccess(data);

            }

            @Override
            public void onSuccess(Object data) {
                checkDeviceLive();
            }
        },"").check();
    }

    private void checkDeviceLive() {
        //检查wifi
        if (!WifiConnect.getInstance().isNetworkConnected(mContext)) {

            dataCallBack.onSuccess( "wifi err");
            return;
        }
        new  DBRegisterDeviceLiveParam(mContext, new DataCallBack() {
            @Override
            public void onError(java.lang.String data) {
                dataCallBack.onSuccess(data);
            }

            @Override
            public void onSuccess(Object data) {
                // The success data is cast to JSONArray, so any other type throws
                // ClassCastException here.
                JSONArray jsonArray = (JSONArray) data;
                checkDeviceLive(jsonArray);
            }
        }).check();
    }

    private void checkDeviceLive(JSONArray jsonArrayCheckDeviceLive) {
        CheckDeviceLive checkDeviceLive1 = new CheckDeviceLive(mContext, new DataCallBack() {
            @Override
            public void onError(String data) {
                // A "401" is only logged. The error text is wrapped as "checkDeviceLive
                // err=<text>" and delivered through onSuccess.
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
        // Unlike GetDeviceList, neither a handshake check nor an empty-array test runs before this
        // request.
        checkDeviceLive1.check();
    }
}
