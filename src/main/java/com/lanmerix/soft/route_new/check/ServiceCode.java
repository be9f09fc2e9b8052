/*
 * Fetches the service code record that the other requests depend on. check() posts fixed
 * service_code and service_tag values with no time or signature, using Uuid.getUUid as the header
 * argument. It stores the returned ServiceCodeBean on BaseApplication before calling onSuccess.
 * SessionKey, LoginToken, SendVerificationCode and RegisterDevice all read that stored bean. If
 * the stream completes without an item, the callback gets the error not next.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCode implements CheckData{
    private Context context;
    private DataCallBack dataCallBack;
    private Disposable disposable;
    /**
     * Set in onNext and read in onComplete to report a reply with no item as an error; it is never
     * reset between calls to check().
     */
    boolean isNext=false;

    public ServiceCode(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {

        JSONObject json = new JSONObject();
        try {
            json.put("service_code", "SERVICE_CODE_PLACEHOLDER");
            json.put("service_tag", "SERVICE_TAG_PLACEHOLDER");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.e("发送json", json.toString());
        RequestBody body = RequestBody.create(MediaType.parse("Content-Type, application/json"), json.toString());
        RouteApi gankApi = RetrofitUtils.getInstance().getApi(context);
        // When ActivityUtil.checkRouteApi returns false, check() sends nothing; the helper is
        // given dataCallBack, and check() makes no further call itself.
        if (!ActivityUtil.checkRouteApi(gankApi, dataCallBack)){
            return;
        }
        gankApi.getServiceCode(Uuid.getUUid(context), body)
                .subscribeOn(Schedulers.io())//这里指定的是事件产生的线程。
                .observeOn(AndroidSchedulers.mainThread())//这里指定的是事件消费的线程
                .subscribe(new Observer<ServiceCodeBean>() {


                    @Override
                    public void onSubscribe(Disposable d) {
                         disposable =d;
                    }

                    @Override
                    public void onNext(ServiceCodeBean serviceCodeBean) {
                        isNext=true;
                        LogUtil.e("返回", serviceCodeBean.getKey());
                        BaseApplication.getInstance().setServiceCodeBean(serviceCodeBean);
                        //更新信息
                        if (dataCallBack!=null) dataCallBack.onSuccess(serviceCodeBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The ServiceCode= prefix names the failing step; for example a message of
                        // timeout reaches the callback as ServiceCode=timeout.
                        if (dataCallBack!=null) dataCallBack.onError("ServiceCode="+e.getMessage());
                        e.printStackTrace();
                        if (disposable!=null){
                            disposable.isDisposed();
                            disposable=null;
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onNext runs before onComplete, so isNext is still false here only when
                        // the server sent no item.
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





}
