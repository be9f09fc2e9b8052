/*
 * Obtains the session key that later requests send as api_key. check() needs the ServiceCodeBean
 * stored by ServiceCode and reports serviceCodeBean=null without it. It signs time, service_code,
 * service_tag, the device uuid and the service key with HMAC-MD5 under the service secret. It then
 * posts them with the service key as the header argument and stores the returned SessionKeyBean on
 * BaseApplication before onSuccess. A reply that completes with no item is reported as not next.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class SessionKey implements CheckData{
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    /**
     * Set in onNext so onComplete can tell an empty reply from a normal one; never reset between
     * calls to check().
     */
    boolean isNext=false;
    private String time;

    public SessionKey(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        if (serviceCodeBean==null){
            dataCallBack.onError("serviceCodeBean=null");
            return;
        }

        // Set before getAuth, which reads this field, so the signed and sent times match.
        time = TimeUtils.formatTime();
        String auth =getAuth(serviceCodeBean);
        JSONObject json = new JSONObject();

        // getAuth reads the uuid again through the application context rather than reusing this
        // local value.
        String uUid = Uuid.getUUid(context);
        try {
            json.put("uuid",uUid );
            json.put("time", time);
            json.put("service_code", serviceCodeBean.getService_code());
            json.put("service_tag", "SERVICE_TAG_PLACEHOLDER");
            json.put("auth", auth);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", json.toString());
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RouteApi gankApi = RetrofitUtils.getInstance().getApi(context);
        if (!ActivityUtil.checkRouteApi(gankApi, dataCallBack)){
            return;
        }
        // Unlike ServiceCode, the header argument here is the service key from the stored bean,
        // not the device uuid.
        gankApi.getSessionKey(serviceCodeBean.getKey(),body)
                .subscribeOn(Schedulers.io())//这里指定的是事件产生的线程。
                .observeOn(AndroidSchedulers.mainThread())//这里指定的是事件消费的线程
                .subscribe(new Observer<SessionKeyBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(SessionKeyBean sessionKeyBean) {
                        isNext=true;
                        BaseApplication.getInstance().setSessionKeyBean(sessionKeyBean);
                        LogUtil.e("sessionKeyBean",sessionKeyBean.toString());
                        if (dataCallBack!=null) dataCallBack.onSuccess(sessionKeyBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The SessionKey= prefix tells the caller which step failed, for example
                        // SessionKey=timeout.
                        if (dataCallBack!=null) dataCallBack.onError("SessionKey="+e.getMessage());
                        e.printStackTrace();
                        if (disposable!=null){
                            disposable.isDisposed();
                            disposable=null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isNext){
                            dataCallBack.onError("not next");
                        }
                        if (disposable!=null){
                            disposable.isDisposed();
                            disposable=null;
                        }
                    }
                });
    }

    private String getAuth(ServiceCodeBean serviceCodeBean) {
        String auth;
        // No separators are used: with time T, code C, uuid U and key K the signed string is T, C,
        // the service_tag literal, U and K joined together, and the tag literal must match the one
        // sent in the body.
        String key=time+serviceCodeBean.getService_code()+"SERVICE_TAG_PLACEHOLDER"+Uuid.getUUid(context.getApplicationContext())+serviceCodeBean.getKey();
        auth= AuthUtils.HMAC_MD5(key,serviceCodeBean.getSecret());

        return auth;
    }

}
