/*
 * Sends a signed setAttr command that writes one named attribute on the current device through the
 * route proxy API and reports the result through a DataCallBack. check() requires a completed
 * handshake and reads the service code, session key and device token from BaseApplication. It
 * takes a fresh client uuid and timestamp and signs them with HMAC-MD5. The body nests attrName,
 * an empty transNo and a request object whose "when" is set to the same timestamp. The call runs
 * on an IO thread and its outcome arrives on the main thread. There, resCode 0 passes the
 * ResponseBody itself, not parsed JSON, to onSuccess.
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

public class SetAttr implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    private String logTage = "setAttr";
    private Disposable disposable;
    /**
     * Set when a body arrives so onComplete can detect an empty stream. check() does not reset it.
     */
    boolean isNext = false;
    String app_uuid = "";
    private String attrName = "";
    /**
     * Caller-supplied request object. check() writes "when" into this same object, so the caller's
     * instance keeps that field. When it is null, an object holding "value":"" is created and
     * stored here.
     */
    private JSONObject jsonRequest;
    /**
     * One timestamp shared by the envelope's time, the signature and request.when.
     */
    String formatTime;
    public SetAttr(Context context1, DataCallBack dataCallBack1) {
        context = context1;
        dataCallBack = dataCallBack1;


    }


    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public void setJsonRequest(JSONObject jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");

            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        GetDeviceTokenBean getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
        if (getDeviceTokenBean == null){
           getDeviceTokenBean = new GetDeviceTokenBean();
        }

        // getAuth reads both app_uuid and formatTime, so they are assigned before it runs.
        app_uuid = Uuid.getUUid(context);
        formatTime = TimeUtils.formatTime();

        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonSendObj = new JSONObject();
        try {
            jsonSendObj.put("time", formatTime);
            jsonSendObj.put("service_code", serviceCodeBean.getService_code());
            jsonSendObj.put("client_uuid", app_uuid);
            jsonSendObj.put("client_key", serviceCodeBean.getKey());
            jsonSendObj.put("command", "setAttr");
            jsonSendObj.put("device_uuid", getDeviceTokenBean.getDevice_uuid());
            jsonSendObj.put("auth", auth);
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("attrName", attrName);
            jsonParam.put("transNo", "");
            if (jsonRequest == null){
                jsonRequest = new JSONObject();
                jsonRequest.put("value","");
            }
            // With no request set, the setAttr object carries attrName, transNo "" and a request
            // holding value "" and when equal to formatTime.
            jsonRequest.put("when",formatTime);
            jsonParam.put("request", jsonRequest);
            jsonSendObj.put("setAttr", jsonParam);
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
            // When checkRouteApi returns false, no request is made. An exception while obtaining
            // the proxy goes to onError.
            if (!ActivityUtil.checkRouteApi(proxyApi, dataCallBack)) {
                return;
            }
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }

        proxyApi.setAttr(app_uuid, requestBodyJson)
                //执行在io线程
                .subscribeOn(Schedulers.io())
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
                            // The text is logged and stored in BaseApplication before the callback
                            // null check, so the shared string is updated even without a callback.
                            String strNetResult = responseBodyGetDeviceToken.string();
                            JSONObject jsonObject = new JSONObject(strNetResult);
                            LogUtil.i(logTage, strNetResult);
                            BaseApplication.getInstance().setStr(strNetResult);
                            if (dataCallBack == null) {
                                return;
                            }
                            // On success the caller receives the ResponseBody whose text was
                            // already read above. That text is available from BaseApplication.
                            if (jsonObject.getInt("resCode") == 0) {

                                if (dataCallBack!= null){
                                    dataCallBack.onSuccess(responseBodyGetDeviceToken);
                                }
                            } else if (jsonObject.getInt("resCode") == 401){
                                dataCallBack.onError(String.valueOf("401"));
                            } else {

                                dataCallBack.onError(strNetResult);
                            }
                        } catch (Exception e) {
                            // Non-JSON bodies or a missing resCode are reported with the exception
                            // message.
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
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
     * Keyed with the session key, and reads this call's formatTime and app_uuid fields. With time
     * "T", code "S", uuid "U" and key "K", the signed text is "TSsetAttrUK".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean bean) {
        //Service_code   来自获取Service_code的Json的service_code字段
        //Command 为setAttr
        //Key            服务的key,来自获取Service_code的key字段
        //发送的原始字符串格式为:时间戳+Service_code +command+Client_uuid+Key
        String sign = AuthUtils.HMAC_MD5(formatTime + serviceCodeBean.getService_code() + "setAttr" + app_uuid + serviceCodeBean.getKey(), bean.getSession_key());
        return sign;

    }
    /**
     * If the last comma is within 10 characters of the end, the text is cut there and closed with
     * "}". The text is then parsed as GetStatusBean and cast to T. Read errors return null.
     */
    private  <T> T responseBodyToBean(ResponseBody responseBody) {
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
