/*
 * Sends a device-unbind request for one DeviceEntity.DeviceInfo and reports the
 * UnregisterDeviceBean reply to a DataCallBack. check() requires a completed handshake. It then
 * builds a JSON body from the cached service code and session key beans, the stored user key and
 * login token, a device key derived from device_password, and an HMAC-MD5 auth value, and posts it
 * with the device UUID. The reply is cached on BaseApplication before the callback runs.
 * setDevice_password must be called before check(), since the device key is computed from that
 * field.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.bean.UnregisterDeviceBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UnbindDevice implements CheckData {

    private Context context;
    private DataCallBack dataCallBack;
    DeviceEntity.DeviceInfo deviceInfo;
    private Disposable disposable;
    /**
     * Holds the login token, which is sent both as push_token and inside the auth signature.
     */
    private String clientid = "";
    /**
     * Written by getAuth and read when the time field is added, so the body's time equals the
     * signed time.
     */
    private String formatTime;
    private String device_password;
    private String device_uuid;
    private String device_name;

    public UnbindDevice(Context context, DeviceEntity.DeviceInfo deviceInfo, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.deviceInfo = deviceInfo;
    }

    public void setDevice_password(String device_password) {
        this.device_password = device_password;
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // device_key is an HMAC-MD5 of device_password keyed with the fixed string passed here; it
        // is not part of the auth signature.
        String device_key = getDevice_key(device_password, "SOFT_KEY_PLACEHOLDER");

        JSONObject json = new JSONObject();
        try {

            WifiDevice wifiDevicel = DeviceManager.getInstance(context).getNewDevice();
            UserInfoForApp userInfoForApp = new UserInfoForApp(context);
            // The UUID sent is the device's uuid with a "WLINKGW_" prefix, so "abc" becomes
            // "WLINKGW_abc"; the same value goes into both the signature and the body.
            device_uuid = "WLINKGW_" + deviceInfo.uuid;
            device_name = deviceInfo.deviceName;
            clientid = userInfoForApp.getLoginToken();
            // getAuth must run before the time field is put, because getAuth is what sets
            // formatTime; with the order reversed, time would be put as null and left out of the
            // body.
            String auth = getAuth(
                    sessionKeyBean.getKey(),
                    device_uuid, "getui", clientid,
                    serviceCodeBean);
            json.put("service_code", serviceCodeBean.getService_code());
            // api_key here comes from the service code bean, while the signature uses the session
            // bean's key.
            json.put("api_key", serviceCodeBean.getKey());
            json.put("device_uuid", device_uuid);
            json.put("device_key", device_key);
            json.put("time", formatTime);
            json.put("push_vendor", "getui");
            json.put("push_token", clientid);
            json.put("user_key", userInfoForApp.getUserKey());
            json.put("login_token", userInfoForApp.getLoginToken());
            json.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
            dataCallBack.onError(e.getMessage());
        }
        String uuid = Uuid.getUUid(context);
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RetrofitUtils.getInstance().getApi(context).UnbindDevice(uuid, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UnregisterDeviceBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(UnregisterDeviceBean unregisterDeviceBean) {
                LogUtil.e("unregisterDeviceBean", unregisterDeviceBean.toString());
                if (dataCallBack != null) {
                    // The reply is cached on the application before the callback, so code run from
                    // onSuccess can read it back.
                    BaseApplication.getInstance().setUnregisterDeviceBean(unregisterDeviceBean);
                    dataCallBack.onSuccess(unregisterDeviceBean);
                }

            }

            @Override
            public void onError(Throwable e) {
                String message = e.getMessage();
                e.printStackTrace();
                if (dataCallBack != null) {
                    dataCallBack.onError(message);
                }
                if (disposable!=null){
                    if (disposable.isDisposed()){
                        disposable.dispose();
                        disposable = null;
                    }
                }

            }

            @Override
            public void onComplete() {
                if (disposable!=null){
                    if (disposable.isDisposed()){
                        disposable.dispose();
                        disposable = null;
                    }
                }

            }
        });
    }

    /**
     * Signs time, session key, service code, device UUID, push vendor and push token, concatenated
     * in that order with no separators and keyed with the service secret; changing the order
     * changes the signature.
     */
    private String getAuth(String sessionKey, String device_uuid, String push_vendor, String push_token, ServiceCodeBean serviceCodeBean) {
        formatTime = TimeUtils.formatTime();
        String signText =
                formatTime +
                        sessionKey +
                        serviceCodeBean.getService_code() +
                        device_uuid +
                        push_vendor +
                        push_token;
        return AuthUtils.HMAC_MD5(signText, serviceCodeBean.getSecret());
    }

    /**
     * Only device_password is hashed; soft_key serves as the HMAC key.
     */
    private String getDevice_key(String device_password, String soft_key) {
        StringBuilder stringBuilder = new StringBuilder();
        String result = device_password;
        return AuthUtils.HMAC_MD5(result, soft_key);
    }
}
