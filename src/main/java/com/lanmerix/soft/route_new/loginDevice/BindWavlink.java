/*
 * Logs in to a newly found router on the local network to obtain its LoginWavlinkBean. login reads
 * the device key from DeviceManager, hashes the password with it, and posts to the gateway over
 * HTTPS through RetrofitUtils. The request runs on an IO thread and its callbacks run on the main
 * thread. A non-zero result is parsed into the bean, stored in DeviceManager and reported as
 * success; a zero result, a parse error or a network error goes to loginFail. loginOut does
 * nothing.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWavlink implements Login {
    private Context context;

    private UserInfoForApp userInfo;
    private Disposable disposable;
    public final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";

    /**
     * The SSID and password typed on the bind screen, fixed at construction.
     */
    private String wifiId;
    private String mPwd;
    Login.LoginState loginState;

    public BindWavlink(Activity activity, String wifiId, String mPwd) {
        this.context = activity;
        this.wifiId = wifiId;
        this.mPwd = mPwd;
        userInfo = new UserInfoForApp(activity);
    }

    @Override
    public void login(final LoginState listener) {
        this.loginState = listener;
        String KEY_loginKey = "LoginKey";
        String key = DeviceManager.getInstance(context).getNewDevice().getKey();
        // Without the device key no hash can be formed, so login fails at once with
        // "LoginKey=null" and no request is sent.
        if (key == null) {
            LogUtil.e(KEY_loginKey + "=null", "null");
            listener.loginFail(KEY_loginKey + "=null");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("api", "Login3");
            json.put("UserName", getMD5(wifiId, key));
            json.put("Password", getMD5(mPwd, key));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String gateway = new RouteUtil(context).GetMyGateWay();
        gateway = (gateway == null || gateway.length() == 0) ? "ap.setup" : gateway;

        gateway = "https://" + gateway + "/";
        Prefs.with(context).getString("param_appLang", "cn");
        // Sends the password hash under the name "Login"; the work runs on Schedulers.io and the
        // observer is called on the Android main thread.
        RetrofitUtils.getInstance().getApi(context, gateway)
                .login_bind("Login", getMD5(mPwd, key))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onError and onComplete can dispose the subscription.
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String responseStr = null;
                            responseStr = responseBody.string();
                            JSONObject json = new JSONObject(responseStr);
                            // A missing result field throws JSONException and, like a non-JSON
                            // body, ends in loginFail through the catch below.
                            int result = json.getInt("result");
                            // A result of 0 means failure; any other value counts as success, and
                            // the whole body is mapped onto LoginWavlinkBean, which the bind
                            // screen later reads back from DeviceManager.
                            if (result == 0) {
                                listener.loginFail("LoginByUser=" + responseStr);
                            } else {
                                LoginWavlinkBean bean = new Gson().fromJson(responseStr, LoginWavlinkBean.class);
                                DeviceManager.getInstance(context).setLoginWavlinkBean(bean);
                                listener.loginSuccess(0L);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.loginFail("LoginByUser=" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("返回错误信息", String.valueOf(e.getMessage()));
                        String res = e.getMessage();
                        e.printStackTrace();
                        // loginFail receives the throwable's own message, which can be null.
                        listener.loginFail(res);
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.e(context.getPackageName(), "onComplete");
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });
    }

    @Override
    public void loginOut() {

    }


    /**
     * Returns the lowercase hex MD5 of data followed by key; for example, data "abc" and key "k"
     * hash the string "abck" into 32 lowercase hex characters.
     */
    private String getMD5(String data, String key) {
        AuthUtils.HMAC_MD5("" + data, key);
        String result = stringMD5(data + key).toLowerCase();
        return result;

    }

    /**
     * Hashes the string's bytes in the platform default charset and returns 32 uppercase hex
     * characters, or null when no MD5 provider exists.
     */
    String stringMD5(String input) {
        try {
            // 拿到一个MD5转换器
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // 输入的字符串转换成字节数组
            byte[] inputByteArray = input.getBytes();
            // inputByteArray是输入字符串转换得到的字节数组
            messageDigest.update(inputByteArray);
            // 转换并返回结果，也是字节数组，包含16个元素
            byte[] resultByteArray = messageDigest.digest();
            // 字符数组转换成字符串返回
            return byteArrayToHex(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * Turns each byte into two uppercase hex digits, high nibble first; an empty array gives an
     * empty string.
     */
    public static String byteArrayToHex(byte[] byteArray) {
        // 首先初始化一个字符数组，用来存放每个16进制字符
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        // new一个字符数组，这个就是用来组成结果字符串的（解释一下：一个byte是八位二进制，也就是2位十六进制字符（2的8次方等于16的2次方））
        char[] resultCharArray = new char[byteArray.length * 2];
        // 遍历字节数组，通过位运算转换成字符放到字符数组中去
        int index = 0;
        for (byte b : byteArray) {
            // b is sign-extended to int, so the mask after the shift is needed. Byte 0xAB is -85,
            // -85 >>> 4 is 0x0FFFFFFA and & 0xf leaves 0xA; then b & 0xf gives 0xB, producing
            // "AB".
            resultCharArray[index++] = hexDigits[b >>> 4 & 0xf];
            resultCharArray[index++] = hexDigits[b & 0xf];
        }
        // 字符数组组合成字符串返回
        return new String(resultCharArray);
    }
}
