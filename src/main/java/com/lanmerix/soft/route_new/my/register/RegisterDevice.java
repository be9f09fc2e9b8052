/*
 * Registers a device, given its name, uuid and password, with the server for push notifications.
 * regist2 checks the handshake and derives a device_key by HMAC-MD5 of the password under a fixed
 * seed. It then signs the request in getAuth and posts a JSON body holding push settings, the
 * stored push client id, and the user key and login token from UserInfoForApp. Results come back
 * to the callback on the main thread, with the client id copied into the returned bean. Unlike the
 * account registrations, this class does not extend Regist and shows nothing on a network error.
 */
package com.lanmerix.soft.route_new.my.register;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice {

    String device_password = "";
    String device_uuid = "";
    String device_name = "";
    String api_key = "";
    DataCallBack dataCallBack;
    private Context activity;
    /**
     * Push client id, read from Prefs during regist2 before the request is sent; the observer
     * later copies it into the response bean.
     */
    String clientid = "";
    /**
     * Subscription handle, set in onSubscribe and cleared in onComplete.
     */
    private Disposable disposable;
    private String mTime;

    public RegisterDevice(Context activity, String device_name, String device_password, String device_uuid){
        this.activity = activity;
        this.device_name = device_name;
        this.device_password = device_password;
        this.device_uuid = device_uuid;
    }



    /**
     * Sets mTime, then joins time, api_key, service code, device uuid, device name, device_key and
     * push_datetime with no separators, keyed by the service secret. With push_datetime "0", the
     * token ends in the device_key followed by "0".
     */
    private String getAuth(String api_key, String device_uuid, String device_name, String device_key, String push_datetime, ServiceCodeBean serviceCodeBean) {
        mTime = TimeUtils.formatTime();
        String token = mTime+api_key+serviceCodeBean.getService_code()+device_uuid+device_name+device_key+push_datetime;
        String auth = AuthUtils.HMAC_MD5(token, serviceCodeBean.getSecret());
        return auth;

    }
    /**
     * Keys HMAC-MD5 with seed_key over the password, so the body carries a digest instead of the
     * raw password; the same password and seed always give the same key.
     */
    private String getDevice_key(String device_password, String seed_key) {
        return AuthUtils.HMAC_MD5(device_password, seed_key);

    }
    /**
     * If the handshake fails it shows "401" and returns before the callback is stored, so neither
     * callback method runs.
     */
    public void regist2(DataCallBack dataCallBack) {
        boolean ishandshake = CheckHandshake.isbHandshake(activity);
        if (!ishandshake) {
            ActivityUtil.showMsg(activity,"401",true,0);
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // Stored on the instance because the observer reads this field, not the parameter, and
        // skips delivery while it is null.
        this.dataCallBack = dataCallBack;
        api_key = sessionKeyBean.getKey();
        String device_key = getDevice_key(device_password, "DEVICE_SEED_KEY_PLACEHOLDER");
        // Fixed at "0". It is part of the signed token but is not put in the body as a field of
        // its own.
        String push_datetime = "0";
        String push_lang = getPush_lang(activity);
        String auth = getAuth(api_key, device_uuid, device_name, device_key, push_datetime, serviceCodeBean);
        JSONObject object=new JSONObject();
        try {
            // UserInfoForApp supplies user_key and login_token, which tie this device to the
            // signed-in user.
            UserInfoForApp userInfoForApp = new UserInfoForApp(activity);
            // Empty string when nothing has been stored under "clientid".
            clientid = Prefs.with(activity).getString("clientid","");
            object.put("service_code", serviceCodeBean.getService_code());
            object.put("api_key", api_key);
            object.put("device_name",device_name);
            object.put("device_uuid", device_uuid);
            object.put("device_key", device_key);
            object.put("time", mTime);
            object.put("push_lang", push_lang);
            // Push test mode, enabled flag, interval and threshold are all sent as "0"; only the
            // language, vendor and token vary between calls.
            object.put("push_test", "0");
            object.put("push_vendor", "getui");
            object.put("push_token", clientid);
            object.put("push_enabled", "0");
            object.put("push_interval", "0");
            object.put("push_threshold", "0");
            object.put("user_key", userInfoForApp.getUserKey());
            object.put("login_token", userInfoForApp.getLoginToken());
            object.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String uuid = Uuid.getUUid(activity);
        RequestBody requstBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), object.toString());
        RetrofitUtils.getInstance().getApi(activity)
                .registerDevice(uuid,requstBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//订阅
                .subscribe(new Observer<RegisterDeviceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(RegisterDeviceBean imlBean) {
                        LogUtil.e("registerBean",imlBean.toString());
                        if (RegisterDevice.this.dataCallBack != null) {
                            // The bean gets the client id that was sent, so the caller sees which
                            // push token was registered.
                            imlBean.setClientid(clientid);
                            RegisterDevice.this.dataCallBack.onSuccess(imlBean);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();

                        if (RegisterDevice.this.dataCallBack != null) {
                            RegisterDevice.this.dataCallBack.onError(throwable.getMessage());
                        }

                    }

                    @Override
                    public void onComplete() {
                        //使用isDisposed()这个方法来判断是否处于订阅状态
                        if (disposable != null && disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });

    }

    /**
     * Maps the device locale's country to a push language code: "CN" gives "1", and any other
     * country, including an empty one, gives "0". For example, zh_CN yields "1" and zh_TW yields
     * "0".
     */
    private String getPush_lang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN")) {
            return "1";
        }
        return "0";
    }


}
