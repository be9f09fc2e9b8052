/*
 * Finds the router the phone is connected to and loads its description through two chained HTTP
 * requests. StartCheck stores a CallCheckBack and starts a worker thread. That thread resolves the
 * router address and checks the Wi-Fi link through CheckWifi. On success, loadData fetches the API
 * description over plain http and stores it in DeviceManager, then calls loadInfo, which fetches
 * and stores the device details and a login key. Both requests run on the io scheduler and deliver
 * results on the Android main thread, and results reach callFun.ShowStatus as true with the parsed
 * WifiDevice or false with null.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginKey;
import com.lanmerix.soft.common.utils.wifi.WifiApi;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.ResponseBody;

public class LoadDevice {

    WifiDevice wifiDevice;
    /**
     * Static, so every instance reads the context from the most recently constructed LoadDevice;
     * once that context is collected, get() returns null.
     */
    private static WeakReference<Context> mContext;
    /**
     * Set in onSubscribe of loadData's and loadInfo's observers, and disposed by those same
     * observers after a result or an error.
     */
    protected Disposable disposable_loadData;
    protected Disposable disposable_loadDetail;
    protected Disposable disposable_DeviceInfo;
    private LoadingDialog mLoadingDialog;

    public LoadDevice(Context context) {
        mContext = new WeakReference<>(context);
    }


    private ThreadIPCheckConn mThreadCheckConn = null;

    /**
     * The callback is stored before the thread starts because the thread's callbacks read callFun.
     * A new worker thread is created whenever the previous one has already been started.
     */
    public void StartCheck(CallCheckBack callCheckBack) {
        this.callFun = callCheckBack;
        // getState() is NEW only for a thread that was never started, and Thread.start() throws
        // IllegalThreadStateException in any other state, so each repeat call needs a fresh
        // instance.
        if (mThreadCheckConn == null || mThreadCheckConn.getState() != Thread.State.NEW) {
            mThreadCheckConn = new ThreadIPCheckConn();
        }
        mThreadCheckConn.start();

    }

    /**
     * Worker body: stores the resolved address in the shared strIp field, which the CheckWifi
     * success callback later passes to loadData.
     */
    private class ThreadIPCheckConn extends Thread {
        public ThreadIPCheckConn() {
        }

        @Override
        public void run() {

            Context context = mContext.get();
            RouteUtil util = new RouteUtil(context);
            // The name "ap.setup" is tried first, and a null or empty result falls back to the
            // default gateway address.
            strIp = util.HostToIp("ap.setup");
            if (strIp == null || strIp.length() == 0) strIp = util.GetMyGateWay();

            CheckWifi checkWifi = new CheckWifi(context);
            checkWifi.setCheckType(-1);

            checkWifi.setDataCallBack(new DataCallBack2() {
                @Override
                public void onError(String errorMsg) {
                    LogUtil.e("checkWifi ", "onError");
                    // The link check failed, so failure is reported with a null device and the
                    // router is never contacted.
                    callFun.ShowStatus(false, wifiNull);
                }

                @Override
                public void onSuccess(Object bm) {
                    LogUtil.e("checkWifi ", "onSuccess");
                    // The request chain starts only from here, using the address found above.
                    loadData(strIp);
                }

                @Override
                public void init() {

                }

            });

            // The callback is installed before check() so that any result check() reports reaches
            // it.
            checkWifi.check();
        }
    }

    private CallCheckBack callFun;

    /**
     * Holds null here; its declared WifiDevice type fixes which ShowStatus overload the failure
     * calls use.
     */
    WifiDevice wifiNull = null;

    /**
     * Written by the worker thread and read by the CheckWifi success callback.
     */
    String strIp;

    private void loadData(String strIP) {

        String url = "http://" + strIP + "/";

        Context context = mContext.get();

        RouteApi routeApi = RetrofitUtils.getInstance().getApi(mContext.get(), url);

        // If checkRouteApi rejects the API object, the method stops here and no request is sent.
        if (!ActivityUtil.checkRouteApi(routeApi, callFun)) return;

        routeApi.geApi().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_loadData = d;

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String resp = null;
                        try {
                            resp = responseBody.string().toString();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        LogUtil.e("retrofit", resp + "-->");
                        // The whole body is parsed as a WifiApi and stored in DeviceManager before
                        // the second request starts.
                        WifiApi api = (new Gson()).fromJson(resp, WifiApi.class);
                        DeviceManager.getInstance(context).setWifiApi(api);

                        // Device details are requested only after the API description has been
                        // stored.
                        loadInfo(strIP);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callFun != null) callFun.ShowStatus(false, wifiNull);

                        // disposable_loadData is already set here, because RxJava calls
                        // onSubscribe before onNext, onError or onComplete.
                        if (!disposable_loadData.isDisposed())
                            disposable_loadData.dispose();
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable_loadData.isDisposed())
                            disposable_loadData.dispose();
                    }
                });
    }

    private void loadInfo(String strIP) {

        String url = "http://" + strIP + "/";

        Context context = mContext.get();

        RouteApi routeApi = RetrofitUtils.getInstance().getApi(mContext.get(), url);

        if (!ActivityUtil.checkRouteApi(routeApi, callFun)) return;


        routeApi.geInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_loadDetail = d;

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        String resp = null;
                        try {
                            resp = responseBody.string().toString();
                            // drop a trailing comma near the end of the JSON
                            int index = resp.lastIndexOf(",");
                            // Example: a body ending in "k":1,} has its last comma two characters
                            // from the end; 2 < 5, so the body becomes "k":1}. A comma farther
                            // back is left alone.
                            if (index >= 0 && resp.length() - index < 5)
                                resp = resp.substring(0, index) + resp.substring(index + 1);
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A body that cannot be read ends the chain as a failure.
                            if (callFun != null) callFun.ShowStatus(false, wifiNull);
                            if (!disposable_loadDetail.isDisposed())
                                disposable_loadDetail.dispose();
                            return;
                        }
                        LogUtil.e("retrofit", resp + "-->");
                        Gson gson = new Gson();
                        // The parsed device is kept in the wifiDevice field and also stored in
                        // DeviceManager.
                        wifiDevice = gson.fromJson(resp, WifiDevice.class);

                        DeviceManager.getInstance(context).setNewDevice(wifiDevice);

                        LoginKey loginKey = new LoginKey();

                        // The login key comes from the device details, and the value of
                        // TimeUtils.getTimeMillis() is stored as its expiry field.
                        loginKey.setKey(wifiDevice.getKey());
                        loginKey.setLogin_key_expired(TimeUtils.getTimeMillis());
                        DeviceManager.getInstance(context).setLoginKey(loginKey);
                        // Success is reported only after DeviceManager holds both the device and
                        // its login key, so listeners can read them from there.
                        if (callFun != null) callFun.ShowStatus(true, wifiDevice);
                        if (!disposable_loadDetail.isDisposed())
                            disposable_loadDetail.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callFun != null) callFun.ShowStatus(false, wifiNull);
                        if (!disposable_loadDetail.isDisposed())
                            disposable_loadDetail.dispose();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
