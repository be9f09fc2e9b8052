/*
 * Builds a signed "callService" request that asks the route API to run a named service with JSON
 * arguments, and reports the outcome to the DataCallBack given at construction. check() first
 * requires a completed handshake. It then takes the service code, session key and device token
 * beans from the BaseApplication singleton and signs the request with getAuth. The request is sent
 * on an IO thread and the response is handled on the main thread, where the response's resCode
 * picks onSuccess or onError. setServiceName and setJsonArgs only take effect if they are called
 * before check().
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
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

public class CallService implements CheckData {

    /**
     * Captured in onSubscribe and disposed from onError or onComplete once the single request has
     * finished.
     */
    private Disposable disposable;
    JSONObject jsonArgs;
    private String serviceName;
    /**
     * 是否执行了next
     */
    boolean isNext=false;
    private DataCallBack dataCallBack;
    private  Context context;
    private  String  logTage="CallService";
    /**
     * Refreshed on every check(); getAuth signs it and the request passes it as the first argument
     * of callService, so both must see the same value.
     */
    String api_uuid="";
    private String authTime="";
    public CallService(Context context,DataCallBack dataCallBack) {
        serviceName="";
        this.context = context;
        this.dataCallBack=dataCallBack;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }



    public void setJsonArgs(JSONObject  _jsonArgs) { jsonArgs=_jsonArgs;    }


    /**
     * The callback is always used here without a null check, so a null DataCallBack fails on the
     * first error or response.
     */
    @Override
    public void check() {
        // A missing handshake is reported as "401", the same string a server resCode of 401
        // produces, so callers can treat both cases alike.
        if (!CheckHandshake.isbHandshake(context)){
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

         api_uuid = Uuid.getUUid(context);


        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        // A null token bean is replaced by an empty one so getDevice_uuid() can still be called;
        // the device_uuid sent then comes from that empty bean.
        if (getDeviceTokenBean==null)
        getDeviceTokenBean=new GetDeviceTokenBean();

        api_uuid = Uuid.getUUid(context);
        // This same string is signed in getAuth and sent as "time", so it must be set before
        // getAuth runs and must not change in between.
        authTime = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject   jsonObject = new JSONObject();
        try {

                jsonObject.put("time", authTime);
                jsonObject.put("service_code", serviceCodeBean.getService_code());
                jsonObject.put("client_uuid", api_uuid);
                jsonObject.put("client_key", serviceCodeBean.getKey());
                jsonObject.put("command", "callService");
                jsonObject.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
                jsonObject.put("auth", auth);
            JSONObject   jsonCallService = new JSONObject();
                jsonCallService.put("serviceName", serviceName);
                jsonCallService.put("transNo", "");
                // A null argument object becomes {}, so "args" is always present as a JSON object.
                if (jsonArgs==null)
                jsonArgs=new JSONObject();
                jsonCallService.put("args", jsonArgs);
                jsonObject.put("callService", jsonCallService);



        } catch (Exception e) {
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
        }

        LogUtil.e("发送json", jsonObject.toString());

     final  String jsonObject_str = jsonObject.toString();
        RequestBody   body = RequestBody.create(MediaType.parse("Content-Type, application/json"),
                jsonObject_str);
        RouteApi proxyApi =null;
        boolean checkRouteApi;
        try {
            proxyApi = RetrofitUtils.getInstance().getProxyApi(context);

             // If building the API or checking it throws, the message goes to onError and nothing
             // is sent; a false result returns without calling the callback here.
             checkRouteApi = ActivityUtil.checkRouteApi(proxyApi, dataCallBack);
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }
        if (!checkRouteApi) return;

        // subscribeOn(io) runs the network call off the main thread, and observeOn(mainThread)
        // delivers every Observer callback below on the UI thread.
        proxyApi.callService(api_uuid,body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Set before any parsing, so onComplete knows a response arrived even if
                    // reading or parsing it throws.
                    isNext = true;
                    // ResponseBody.string() can be read only once, so the text is also kept
                    // through setStr for anyone who later needs it; the body passed to onSuccess
                    // is already consumed.
                    BaseApplication.getInstance().setResponseBody(responseBody);
                    String str = responseBody.string();
                    BaseApplication.getInstance().setStr(str);
                    // An empty body counts as success.
                    if (TextUtils.isEmpty(str)) {

                            dataCallBack.onSuccess(responseBody);

                    } else {
                        JSONObject jsonObject = new JSONObject(str);
                        // The parsed reply is written to preferences before resCode is checked, so
                        // it is stored even when the call fails.
                        Prefs.with(context).write("cloud_data_callservice",jsonObject.toString());
                        // resCode 0 and -2 both call onSuccess, 401 becomes onError("401"), and
                        // any other code passes the whole body text to onError. A missing resCode
                        // makes getInt throw, and the catch below reports that instead.
                        if (jsonObject.getInt("resCode") == 0) {
                            LogUtil.e("ok_jsonObject_str=",jsonObject_str);
                            dataCallBack.onSuccess(responseBody);
                        } else if (jsonObject.getInt("resCode") == 401) {
                            LogUtil.e("err_jsonObject_str=",jsonObject_str);
                            dataCallBack.onError("401");
                        } else if (jsonObject.getInt("resCode") == -2) {
                            LogUtil.e("err_jsonObject_str=",jsonObject_str);
                            dataCallBack.onSuccess(responseBody);
                        } else {
                            dataCallBack.onError(str);
                        }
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
                if (dataCallBack != null) {
                    String mesg=e.getMessage();
                    dataCallBack.onError(mesg);
                }

                e.printStackTrace();
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                // The stream completed without delivering a response, so callers get "not next"
                // instead of never being called back.
                if (!isNext) {
                    dataCallBack.onError("not next");
                }

                if (disposable != null) {
                    disposable.dispose();
                }

            }
        });


    }






    /**
     * The signature is the concatenation authTime + service code + "callService" + api_uuid + key,
     * HMAC-MD5'd with the session key. For example, time "T", code "S", uuid "U" and key "K" give
     * "TScallServiceUK". Both fields must be set first, as check() does.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(authTime);
        stringBuilder.append(serviceCodeBean.getService_code());
        stringBuilder.append("callService");
        stringBuilder.append(api_uuid);
        stringBuilder.append(serviceCodeBean.getKey());
        String str = stringBuilder.toString();
        LogUtil.e("getAuth=", str);
        return
                AuthUtils.HMAC_MD5(str, sessionKeyBean.getSession_key());
    }

    /**
     * A trailing comma closer than 10 characters to the end is cut off and replaced with "}". For
     * example, {"a":1,"b":2} has length 13 with its last comma at 6, and 13-6=7 gives {"a":1}. The
     * text is always parsed as GetStatusBean whatever T is, and an IOException returns null.
     */
    public <T> T responseBodyToBean(ResponseBody responseBody) {
        String responsestr = null;
        try {
            responsestr = responseBody.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int i = responsestr.lastIndexOf(",");
        // 末尾逗号后内容较短时截掉，补上结束括号
        if (i >= 0 && responsestr.length() - i < 10) {
            String laststr = responsestr.substring(0, responsestr.lastIndexOf(",")) + "}";
            responsestr = laststr;
        }
        T t = (T) new Gson().fromJson(responsestr, GetStatusBean.class);
        return t;
    }

}
