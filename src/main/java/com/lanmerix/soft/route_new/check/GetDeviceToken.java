/*
 * Requests a device token for one of the user's devices. It chooses an "authDevice" or a
 * "probeDevice" command by whether the device has a provisioning key. check() finds the device in
 * BaseApplication's device list by UUID prefix, signs the request in getAuth (which records
 * authTime for the body), and posts it through the proxy API. The raw response is parsed with Gson
 * into a GetDeviceTokenBean and stored in BaseApplication before the caller gets onSuccess. The
 * isNext flag lets onComplete report an error when the stream ended without delivering a response.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class GetDeviceToken implements CheckData {
    private Disposable disposable;
    private Context context;
    private DataCallBack dataCallBack;
    /**
     * Filled from Uuid.getUUid in check(); it is both an argument of the GetDeviceToken call and
     * part of the signed string.
     */
    String api_uuid = "";
    /**
     * Prefix matched against device UUIDs in getMyDeviceInfo, and also part of the preferences key
     * for the stored device password.
     */
    private String device_uuid;
    /**
     * Set in check() before getAuth runs, because getAuth reads it to choose the command name.
     */
    DeviceEntity.DeviceInfo deviceInfo;

    public GetDeviceToken(Context context, String device_uuid, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.device_uuid = device_uuid;
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        final ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Must be set before getAuth, which appends it to the signed string.
        api_uuid = Uuid.getUUid(context);
        deviceInfo = getMyDeviceInfo();
        // Reached when no entry's uuid starts with device_uuid; nothing is signed or sent.
        if (deviceInfo == null) {
            dataCallBack.onError("device not found");
            return;
        }
        // Also fills authTime, so it has to run before the "time" field is put.
        final String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", authTime);
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            // Here api_key comes from the service code bean, the same key getAuth signs, unlike
            // the user requests, which send the session key.
            jsonObject.put("api_key", serviceCodeBean.getKey());

            // A non-empty mkey is sent as device_id with "authDevice"; otherwise the seed is sent
            // with "probeDevice". getAuth makes the same choice, so the signed command matches the
            // sent one.
            if (have_device_provisioning_key(deviceInfo)) {
                jsonObject.put("command", "authDevice");
                jsonObject.put("device_id", deviceInfo.mkey);
            } else {
                jsonObject.put("command", "probeDevice");
                jsonObject.put("device_id", deviceInfo.seed);
            }
            jsonObject.put("device_uuid", deviceInfo.uuid);
            // Reads the password saved under "devicePassword" followed by device_uuid; an empty
            // string is sent when none is stored.
            jsonObject.put("device_password", Prefs.with(context).read("devicePassword" + device_uuid,""));

            jsonObject.put("auth", auth);
        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
            return;
        }
        // Serialized before the password is removed, so the request body keeps it and only the
        // logged copy lacks it.
        String json = jsonObject.toString();
        // keep the device password out of the log
        jsonObject.remove("device_password");
        LogUtil.e("发送json", jsonObject.toString());
        //第一步构建RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        // getProxyApi may throw, and the catch reports that through onError; a false result from
        // checkRouteApi also ends check() here.
        RouteApi routeApi=null;
        try {
           routeApi = RetrofitUtils.getInstance().getProxyApi(context);
            if (!ActivityUtil.checkRouteApi(routeApi, dataCallBack)) {
                return;
            }
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }
        routeApi
                .GetDeviceToken( api_uuid, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(ResponseBody responseBody) {
                                try {
                               // Set first, so onComplete knows a response arrived even if parsing
                               // below throws.
                               isNext=true;
                                    LogUtil.e("GetDeviceToken", responseBody.toString());
                                    // body.string() reads the whole body, so the ResponseBody
                                    // later passed to onSuccess has already been consumed.
                                    // responseBodyToBean returns null on an IOException, and that
                                    // null is then stored.
                                    GetDeviceTokenBean deviceTokenBean = (GetDeviceTokenBean) responseBodyToBean(responseBody);
                                    BaseApplication.getInstance().setGetDeviceTokenBean(deviceTokenBean);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (dataCallBack != null) {
                                        dataCallBack.onError(e.getMessage());
                                    }
                                    return;
                                }
                                if (dataCallBack != null) {
                                    // Callers receive the raw ResponseBody; the parsed bean is
                                    // only in BaseApplication.
                                    dataCallBack.onSuccess(responseBody);
                                }


                            }

                            @Override
                            public void onError(Throwable e) {
                                if (dataCallBack != null) {
                                    dataCallBack.onError(e.getMessage());
                                }
                                e.printStackTrace();
                                if (disposable != null) {
                                    disposable.dispose();
                                }

                            }

                            @Override
                            public void onComplete() {
                                // Completion without any onNext means the server sent no value,
                                // which is reported as "not next".
                                if(!isNext){
                                    dataCallBack.onError("not next");
                                }
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                            }
                        }
                );

    }
/**
 * Starts false for each instance and is set only in onNext.
 */
boolean isNext=false;
    private String authTime;
    /**
     * Joins the new time, service code, the chosen command, api_uuid and the service key, then
     * signs with the session key rather than the service secret. For example, time "T", code "C",
     * an mkey present, uuid "U" and key "K" give "TCauthDeviceUK".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuilder stringBuilder = new StringBuilder();
        authTime = TimeUtils.formatTime();
        stringBuilder.append(authTime);
        stringBuilder.append(serviceCodeBean.getService_code());
        if (have_device_provisioning_key(deviceInfo)) {
            stringBuilder.append("authDevice");
        } else {
            stringBuilder.append("probeDevice");
        }
        stringBuilder.append(api_uuid);
        stringBuilder.append(serviceCodeBean.getKey());
        String sign = AuthUtils.HMAC_MD5(stringBuilder.toString(), sessionKeyBean.getSession_key());
        return sign;
    }

    /**
     * Returns true only when mkey is non-null and non-empty, so an empty string counts as having
     * no provisioning key.
     */
    private boolean have_device_provisioning_key(DeviceEntity.DeviceInfo device) {
        if (device.mkey != null && device.mkey.length() > 0)
            return true;
        else
            return false;
    }

    /**
     * Returns the first list entry whose uuid starts with device_uuid, so a short prefix that
     * matches several devices picks the earliest one in list order; returns null when none match.
     */
    private DeviceEntity.DeviceInfo getMyDeviceInfo() {
        List<DeviceEntity.DeviceInfo> infos = BaseApplication.getInstance().getDeviceInfoList();

        for (DeviceEntity.DeviceInfo info : infos) {
            if (info.uuid.startsWith(device_uuid)) {
                return info;
            }
        }
        return null;
    }
    /**
     * Whatever type T the caller expects, the body is always parsed as GetDeviceTokenBean; an
     * IOException while reading yields null.
     */
    public <T> T responseBodyToBean(ResponseBody body) {
        String result;
        try {
            result = body.string();
            T t = (T) new Gson().fromJson(result, GetDeviceTokenBean.class);
            return t;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
