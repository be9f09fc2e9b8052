/*
 * Registers a router with the user's account on the server. check builds a JSON body with service,
 * device, push and provisioning fields and signs it with an HMAC over the time, session key and
 * device fields. It posts the body through RetrofitUtils on an IO thread and delivers the result
 * on the main thread. A successful response is stamped with the push client id, stored in
 * BaseApplication and handed to the DataCallBack, while failures reach the same callback as an
 * error string. check relies on BaseApplication already holding the service code and session key
 * beans.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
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

public class BindDevice implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    /**
     * Set by getAuth and then written to the "time" field, so the time that is sent is the one
     * that was signed.
     */
    private String formatTime;
    /**
     * Holds the login token, which is reused as push_token in the request and copied onto the
     * response bean.
     */
    private String clientid = "";
    LoginWavlinkBean loginWavlinkBean;
    private String device_uuid;
    private String device_name;
    private Disposable disposable;


    public BindDevice(Context context,LoginWavlinkBean loginWavlinkBean, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.loginWavlinkBean=loginWavlinkBean;
    }

    /**
     * 检查
     */
    @Override
    public void check() {
        // Without a completed handshake the caller gets "401" and nothing is sent; dataCallBack is
        // called here without a null check, so it must be non-null.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        // device_key is an HMAC_MD5 of the device password under a fixed key; the password itself
        // is not put into the body.
        String device_key = getDevice_key(loginWavlinkBean.getDevice_password(),"YOUR_DEVICE_KEY_SECRET");
        String push_lang = getPush_lang(context);

        JSONObject jsonObject = new JSONObject();

        try {
            DeviceManager deviceManager = DeviceManager.getInstance(context);
            deviceManager.getNewDevice();
            UserInfoForApp userInfoForApp = new UserInfoForApp(context);
            // device_uuid is "WLINKGW_" plus the uuid from the login bean, the same prefix
            // FragmentSubDeviceList puts on gateway ids.
            device_uuid = "WLINKGW_" + loginWavlinkBean.getUuid();
            device_name = loginWavlinkBean.getDevice_name();
            // getAuth must run before "time" is put below, because getAuth is what assigns
            // formatTime. Its arguments are the session key, device_uuid, device_name, device_key
            // and the push_test value "0" that is also sent.
            String auth = getAuth(sessionKeyBean.getKey(),device_uuid,device_name,device_key,"0",serviceCodeBean);
            clientid = userInfoForApp.getLoginToken();

            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", serviceCodeBean.getKey());
            jsonObject.put("device_name", device_name);
            jsonObject.put("device_uuid", device_uuid);//路由器UUID标识设备
            jsonObject.put("device_key", device_key);
            jsonObject.put("time", formatTime);
            jsonObject.put("push_lang", push_lang);
            jsonObject.put("push_test", "0");
            jsonObject.put("push_vendor", "getui");
            jsonObject.put("push_token", clientid);
            jsonObject.put("push_enabled", "0");
            jsonObject.put("push_interval", "0");
            jsonObject.put("push_threshold", "0");
            jsonObject.put("user_key", userInfoForApp.getUserKey());
            jsonObject.put("login_token", userInfoForApp.getLoginToken());
            jsonObject.put("provision_key", loginWavlinkBean.getProvision_key());
            jsonObject.put("provision_seed", loginWavlinkBean.getProvision_seed());
            jsonObject.put("mac", loginWavlinkBean.getDevice_mac());
            jsonObject.put("auth", auth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.e("register",device_uuid);
        String app_uuid = Uuid.getUUid(context);
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), jsonObject.toString());
        RetrofitUtils.getInstance().getApi(context)
                .bindDevice(app_uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterDeviceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        BindDevice.this.disposable = d;
                    }

                    @Override
                    public void onNext(RegisterDeviceBean registerDeviceBean) {
                        LogUtil.e("registerBean",registerDeviceBean.toString());
                        // clientid is set on the bean before it is stored, so the copy in
                        // BaseApplication carries the push token used at registration.
                        if (dataCallBack != null) {
                            registerDeviceBean.setClientid(clientid);
                            BaseApplication.getInstance().setRegisterDeviceBean(registerDeviceBean);

                            dataCallBack.onSuccess(registerDeviceBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        String message = e.getMessage();
                        e.printStackTrace();
                        if (dataCallBack != null) {
                            // Messages containing "401" are passed on unchanged so callers can
                            // recognise an authorization failure; any other failure becomes the
                            // localized bind-failure string.
                            if (message != null && message.contains("401")) {
                                dataCallBack.onError(message);
                            } else {
                                String registerDevice = context.getString(R.string.prompt_bind_fail);
                                dataCallBack.onError(registerDevice);
                            }
                        }
                        // After an error or completion the subscription is disposed and the field
                        // cleared, so the finished request is not kept.
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                            disposable = null;
                        }
                    }
                });
    }
    /**
     * The parameter named deviceKey receives device_uuid from check. For time T, session key S,
     * service code C, uuid U, name N and device key K, the signed text is T S C U N K 0 joined
     * without separators.
     */
    private String getAuth(String session_key,String deviceKey,String deviceName,String device_key,String pushTest,ServiceCodeBean serviceCodeBean) {
        /*签名内容：time+session_key+service_code+device_uuid+device_name+device_key+push_test，
        用 service_code 的 secret 做 HMAC_MD5，time 同时写入 formatTime*/
        formatTime = TimeUtils.formatTime();
        StringBuilder sb = new StringBuilder(formatTime);
        sb.append(session_key);
        sb.append(serviceCodeBean.getService_code());
        sb.append(deviceKey);
        sb.append(deviceName);
        sb.append(device_key);
        sb.append(pushTest);
        return AuthUtils.HMAC_MD5(sb.toString(), serviceCodeBean.getSecret());
    }

    private String getDevice_key(String deviceId,String appKey) {
        //device_key加密使用的是appKey
        StringBuilder sb = new StringBuilder();
        return AuthUtils.HMAC_MD5(deviceId, appKey);
    }

    /**
     * Decides by the locale's country, not its language: zh_CN and en_CN both give "1", while
     * zh_TW gives "0".
     */
    private String getPush_lang(Context context) {
        /*然后push_lang参数用：push_lang，语言判断依据配置文件是1:简体，0非简体*/
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        if (country.equals("CN")) {
            return "1";
        }


        return "0";

    }
}
