/*
 * Finds out which router the phone is connected to and reports through a DataCallBack2. check()
 * takes a static two-second busy lock and runs CheckHandshake. checkWifi then resets the
 * DeviceManager entries for the current checkType and probes the device. checkType_none stops
 * after the handshake, checkType_wavlink fetches the gateway's info over Retrofit,
 * checkType_meshgo runs LoadDeviceMesgo, and checkType_all tries MeshGo before the Wavlink probe.
 * The callback receives the milliseconds since check() started, and hasSuccess keeps a run from
 * reporting again once it has closed.
 */
package com.lanmerix.soft.route_new.function;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginKey;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.loginDevice.LoadDeviceMesgo;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.wiair.utils.CheckWiair;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CheckWifi implements CheckData {
    private Context mContext;
    private DataCallBack2 dataCallBack;
    /**
     * Starts as checkType_all. checkHandshake switches it to checkType_none, which stays for later
     * check() calls until setCheckType changes it.
     */
    private int checkType = 0;
    final int checkType_none = -1, checkType_all = 0, checkType_wavlink = 1, checkType_meshgo = 2;
    private Disposable disposable_wavlink, disposable_meshgo;
    private Long startTime;
    /**
     * Set once a success or a closing error has been delivered; guarded callback paths return
     * early while it is true, and check() and checkHandshake reset it.
     */
    private boolean hasSuccess=false;

    public CheckWifi(Context mContext) {
        this.mContext = mContext;
    }

    public CheckWifi(Context mContext, DataCallBack2 dataCallBack) {
        this.mContext = mContext;
        this.dataCallBack = dataCallBack;
    }

    /**
     * Answers at once with "isbHandshake" when a handshake is already complete. Otherwise it makes
     * backKey the stored callback and runs a handshake-only check.
     */
    public void checkHandshake(DataCallBack2 backKey) {
        hasSuccess=false;
        if (CheckHandshake.isbHandshake(mContext)) {
            if(!hasSuccess){
                backKey.onSuccess("isbHandshake");
                hasSuccess=true;
            }
        } else {
            dataCallBack = backKey;
            checkType = checkType_none;
            check();
        }
    }

    @Override
    public void check() {
        hasSuccess=false;
        // hasSuccess was just reset, so a rejected call always gets onError with
        // "CheckWifi_isBusy".
        if (checkBusy()) {
            if(!hasSuccess) {
                dataCallBack.onError("CheckWifi_isBusy");
            }
            return;
        }
        // Every elapsed time passed to onSuccess is measured from here.
        startTime = System.currentTimeMillis();
        CheckHandshake();
    }

    /**
     * Clears only the entries the current checkType is about to probe, so a failed probe does not
     * leave an earlier device marked successful; checkType_all also resets the Wiair flag.
     */
    public void intiData() {
        switch (checkType) {
            case checkType_none:
                break;
            case checkType_all:
                DeviceManager.getInstance(mContext).setNewDevice(null);
                DeviceManager.getInstance(mContext).setbSuccessful(false);
                DeviceManager.getInstance(mContext).setNewDeviceMeshgo(null);
                DeviceManager.getInstance(mContext).setbSuccessful_Meshgo(false);
                DeviceManager.getInstance(mContext).setbSuccessful_Wiair(false);
                break;
            case checkType_wavlink:
                DeviceManager.getInstance(mContext).setNewDevice(null);
                DeviceManager.getInstance(mContext).setbSuccessful(false);
                break;
            case checkType_meshgo:
                DeviceManager.getInstance(mContext).setNewDeviceMeshgo(null);
                DeviceManager.getInstance(mContext).setbSuccessful_Meshgo(false);
                break;
        }
    }

    private void checkWifi() {
        intiData();
        // For checkType_none this covers only the handshake: start at 1000 ms and arrival at 1350
        // ms reports 350.
        Long time = System.currentTimeMillis() - startTime;
        switch (checkType) {
            case checkType_none:
                if(!hasSuccess) {
                    setBusy(false);
                    dataCallBack.onSuccess(time);
                    hasSuccess=true;
                }
                break;
            case checkType_all:
                check_meshgo();
                break;
            case checkType_wavlink:
                check_wavlink();
                break;
            case checkType_meshgo:
                check_meshgo();
                break;
        }
    }

    private void CheckHandshake() {
        CheckHandshake checkHandshake = new CheckHandshake(mContext, new DataCallBack2<SessionKeyBean>() {
            @Override
            public void init() {
                dataCallBack.init();
            }

            @Override
            public void onError(String str) {
                // In handshake-only mode a handshake failure ends the run with a "CheckHandshake_"
                // error. In the probing modes detection continues anyway.
                if (checkType == checkType_none) {
                    setBusy(false);
                    if(!hasSuccess) {
                        intiData();
                        dataCallBack.onError("CheckHandshake_" + str);
                    }
                } else {
                    checkWifi();
                }
            }

            @Override
            public void onSuccess(SessionKeyBean object) {
                checkWifi();
            }
        });
        checkHandshake.check();
    }

    private void wavlink_onSuccess(Long time) {
        if(hasSuccess)return;
        if (!hasSuccess) {
            dataCallBack.onSuccess(time);
            hasSuccess = true;
        }
    }
    /**
     * Under checkType_all the error is sent but hasSuccess stays false, so the run stays open; in
     * other modes the error closes it.
     */
    private void wavlink_doError(String error) {
        if(hasSuccess)return;
        if (checkType == checkType_all) {
            dataCallBack.onError(error);
        } else {
            dataCallBack.onError(error);
            hasSuccess = true;
        }
    }

    /**
     * Under checkType_all a MeshGo success does not finish the run; the Wavlink probe's outcome is
     * what the caller receives.
     */
    private void meshgo_onSuccess(Long time) {
        if(hasSuccess)return;
        if (checkType == checkType_all) {
            check_wavlink();
        } else {
            dataCallBack.onSuccess(time);
            hasSuccess = true;
        }
    }
    /**
     * A MeshGo failure also falls through to Wavlink under checkType_all; in MeshGo-only mode the
     * error is sent but hasSuccess stays false.
     */
    private void meshgo_doError(String error) {
        if(hasSuccess)return;
        if (checkType == checkType_all) {
            check_wavlink();
        } else {
            dataCallBack.onError("loadInfoMeshgo=" + mContext.getResources().getString(R.string.prompt_loadDevice_fail));
        }
    }

    /**
     * 校验Wavlink
     */
    private void check_wavlink() {
        RouteUtil routeUtil = new RouteUtil(mContext);
        String gateWay = routeUtil.GetMyGateWay();//ipv4网关
        String routeIP = "http://" + (gateWay == null || gateWay.length() == 0 ?
                routeUtil.GetMyGateWay() : gateWay) + "/";
        RouteApi routeApi = RetrofitUtils.getInstance().getApi(mContext, routeIP);
        // Returns without subscribing when ActivityUtil.checkRouteApi returns false for this api.
        if (!ActivityUtil.checkRouteApi(routeApi, dataCallBack)) return;

        routeApi.geInfo()
                .subscribeOn(Schedulers.io())//请求数据在io线程处理
                .observeOn(AndroidSchedulers.mainThread())//返回数据回掉在主线程
                .subscribe(new Observer<ResponseBody>() {
                    private WifiDevice wifiDevice;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable_wavlink = d;
                    }

                    @Override
                    public void onNext(ResponseBody string) {
                        // The busy lock is released as soon as any response arrives, before
                        // parsing.
                        setBusy(false);
                        String info = null;
                        try {
                            info = string.string().toString();
                            // 去掉结尾多余的逗号
                            int last = info.lastIndexOf(",");
                            // Drops a trailing comma when the last comma lies within the final
                            // four characters: {"a":1,} (length 8, comma at 6) becomes {"a":1}. A
                            // body under four characters with no comma makes substring throw,
                            // which takes the error branch.
                            if (info.length() - last < 5) info = info.substring(0, last) + info.substring(last + 1);
                        } catch (Exception e) {
                            DeviceManager.getInstance(mContext).setNewDevice(null);
                            DeviceManager.getInstance(mContext).setbSuccessful(false);
                            wavlink_doError("loadInfo=" + mContext.getResources().getString(R.string.prompt_loadDevice_fail));
                            return;
                        }
                        LogUtil.e("retrofit", info + "-->");
                        Gson gson = new Gson();
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            // Accepts the device when its model text occurs within the fixed model
                            // string or CloudSupport is 1. Any other device makes onNext return
                            // with no callback and no DeviceManager change. A missing key that
                            // gets evaluated throws and is reported as an error.
                            if ("WN535E4, WN535M1,WN531AX2,WN531P3,WN536AX2".contains(jsonObject.getString("model"))||jsonObject.getInt("CloudSupport")==1) {
                                wifiDevice = gson.fromJson(info, WifiDevice.class);
                            } else {
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            wavlink_doError(e.getMessage());
                            return;
                        }

                        DeviceManager.getInstance(mContext).setNewDevice(wifiDevice);
                        DeviceManager.getInstance(mContext).setbSuccessful(true);
                        // Stores the device's key as the login key, stamped with
                        // TimeUtils.getTimeMillis().
                        LoginKey loginKey = new LoginKey();
                        loginKey.setKey(wifiDevice.getKey());
                        loginKey.setLogin_key_expired(TimeUtils.getTimeMillis());
                        DeviceManager.getInstance(mContext).setLoginKey(loginKey);
                        Long time = System.currentTimeMillis() - startTime;
                        wavlink_onSuccess(time);
                        LogUtil.e("LoginerAuto=", "loadInfo成功");

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clears the Wavlink device before reporting, so the caller's error
                        // handler sees no stale device.
                        setBusy(false);
                        DeviceManager.getInstance(mContext).setNewDevice(null);
                        DeviceManager.getInstance(mContext).setbSuccessful(false);
                        e.printStackTrace();
                        wavlink_doError("loadInfo=" + mContext.getResources().getString(R.string.prompt_loadDevice_fail));
                        if (!disposable_wavlink.isDisposed()) {
                            disposable_wavlink.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable_wavlink.isDisposed()) {
                            disposable_wavlink.dispose();
                        }
                    }
                });
    }

    private void checkWiair() {
        // On success records the Wiair flag and reports the time since check(); this path does not
        // consult hasSuccess.
        CheckWiair checkWiair = new CheckWiair(mContext, new DataCallBack() {
            @Override
            public void onError(String str) {
                DeviceManager.getInstance(mContext).setbSuccessful_Wiair(false);
                dataCallBack.onError(str);
            }

            @Override
            public void onSuccess(Object object) {
                DeviceManager.getInstance(mContext).setbSuccessful_Wiair(true);
                Long time = System.currentTimeMillis() - startTime;
                dataCallBack.onSuccess(time);
            }
        });
        checkWiair.check();
    }

    /**
     * 校验MeshGo
     */
    private void check_meshgo() {
        LoadDeviceMesgo loadDeviceMesgo = new LoadDeviceMesgo(mContext);
        // Both ShowStatus overloads release the lock. Only the MeshGo one stores its result, and
        // success needs both bSucess and a non-null device.
        loadDeviceMesgo.StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean bSucess, WifiDevice wifiDevice) {
                setBusy(false);
            }

            @Override
            public void ShowStatus(boolean bSucess, WifiDeviceMeshgo wifiDeviceMeshgo) {
                setBusy(false);
                DeviceManager.getInstance(mContext).setbSuccessful_Meshgo(bSucess);
                DeviceManager.getInstance(mContext).setNewDeviceMeshgo(wifiDeviceMeshgo);
                if (bSucess && wifiDeviceMeshgo != null) {
                    LogUtil.e("LoginerAuto=", "loadInfoMeshgo成功");
                    Long time = System.currentTimeMillis() - startTime;
                    meshgo_onSuccess(time);
                } else {
                    meshgo_doError("loadInfoMeshgo=" + mContext.getResources().getString(R.string.prompt_loadDevice_fail));
                    LogUtil.e("LoginerAuto=", "loadInfoMeshgo失败");
                }

            }
        });
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    static public void setBusy(boolean busy) {
        CheckWifi.busy = busy;
    }

    /**
     * Static, so every CheckWifi instance shares this lock.
     */
    static boolean busy;

    /**
     * Unlike CheckHandshake's lock there is no generation: the timer clears busy 2000 ms after
     * setting it, whichever run holds the lock by then.
     */
    private boolean checkBusy() {
        if (busy) return true;
        setBusy(true);
        Thread timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setBusy(false);
            }
        });
        timer.start();
        return false;
    }

    /**
     * Replaces the callback that all later results of this instance go to.
     */
    public void setDataCallBack(DataCallBack2 dataCallBack) {
        this.dataCallBack = dataCallBack;
    }
}
