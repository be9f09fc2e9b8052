/*
 * Sends a signed getAttr command for the current device to the route proxy API and reports the
 * outcome through a DataCallBack. check() first requires a completed handshake. It then builds a
 * JSON envelope from the service code, session key and device token held by BaseApplication, signs
 * it with HMAC-MD5 and posts it. The request runs on an IO thread, and its result comes back on
 * the Android main thread. There, resCode 0 maps to onSuccess and every other outcome to onError.
 * Before calling check(), callers may set either an attribute name or a full getAttr JSON object.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.bean.GetStatusBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Response;

public class GetAttr implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    /**
     * Set in onSubscribe and disposed once the stream errors or completes.
     */
    private Disposable disposable;
    /**
     * Becomes true when a response body arrives, so onComplete can tell an empty stream from a
     * normal one. check() does not clear it, so a reused instance keeps the value from an earlier
     * call.
     */
    boolean isNext = false;
    /**
     * Sent only when no jsonGetAttr object has been supplied.
     */
    private String attrName = "";
    String app_uuid = "";
    private String time = "";
    /**
     * Optional caller-built getAttr payload. When it is set, it is sent as is and attrName is not
     * used.
     */
    JSONObject jsonGetAttr;

    public GetAttr(Context context1, DataCallBack dataCallBack1) {
        context = context1;
        dataCallBack = dataCallBack1;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setJsonGetAttr(JSONObject jsonGetAttr) {
        this.jsonGetAttr = jsonGetAttr;
    }

    @Override
    public void check() {
        // Stops before any network work when the handshake is not done, using the same "401" code
        // that a session-failure response produces further down.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        // A missing device token falls back to a default-constructed bean, so the envelope can
        // still be built, with whatever device_uuid that bean returns.
        if (getDeviceTokenBean == null ){
            getDeviceTokenBean = new GetDeviceTokenBean();
        }
        // getAuth reads the app_uuid and time fields, so they must be assigned before the signature is
        // computed.
        app_uuid = Uuid.getUUid(context);
        time = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);

        JSONObject jsonSendObj = new JSONObject();
        try {
            jsonSendObj.put("time", time);
            jsonSendObj.put("service_code", serviceCodeBean.getService_code());
            jsonSendObj.put("client_uuid", app_uuid);
            jsonSendObj.put("client_key", serviceCodeBean.getKey());
            jsonSendObj.put("command", "getAttr");
            jsonSendObj.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
            jsonSendObj.put("auth", auth);

            // The object built here is stored in the field. A later check() on the same instance
            // reuses it and ignores any new attrName.
            if (jsonGetAttr == null){
                jsonGetAttr = new JSONObject();
                jsonGetAttr.put("attrName", attrName);
            }
            jsonSendObj.put("getAttr", jsonGetAttr);


        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }

        }
        LogUtil.e("发送json", jsonSendObj.toString());
        String strJson = jsonSendObj.toString();
        RequestBody requestBodyJson = RequestBody.create(MediaType.parse("Content-Type, application/json"), strJson);
        RouteApi proxyApi = null;
        try {
            proxyApi = RetrofitUtils.getInstance().getProxyApi(context);
            // When checkRouteApi returns false, the method returns without subscribing. An
            // exception while obtaining the proxy is reported through onError.
            if (!ActivityUtil.checkRouteApi(proxyApi, dataCallBack)) {
                return;
            }
        } catch (Exception e) {
            dataCallBack.onError( e.getMessage());
            return;
        }

        proxyApi.getAttr(app_uuid, requestBodyJson)
                //执行在io线程
                .subscribeOn(Schedulers.io())
                //在主线程执行
                .observeOn(AndroidSchedulers.mainThread())
                //监听
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }
                    @Override
                    public void onNext(ResponseBody responseBodyGetDeviceToken) {
                        try {
                            isNext = true;
                            // The body is read once into text. BaseApplication keeps both that
                            // text and the body object for other code to read.
                            String result = responseBodyGetDeviceToken.string();
                            JSONObject jsonObject = new JSONObject(result);
                            BaseApplication.getInstance().setStr(result);
                            BaseApplication.getInstance().setResponseBody(responseBodyGetDeviceToken);
                            // resCode 0 passes the parsed JSONObject to onSuccess. 401 is
                            // forwarded as the bare string "401", so callers can tell a session
                            // failure apart. Any other code sends the whole response text, so
                            // {"resCode":5} reaches onError as exactly that string.
                            if (jsonObject.getInt("resCode") == 0) {
                                if (dataCallBack!= null){
                                    dataCallBack.onSuccess(jsonObject);
                                }
                            }else if (jsonObject.getInt("resCode") == 401){
                                dataCallBack.onError(String.valueOf("401"));
                            } else {

                                dataCallBack.onError(result);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (dataCallBack != null) {
                                dataCallBack.onError(e.getMessage());
                            }
                        }

                    }
                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack!= null){
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                    @Override
                    public void onComplete() {

                        // A stream that completes without emitting a body is reported as "not
                        // next".
                        if (!isNext){
                            dataCallBack.onError("not next");
                        }
                        if (disposable != null) {
                            disposable.dispose();
                        }
                    }
                });

    }

    /**
     * HMAC-MD5 over time + service_code + "getAttr" + app_uuid + key, keyed by the session key.
     * With time "T", code "S", uuid "U" and key "K", the signed text is "TSgetAttrUK". Both beans
     * are dereferenced, so neither may be null.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean bean) {
        String sign = AuthUtils.HMAC_MD5(time + serviceCodeBean.getService_code() + "getAttr" + app_uuid + serviceCodeBean.getKey(), bean.getSession_key());
        return sign;
    }
    /**
     * Reads the body as text. If the last comma is fewer than 10 characters from the end, the text
     * is cut at that comma and closed with "}". For example, a 40-character text whose last comma
     * is at index 35 becomes its first 35 characters plus "}". The text is then parsed with Gson
     * as GetStatusBean and cast to T. An IOException while reading returns null.
     */
    public  <T> T responseBodyToBean(ResponseBody responseBody) {
        try {
            String str = responseBody.string();
            int index = str.lastIndexOf(",");
            int index1 = str.lastIndexOf(",");
            if (index1 >= 0 && str.length() - index1 < 10) {//不是完整结构
                String strNew = str.substring(0, str.lastIndexOf(","));
                strNew += "}";
                str = strNew;
            }
            Gson gson = new Gson();
            Response<T> response = new Gson().fromJson(str, new TypeToken<Response<T>>() {
            }.getType());

            T entry = (T) gson.fromJson(str, GetStatusBean.class);
            return entry;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
