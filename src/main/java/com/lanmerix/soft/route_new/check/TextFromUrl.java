/*
 * Fetches content from a URL in one of two modes chosen by Url_type and hands the result to a
 * DataCallBack. Mode 1 sends a signed request through the shared RouteApi with the service code,
 * device UUID, API key and an HMAC of the URL, then parses the body as JSON. Mode 2 builds a
 * RouteApi for the URL's directory and returns the last segment's body as a raw string. Both
 * requests run on the io scheduler and deliver on the Android main thread, and both observers
 * share the instance's disposable and isNext fields.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class TextFromUrl implements CheckData {
    private Context  context;

    /**
     * Mode selector read only by check(): 1 runs checkShared, 2 runs checkText, and any other
     * value makes check() return without calling dataCallBack.
     */
    int Url_type = 0;
    private DataCallBack dataCallBack;
    private String url;
    Disposable disposable;
    /**
     * Set by onNext in either mode so that onComplete can tell an empty stream from one that
     * delivered a body; nothing resets it, so it stays true for later check() calls on the same
     * instance.
     */
    boolean isNext = false;
    public TextFromUrl(Context context, DataCallBack dataCallBack, String url, int Url_type) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        this.url = url;
        this.Url_type = Url_type;
    }

    @Override
    public void check() {
        if (Url_type == 1) {
            checkShared();
        } else if (Url_type == 2) {
            // split into base url and the last path segment
            String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
            String subUrl = url.substring(url.lastIndexOf("/") + 1);
            checkText(baseUrl, subUrl);
        }

    }

    private void checkShared() {
        // The signed request depends on the handshake state, so when the handshake is missing the
        // caller gets "401" and no request is sent.
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();
        String uuid = Uuid.getUUid(context);
        // The auth value is an HMAC-MD5 of the full url keyed with the session key, so it has to
        // be computed from the same url string that is sent.
        String auth = getAuth(url, sessionKeyBean);

        RouteApi routeApi = RetrofitUtils.getInstance().getApi(context);
        // When checkRouteApi rejects the api, this method returns without subscribing, so none of
        // the observer callbacks below fire.
        if (!ActivityUtil.checkRouteApi(routeApi, dataCallBack)) {
            return;
        }
        routeApi.getShared(url, serviceCodeBean.getService_code(), uuid, serviceCodeBean.getKey(), auth).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // This is flagged before the body is read, so a parse failure still
                            // counts as a delivered item. The exception is printed and reported
                            // to the caller through onError.
                            isNext = true;
                            String results = responseBody.string();
                            // The raw body is stored on the application before parsing, so it is
                            // kept even when the JSONObject constructor throws on the next line.
                            BaseApplication.getInstance().setStr(results);
                            JSONObject jsonObject = new JSONObject(results);
                            dataCallBack.onSuccess(jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dataCallBack.onError(e.getMessage());
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A stream that completes without any onNext would otherwise give the
                        // caller no callback at all; "not next" covers that case.
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private void checkText(String baseUrl, String subUrl) {
        RouteApi routeApi = RetrofitUtils.getInstance().getApi(context, baseUrl);
        if (!ActivityUtil.checkRouteApi(routeApi, dataCallBack)) {
            return;
        }
        routeApi.getTextFromUrl(subUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            isNext = true;
                            String results = responseBody.string();
                            // Unlike the shared mode, the body goes to the callback as a plain
                            // String with no JSON parsing.
                            dataCallBack.onSuccess(results);
                        } catch (Exception e) {
                            e.printStackTrace();
                            dataCallBack.onError(e.getMessage());
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dataCallBack.onError(e.getMessage());
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!isNext) {
                            dataCallBack.onError("not next");
                        }
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    private String getAuth(String url, SessionKeyBean sessionKeyBean) {
        // Concatenating with "" turns a null url into the text "null", so the HMAC input is never
        // a null reference.
        String result = "" + url;
        return AuthUtils.HMAC_MD5(result, sessionKeyBean.getSession_key());
    }
}
