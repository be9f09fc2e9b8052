/*
 * Fetches base device information from the router's local web page and stores it on
 * BaseApplication. check() resolves the host "ap.setup" to an IP and requests "base_info" through
 * Retrofit. Before parsing, it trims a short trailing field from the reply, then parses the text
 * with Gson into a DeviceBean and reports it through the DataCallBack. StartCheck runs check()
 * inside an AsyncTask and shows an on-screen message only when check() itself throws.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceBean;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class DeviceMac implements CheckData {

    /**
     * 返回状态对象
     */
    private DataCallBack dataCallBack = null;
    /**
     * 返回状态对象
     */
    private CallCheckBack callFun = null;

    /**
     * Activity上下文对象
     */
    private Context context;
    String logTag = "DeviceMac";

    /**
     * Subscription of the latest request, disposed on error or completion when not already
     * disposed.
     */
    private Disposable disposable;
    /**
     * Reused only while still PENDING, because an AsyncTask can be executed just once.
     */
    MyAsyncTask myAsyncTask;

    public DeviceMac(Context mContext, DataCallBack dataCallBack) {
        this.context = mContext;
        this.dataCallBack = dataCallBack;
    }


    /**
     * An AsyncTask runs only once, so a new one is created when the previous one has already
     * been started.
     */
    public void StartCheck() {
        callFun = callFun;
        if (myAsyncTask == null || myAsyncTask.getStatus() != AsyncTask.Status.PENDING) {
            myAsyncTask = new MyAsyncTask();
        }
        myAsyncTask.execute("");
    }

    //异步加载
    public class MyAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                check();
            } catch (Exception e) {
                e.printStackTrace();
                // Becomes onPostExecute's errMsg. Only exceptions thrown while starting the
                // request land here; network and parse errors arrive later through the
                // DataCallBack.
                return "NetWork.getMacApi=" + e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String errMsg) {
            super.onPostExecute(errMsg);
            if (errMsg != null) {
                ActivityUtil.showMsg(context, errMsg, true, 0);
                return;
            }
        }
    }

    @Override
    public void check() {
        RouteUtil routeUtil = new RouteUtil(context);
        String ip = routeUtil.HostToIp("ap.setup");
        String url = "http://" + ip + "/";
        RetrofitUtils.getInstance()
                .getMacApi(url)
                .getDeviceMac("base_info")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DeviceMac.this.disposable = disposable;
                    }


                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();

                            // If the last comma is fewer than 10 characters from the end, the text
                            // after it is cut off and the object is closed with "}". For example,
                            // {"a":"b","c":1} has length 15 and its last comma at index 8; 15 - 8
                            // = 7 < 10, so the reply becomes {"a":"b"}.
                            int mac_index = string.lastIndexOf(",");
                            int endOfStr = string.length() - mac_index;
                            if (endOfStr < 10) {
                                string = string.substring(0, string.lastIndexOf(",")) + "}";
                            }
                            // Parsing happens inside the try, so malformed JSON is reported
                            // through onError with the exception message.
                            DeviceBean deviceBean = new Gson().fromJson(string, DeviceBean.class);
                            if (dataCallBack != null) {

                                BaseApplication.getInstance().setDeviceBean(deviceBean);

                            }
                            dataCallBack.onSuccess(deviceBean);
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
                            String error = e.getMessage();
                            // The error message may be null, and it is forwarded unchanged.
                            dataCallBack.onError(error);
                        }
                        e.printStackTrace();
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable != null && !disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }
}
