/*
 * Writes key/value pairs to cloud storage by sending a signed "cloudSetValue" command through the
 * route API. The pairs come either from one key and value via setJsonParam(k, v) or from a whole
 * array via setJsonParam(JSONArray). check() verifies the handshake, fixes api_uuid and auth_time,
 * signs them in getAuth and posts the request on an IO thread. On the main thread, the "result" of
 * the first entry in the reply's "cloudSetValue" array decides between onSuccess and onError.
 */
package com.lanmerix.soft.route_new.socketCheck;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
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

public class CloudSetValue implements CheckData {

    private Disposable disposable;

    JSONArray jsonParam = new JSONArray();

    private Context context;

    private DataCallBack dataCallBack;
    String api_uuid="";
    /**
     * Holds the time string that is both signed and sent, so the server receives exactly what was
     * signed.
     */
    String auth_time="";

    public CloudSetValue(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack=dataCallBack;
    }



    //[{	"key": "serviceName",	"value": "getWatInfo"}]
    public void setJsonParam(String k,String v) {
        // Each call replaces any earlier pairs with the single object {"key":k,"value":v}.
        jsonParam = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key",k);
            jsonObject.put("value",v);
            jsonParam.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The caller's array object itself is kept, so changes made to it before check() are what gets
     * sent.
     */
    public void setJsonParam(  JSONArray jsonArray) {
           jsonParam=jsonArray;
    }

    /**
     * Set by onNext and read by onComplete to detect a stream that finished without a response.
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


        // This must come before getAuth, which signs the current api_uuid and auth_time.
        api_uuid = Uuid.getUUid(context);
        auth_time = TimeUtils.formatTime();
        // Signing happens after both fields are fixed, and the JSON below reuses auth_time
        // unchanged.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject   jsonObject = new JSONObject();
        try {
            jsonObject.put("time", auth_time);
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", serviceCodeBean.getKey());
            jsonObject.put("command", "cloudSetValue");
            jsonObject.put("auth", auth);
            jsonObject.put("cloudSetValue",jsonParam);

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
            // An exception from getting or checking the API goes to onError and stops the request;
            // a false check returns without calling the callback here.
            boolean checkRouteApi = ActivityUtil.checkRouteApi(proxyApi, dataCallBack);
            if (!checkRouteApi) return;
        } catch (Exception e) {
            dataCallBack.onError(e.getMessage());
            return;
        }


        // Exceptions thrown while setting up the subscription are only printed and not passed to
        // the callback.
        try {

            MediaType  mediaType     = MediaType.parse("text/plain");
            proxyApi.cloudSetValue(api_uuid,body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable d) {
                    disposable = d;
                }

                @Override
                public void onNext(ResponseBody responseBody) {

                    try {
                        isNext = true;
                        BaseApplication.getInstance().setResponseBody(responseBody);
                        String str = responseBody.string();
                        BaseApplication.getInstance().setStr(str);

                        // An empty reply is treated as success.
                        if (TextUtils.isEmpty(str)) {

                            dataCallBack.onSuccess(responseBody);
                        } else {
                            JSONObject jsonObject = new JSONObject(str);
                            JSONArray array = (JSONArray)JsonUtil.getInstance().findObj(jsonObject, "cloudSetValue");
                            // Only the first entry's result is checked: 0 calls onSuccess, 401
                            // calls onError("401"), and anything else passes the whole body text
                            // to onError. An empty array makes getJSONObject(0) throw, and the
                            // catch reports that.
                            JSONObject data = array.getJSONObject(0);
                            if (data.getInt("result") == 0) {
                                dataCallBack.onSuccess(responseBody);
                            } else if (data.getInt("result") == 401) {
                                dataCallBack.onError("401");
                            } else {
                                dataCallBack.onError(str);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        dataCallBack.onError(e.getMessage());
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
                    // Completion without a response is reported as "not next".
                    if (!isNext) {
                        dataCallBack.onError("not next");
                    }

                    if (disposable != null) {
                        disposable.dispose();
                    }

                }
            });
        } catch ( Exception e) {
            e.printStackTrace();
        }




    }




    /**
     * Unlike CloudGetValue, this reads auth_time rather than computing a time, so check() must set
     * auth_time and api_uuid first. It signs time + service code + "cloudSetValue" + api_uuid +
     * key with HMAC-MD5 under the session key; for example, "T","S","U","K" give
     * "TScloudSetValueUK".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {

        String   strFormat= auth_time;
        StringBuilder   stringBuilder=new StringBuilder();
        stringBuilder.append(strFormat);
        stringBuilder.append(serviceCodeBean.getService_code());
        stringBuilder.append("cloudSetValue");
        stringBuilder.append(api_uuid);
        stringBuilder.append(serviceCodeBean.getKey());

        String str =stringBuilder.toString();
        return AuthUtils.HMAC_MD5(str, sessionKeyBean.getSession_key());
    }


}
