/*
 * Asks the server whether a list of devices is alive. The JSON array to check is supplied through
 * setJsonArrayCheckDeviceLive. check signs a request with the session key and posts it through the
 * proxy API from RetrofitUtils on an IO thread. The parsed CheckDeviceLiveBean is stored in
 * BaseApplication and passed to the DataCallBack on the main thread. Context and callback must be
 * set, through the two-argument constructor or the setters, before check is called.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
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

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckDeviceLive implements CheckData {
    private Context context;
    private DataCallBack dataCallBack;
    /**
     * Sent as the "checkDeviceLive" field; both constructors start it as an empty array, which is
     * sent as it is if the setter is never called.
     */
    private JSONArray jsonArrayCheckDeviceLive;
    String app_uuid;
    private Disposable disposable;
    private String time;
    /**
     * Set when a response arrives so that onComplete can tell a completion without data; check
     * never resets it, so once set it stays true for the instance's life.
     */
    boolean isNext = false;

    public CheckDeviceLive() {
        jsonArrayCheckDeviceLive= new JSONArray();
    }

    public CheckDeviceLive(Context context, DataCallBack dataCallBack) {
        jsonArrayCheckDeviceLive= new JSONArray();
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDataCallBack(DataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }

    public void setJsonArrayCheckDeviceLive(JSONArray jsonArrayCheckDeviceLive) {
        this.jsonArrayCheckDeviceLive = jsonArrayCheckDeviceLive;
    }

    @Override
    public void check() {
        //1.判断握手接口是否完成
        if (!CheckHandshake.isbHandshake(context)) {
            // Called without a null check, so dataCallBack must already be set.
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        // time is stored in the field before getAuth, which reads it, so the signed time and the
        // sent "time" field are the same value.
        time = TimeUtils.formatTime();
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        app_uuid = Uuid.getUUid(context);
        //2.获取参数
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("time", time);
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", serviceCodeBean.getKey());
            jsonObject.put("command", "checkDeviceLive");
            jsonObject.put("auth", auth);
            jsonObject.put("checkDeviceLive", jsonArrayCheckDeviceLive);

        } catch (Exception e) {
            // A failure while building the body is reported to the callback, and the request is
            // not sent.
            e.printStackTrace();
            if (dataCallBack!=null){
                dataCallBack.onError(e.getMessage());
            }
            return;
        }
        LogUtil.e("发送json",jsonObject.toString());
        String json = jsonObject.toString();
        //3.发送请求
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        RetrofitUtils retrofitUtils = null;
        RouteApi proxyApi =null;
        try {
            retrofitUtils = RetrofitUtils.getInstance();
            proxyApi = retrofitUtils.getProxyApi(context);
            // When checkRouteApi returns false the request is abandoned; an exception while
            // creating the proxy API is passed to the callback as its message.
            if (!ActivityUtil.checkRouteApi(proxyApi,dataCallBack)){
                return;
            }
        } catch (Exception e) {
            this.dataCallBack.onError(e.getMessage());
            return;
        }
        proxyApi
                .checkDeviceLive(app_uuid, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckDeviceLiveBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(CheckDeviceLiveBean checkDeviceLiveBean) {
                        try {
                            // Any exception from storing the bean or from the callback's onSuccess
                            // is caught below and reported through the same callback's onError.
                            isNext = true;
                            LogUtil.e("CheckDeviceLiveBean",checkDeviceLiveBean.toString());
                            BaseApplication.getInstance().setCheckDeviceLiveBean(checkDeviceLiveBean);
                            dataCallBack.onSuccess(checkDeviceLiveBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (dataCallBack!=null){
                            dataCallBack.onError(e.getMessage());
                        }
                        e.printStackTrace();
                        if (disposable!=null){
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A stream that completes without any onNext gives the callback the error
                        // "not next", so the caller still hears an outcome.
                        if (!isNext){
                            CheckDeviceLive.this.dataCallBack.onError("not next");
                        }
                        if (disposable!=null){
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * For time T, service code C, app uuid U and api key A, the signed text is T C checkDeviceLive
     * U A with no separators, keyed by the session key from SessionKeyBean.
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        /*签名内容：time+service_code+command+app_uuid+api_key，
        用 session_key 做 HMAC_MD5*/
        StringBuilder sb = new StringBuilder();
        sb.append(time);
        sb.append(serviceCodeBean.getService_code());
        sb.append("checkDeviceLive");
        sb.append(Uuid.getUUid(context));
        sb.append(serviceCodeBean.getKey());
        return AuthUtils.HMAC_MD5(sb.toString(), sessionKeyBean.getSession_key());
    }
}
