/*
 * Logs the app into a mesh device over HTTP and reports the outcome through a
 * LoginConditionListener. login either reloads the device record through LoadDeviceMesgo first or
 * goes straight to loginMeshgo. loginMeshgo builds the device URL, hashes the password to hex MD5,
 * picks a language code and runs the request on an IO thread. Results come back on the main
 * thread. loginResult decides success from the response text. The listener and the subscription's
 * Disposable are fields because the asynchronous callbacks reach them after login has returned.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import okhttp3.ResponseBody;

public class LoginMeshgo {
    private Context context;
    /**
     * Set by each login call and read later by the device-load and HTTP callbacks; it may be null,
     * so every use is null-checked.
     */
    private LoginConditionListener mLoginConditionListener;
    /**
     * Held so onError and onComplete can dispose the subscription they belong to.
     */
    protected Disposable disposable;

    public LoginMeshgo(Context context) {
        this.context = context;
    }

    /**
     * The listener is stored before branching because both paths report success or failure through
     * it later.
     */
    public void login(LoginConditionListener mLoginConditionListener, String pwd) {
        this.mLoginConditionListener = mLoginConditionListener;
        if (DeviceManager.getInstance(context).isNeedReloadData())
            requestWifiInfo(pwd);
        else
            loginMeshgo(pwd);
    }

    /**
     * On success with a non-null device, stores the device and the success flag in DeviceManager
     * before logging in, because loginMeshgo reads the device back from there. Any other outcome
     * reports fail.
     */
    private void requestWifiInfo(String pwd) {
        LoadDeviceMesgo mLoadWifiInfo = new LoadDeviceMesgo(context);
        mLoadWifiInfo.StartCheck(new CallCheckBack() {
            public void ShowStatus(boolean bSuccessful, WifiDeviceMeshgo wdm) {
                if (bSuccessful && wdm != null) {
                    DeviceManager.getInstance(context).setNewDeviceMeshgo(wdm);
                    DeviceManager.getInstance(context).setbSuccessful_Meshgo(bSuccessful);
                    loginMeshgo(pwd);
                } else {
                    if (mLoginConditionListener != null)
                        mLoginConditionListener.fail();
                }
            }

            @Override
            public void ShowStatus(boolean bSuccessful, WifiDevice withInfo) {

            }
        });
    }

    /**
     * The "tw" check must come first, because a Traditional Chinese locale such as "zh_TW" also
     * contains "zh". So "zh_TW" gives "tw", "zh_CN" gives "cn", and "en_US" is returned unchanged.
     * Matching ignores case.
     */
    private String getLang(String lang) {
        if (lang.toLowerCase().contains("tw"))
            return "tw";
        if (lang.toLowerCase().contains("zh"))
            return "cn";
        return lang;
    }

    /**
     * Sends the MD5 of the password to the mesh device's login endpoint.
     */
    private void loginMeshgo(String pwd) {
        RouteUtil routeUtil = new RouteUtil(context);
        String ip = routeUtil.GetMylocalIP();
        WifiDeviceMeshgo wdm = DeviceManager.getInstance(context).getNewDeviceMeshgo();
        // The raw password is replaced by its MD5 hex string; a null or empty password becomes "".
        pwd = md5(pwd);
        Locale locale = context.getResources().getConfiguration().locale;
        String curLang = getLang(locale.toString());
        LogUtil.e("当前语言", curLang);
        String baseUrl = DeviceManager.getInstance(context).getNewDeviceMeshgo().getHttpUrl() + "://"
                + wdm.wifi_ip + "/";
        RouteApi api = RetrofitUtils.getInstance().getApi(context, baseUrl);
        // Without an API instance the login fails at once and no request is made.
        if (api == null) {
            if (mLoginConditionListener != null)
                mLoginConditionListener.fail();
            return;
        }
        Observable<ResponseBody> ob;
        // Only devices flagged as new receive the UI language; all others are sent "en".
        if (DeviceManager.getInstance(context).isNewDevice())
            ob = api.loginMeshgo("app", pwd, ip, curLang);
        else
            ob = api.loginMeshgo("app", pwd, ip, "en");
        // The request runs on an IO thread and the callbacks run on the main thread, so listeners
        // may update the UI.
        ob.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                // The listener hears disposable() as soon as the request is subscribed, before any
                // result arrives.
                if (mLoginConditionListener != null)
                    mLoginConditionListener.disposable();
            }

            @Override
            public void onNext(ResponseBody value) {
                loginResult(value);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                if (mLoginConditionListener != null)
                    mLoginConditionListener.fail();
                // fail is reported first, then the subscription is disposed if it is still live.
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();
            }

            @Override
            public void onComplete() {
                // Completion only disposes; success or fail was already reported from onNext.
                if (disposable != null && !disposable.isDisposed())
                    disposable.dispose();
            }
        });
    }

    /**
     * Reads the body once as text. An IOException leaves result null, which counts as failure.
     * Success needs a "1" right after a newline: "ok\n1" succeeds, while "1" or "ok\n0" fails.
     */
    private void loginResult(ResponseBody value) {
        String result = null;
        try {
            result = value.string().toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.e("登录返回字段", result);
        if (result != null && result.length() > 0 && result.contains("\n1")) {
            LogUtil.e("登陆成功", "--->");
            if (mLoginConditionListener != null)
                mLoginConditionListener.success();
        } else {
            LogUtil.e("登陆失败", "--->");
            if (mLoginConditionListener != null)
                mLoginConditionListener.fail();
        }
    }

    /**
     * success and fail are the outcomes; disposable signals that the request subscription has
     * started.
     */
    public interface LoginConditionListener {
        void success();

        void fail();

        void disposable();
    }

    /**
     * Null or empty input returns "". Each byte is masked with 0xff so negative bytes print as two
     * hex digits rather than a sign-extended value: -1 becomes "ff". A single-digit value is
     * zero-padded, so 10 becomes "0a" and the result has 32 lowercase hex characters. If MD5 is
     * unavailable, sb stays null and "" is returned.
     */
    private String md5(String info) {
        if (info == null || info.length() <= 0)
            return "";
        MessageDigest message = null;
        StringBuffer sb = null;
        try {
            message = MessageDigest.getInstance("MD5");
            byte[] bys = message.digest(info.getBytes());
            sb = new StringBuffer();
            for (byte b : bys) {
                String s = Integer.toHexString(b & 0xff);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sb == null ? "" : sb.toString();
    }

}
