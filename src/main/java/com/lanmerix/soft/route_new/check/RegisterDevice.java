/*
 * Registers a device with the server under the current user. regist2 checks the handshake and
 * derives a device key from the password with HMAC-MD5. It then signs the request with getAuth and
 * posts a JSON body that also carries push settings, the stored push client id, the user key and
 * the login token. getAuth sets authTime as a side effect, and the body reuses that value, so
 * getAuth must run before the body is built. When a callback is present, the reply is tagged with
 * the client id and stored on BaseApplication before the callback runs.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.RegisterDeviceBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterDevice {
    String device_password = "";
    String device_uuid = "";
    String device_name = "";
    String api_key = "";
    private Disposable disposable;
    DataCallBack dataCallBack;
    /**
     * Held weakly, so get() returns null once the context is gone; each use below calls get()
     * separately.
     */
    private WeakReference<Context> mContext;
    /**
     * Read from Prefs in regist2 and kept in a field so onNext can copy it onto the reply.
     */
    String clientid="";
    /**
     * Written by getAuth and sent as the body's time, so the signed and sent timestamps match.
     */
    private String authTime = "";

    public RegisterDevice(Context context,String device_name, String device_password, String device_uuid) {
        this.mContext = new WeakReference<>(context);

        this.device_name = device_name;
        this.device_password = device_password;
        this.device_uuid = device_uuid;

    }



    /**
     * 生成auth
     * @param api_key
     * @param device_uuid
     * @param device_name
     * @param device_key
     * @param push_enabled
     * @param serviceCodeBean
     * @return
     */
    private String getAuth(String api_key, String device_uuid, String device_name, String device_key, String push_enabled,ServiceCodeBean serviceCodeBean) {
        String auth;
        authTime = TimeUtils.formatTime();
        // The parts are joined with no separators in the order time, api_key, service_code,
        // device_uuid, device_name, device_key, push_enabled; push_lang, push_token and the other
        // push settings are not signed.
        String key = authTime +//time
                api_key +//api_key
                serviceCodeBean.getService_code() +//service_code
                device_uuid +//device_uuid
                device_name +//device_name
                device_key +//device_key
                push_enabled //push_enabled
                ;

        auth = AuthUtils.HMAC_MD5(key, serviceCodeBean.getSecret());

        return auth;
    }
    /**
     * Passes the password and service_tag to AuthUtils.HMAC_MD5 in the same positions getAuth uses
     * for its joined string and the service secret; the result is both sent as device_key and
     * signed by getAuth.
     */
    private String getDevice_key(String device_key,String service_tag) {

        StringBuilder keyBuilder = new StringBuilder();
        //HMAC_MD5（路由器初始密码，service_tag）
        String authDK = AuthUtils.HMAC_MD5(device_key, service_tag);


        return authDK;
    }
    /**
     * Only the locale country CN yields 1; any other value, including an empty country, yields 0.
     * For example a zh_TW locale has country TW and so gives 0.
     */
    private String getPush_lang(Context context) {
        String country = context.getResources().getConfiguration().locale.getCountry();
        //推送信息是中文还是英文 ，0,是英文，1,是中文
        String push_lang;
        if (country.equals("CN")){
            push_lang = "1";
        }else {
            push_lang = "0";
        }
        return push_lang;

    }



        /**
         * Without a handshake it shows a 401 message through ActivityUtil and returns before the
         * callback is stored, so dataCallBack receives no call in that case.
         */
        public void regist2(DataCallBack dataCallBack) {


        if (!CheckHandshake.isbHandshake(mContext.get())) {

            ActivityUtil.showMsg(mContext.get(), "401", true, 0);

            return;
        }

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();

        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        this.dataCallBack=dataCallBack;
        api_key = sessionKeyBean.getKey();
        // The service_tag passed here must be the same literal that the other steps send and sign.
        String device_key = getDevice_key(device_password, "SERVICE_TAG_PLACEHOLDER");
        String push_lang = getPush_lang(mContext.get());  //推送信息是中文还是英文 ，0,是英文，1,是中文
        // Signed as 0 here, and the body sets push_enabled to the literal 0 as well, so both
        // agree.
        String push_enabled = "0";

        String auth = getAuth(api_key, device_uuid, device_name, device_key, push_enabled,serviceCodeBean);

        JSONObject json = new JSONObject();
        try {
            UserInfoForApp userInfo = new UserInfoForApp(mContext.get());
            // An empty string is used as the push token when no client id has been stored.
            clientid = Prefs.with(mContext.get()).getString("clientid", "");
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("api_key", api_key);
            json.put("device_name", device_name);
            json.put("device_uuid", device_uuid);
            json.put("device_key", device_key);
            json.put("time", authTime);
            json.put("push_lang", push_lang);
            json.put("push_test", "0");
            json.put("push_vendor", "getui");//推送服务商
            json.put("push_token", clientid);
            json.put("push_enabled", "0");
            json.put("push_interval", "0");
            json.put("push_threshold", "0");
            json.put("user_key", userInfo.getUserKey());
            json.put("login_token", userInfo.getLoginToken());
            json.put("auth", auth);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the request carries the login token and device key, so only the device is logged
        LogUtil.e("register", "device_uuid=" + device_uuid);
        // The header argument comes from getUUid2, as in LoginToken and SendVerificationCode;
        // ServiceCode and SessionKey use other values.
        String uUid2 = Uuid.getUUid2(mContext.get());

        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RouteApi gankApi = RetrofitUtils.getInstance().getApi(mContext.get());
        gankApi.registerDevice(uUid2, body).subscribeOn(Schedulers.io())//这里指定的是事件产生的线程。
                .observeOn(AndroidSchedulers.mainThread())//这里指定的是事件消费的线程
                .subscribe(new Observer<RegisterDeviceBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;

                    }

                    @Override
                    public void onNext(RegisterDeviceBean registerDeviceBean) {

                        LogUtil.e("registerBean", registerDeviceBean.toString());

                        // Tagging and storing only happen when a callback is present; with a null
                        // callback the reply is logged and not stored.
                        if (dataCallBack != null) {
                            registerDeviceBean.setClientid(clientid);
                            BaseApplication.getInstance().setRegisterDeviceBean(registerDeviceBean);
                            dataCallBack.onSuccess(registerDeviceBean);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                        if (disposable != null && disposable.isDisposed()) {
                            disposable.dispose();
                            disposable=null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && disposable.isDisposed()) {
                            disposable.dispose();
                            disposable=null;
                        }
                    }
                });
    }
}
