/*
 * Reads values stored in the cloud for one key by sending a signed "cloudGetValue" command through
 * the route API. setJsonParam sets the key. check() verifies the handshake, signs the request with
 * getAuth and posts it. The request runs on an IO thread, and on the main thread the
 * "cloudGetValue" array is pulled out of the reply and passed to onSuccess. getAuth both computes
 * the time and stores it in authTime, so it has to run before the request's "time" field is
 * written.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.JsonUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudGetValue implements CheckData {

    private Disposable disposable;

    /**
     * Starts as an empty array; setJsonParam replaces it with a single-entry array, so only the
     * most recent key is requested.
     */
    JSONArray jsonParam = new JSONArray();
    private String device_uuid;
    private Context context;

    private DataCallBack dataCallBack;
    String api_uuid="";
    /**
     * Assigned only inside getAuth, and read afterwards for the "time" field.
     */
    private String authTime;

    public CloudGetValue(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack=dataCallBack;
    }




    /**
     * Each call discards any earlier key and builds [{"key":k}]; if the put fails, the array is
     * left empty.
     */
    public void setJsonParam(String k) {
        jsonParam = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key",k);
            jsonParam.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 是否执行了next
     */
    boolean isNext=false;

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)){
            dataCallBack.onError("401");
            return;
        }

        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

         api_uuid = Uuid.getUUid(context);
        // Must stay before the "time" put below: getAuth is what sets authTime, which is still
        // null on an instance's first call.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject   jsonObject = new JSONObject();
        try {

                jsonObject.put("time", authTime);
                jsonObject.put("service_code", serviceCodeBean.getService_code());
                jsonObject.put("api_key", serviceCodeBean.getKey());
                jsonObject.put("command", "cloudGetValue");
                jsonObject.put("auth", auth);
                jsonObject.put("cloudGetValue",jsonParam);

        } catch (Exception e ){
            e.printStackTrace();
            if (dataCallBack != null) {
                dataCallBack.onError(e.getMessage());
            }
        }

        LogUtil.e("发送json", jsonObject.toString());

        String jsonstr = jsonObject.toString();


        RequestBody   body = RequestBody.create(MediaType.parse("Content-Type, application/json"),
                jsonstr);


        RouteApi proxyApi =null;
        try {
            proxyApi = RetrofitUtils.getInstance().getProxyApi(context);
            boolean checkRouteApi = ActivityUtil.checkRouteApi(proxyApi, dataCallBack);
            // The early return sits inside the try; an exception from either call is reported
            // through onError and also stops the request.
            if (!checkRouteApi) return;
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }

        proxyApi.cloudGetValue(api_uuid,body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(ResponseBody responseBody) {


                try {
                    // Marks that a response arrived, which is what onComplete checks.
                    isNext = true;
                    BaseApplication.getInstance().setResponseBody(responseBody);
                    String str = responseBody.string();
                    LogUtil.e("cloudSetValue", str);
                    BaseApplication.getInstance().setStr(str);




                    if (TextUtils.isEmpty(str)) {

                        // Unlike the set and call commands, an empty reply is an error here,
                        // reported as "nodata".
                        dataCallBack.onError("nodata");
                    } else {
                        JSONObject jsonObject = new JSONObject(str);

                        // The value found under "cloudGetValue" is cast to JSONArray; any other
                        // type throws ClassCastException, which the catch below reports through
                        // onError.
                        JSONArray array = (JSONArray)JsonUtil.getInstance().findObj(jsonObject, "cloudGetValue");
                        dataCallBack.onSuccess(array);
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
                    dataCallBack.onError(e.getMessage());
                }
                e.printStackTrace();
                if (disposable != null) {
                    disposable.dispose();
                }
            }

            @Override
            public void onComplete() {
                // Completion without a response is reported as "not next".
                if (!isNext) {
                    dataCallBack.onError("not next");
                }

                if (disposable != null) {
                    disposable.dispose();
                }
            }
        });
    }

    //按device_uuid前缀查找设备信息
    private DeviceEntity.DeviceInfo getMyDeviceInfo() {
        // Returns the first device in the application's list whose uuid starts with device_uuid,
        // or null if none match.
        for (DeviceEntity.DeviceInfo deviceInfo : BaseApplication.getInstance().getDeviceInfoList()) {
            if (deviceInfo.uuid.startsWith(device_uuid)) {
                return deviceInfo;
            }
        }
        return null;
    }



    /**
     * Takes the current formatted time, keeps it in authTime for the request, and signs time +
     * service code + "cloudGetValue" + api_uuid + key with HMAC-MD5 under the session key. For
     * example, "T","S","U","K" give "TScloudGetValueUK". api_uuid must already be set.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        String   strFormat= TimeUtils.formatTime();
        authTime = strFormat;
        StringBuilder   stringBuilder=new StringBuilder();
                stringBuilder.append(strFormat);
                stringBuilder.append(serviceCodeBean.getService_code());
                stringBuilder.append("cloudGetValue");
                stringBuilder.append(api_uuid);
                stringBuilder.append(serviceCodeBean.getKey());

        String str =stringBuilder.toString();
        return AuthUtils.HMAC_MD5(str, sessionKeyBean.getSession_key());
    }

}
