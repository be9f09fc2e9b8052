/*
 * Builds Retrofit clients for RouteApi against several base URLs, each backed by its own
 * OkHttpClient carrying LoggingInterceptor, Gson conversion and RxJava2 call adapters. getInstance
 * lazily creates one shared instance, and each builder method then overwrites shared fields such
 * as mContext, timeout, oldUrl and okHttpClient, so an earlier call changes how a later one is
 * configured. getProxyApi and getMacApi cache their result after the first successful build, while
 * both getApi overloads build afresh each call. Errors are caught, shown through ActivityUtil, and
 * turned into a null return.
 */
package com.lanmerix.soft.route_new.net;

import android.content.Context;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    /**
     * Created by getInstance with the no-argument constructor, so its cookieJar stays null until
     * getProxyApi receives a non-null context.
     */
    static RetrofitUtils instance;

    /**
     * In seconds, used for both connect and read timeouts. getApi(Context, String) lowers it to 10
     * for the rest of the instance's life, so a client built afterwards uses 10, or 15 if that
     * method never ran.
     */
    private int timeout=15;
    private RouteApi urlApi;
    private RouteApi api;
    private RouteApi gankApi2;
    private RouteApi macApi;
    private RouteApi proxyApi;
    private ClearableCookieJar cookieJar;
    private OkHttpClient okHttpClient;

    private Context mContext;
    private String wRouter_UI_Url="https://test.router.example:8088";
    /**
     * Fallback base URLs used when Prefs holds no param_apiUrl or param_proxyUrl entry.
     */
    private String wApiUrl="https://api.router.example:7443";
    private String wProxyUrl="https://proxy.router.example:7442";
    /**
     * Written by getApi(Context, String) with its url, which that method then uses as the base
     * URL; getMacApi also writes it but never reads it.
     */
    private String oldUrl="";
    public RetrofitUtils() {
    }

    /**
     * Builds a cookie jar persisted through SharedPreferences, but getInstance uses the other
     * constructor.
     */
    RetrofitUtils(Context context) {
        mContext=context;
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));

    }
    public static RetrofitUtils getInstance() {
        if (instance == null) {
            instance = new RetrofitUtils();
        }
        return instance;
    }

    /**
     * A new OkHttpClient and RouteApi are built on every call, using the socket factory, trust
     * manager and hostname verifier from SSLSocketFactoryUtils. Retrofit rejects a base URL
     * without a trailing slash, which lands in the catch and yields null.
     */
    public RouteApi getApi(Context context,String url) {

        try {
            mContext=context.getApplicationContext();
            oldUrl=url;
            timeout=10;
            okHttpClient = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(false)
                    .connectTimeout(timeout, TimeUnit.SECONDS)//连接超时时间
                    .readTimeout(timeout, TimeUnit.SECONDS)//设置读超时时间

                    .addInterceptor(new LoggingInterceptor(mContext))
                    .sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
                    .hostnameVerifier(new SSLSocketFactoryUtils.TrustAllHostnameVerifier())
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(oldUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build(); //显式地调用Rxjava适配器

             urlApi=retrofit.create(RouteApi.class);
            return urlApi;

        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtil.showMsg(mContext,e.getMessage(), false, 0);
        }
        return null;
    }

    /**
     * The base URL is read from Prefs on each call, so a changed param_apiUrl takes effect on the
     * next call; no cookie jar or custom SSL setup is attached.
     */
    public RouteApi getApi(Context context ) {

        try {
                mContext=context.getApplicationContext();
                okHttpClient = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(false)
                        .connectTimeout(timeout, TimeUnit.SECONDS)//连接超时时间
                        .readTimeout(timeout, TimeUnit.SECONDS)//设置读超时时间

                        .addInterceptor(new LoggingInterceptor(mContext))
                        .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(Prefs.with(context).read("param_apiUrl", wApiUrl))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build(); //显式地调用Rxjava适配器

            api=retrofit.create(RouteApi.class);
            return api;

        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtil.showMsg(mContext,e.getMessage(), false, 0);
        }
        return null;
    }

    /**
     * Only the first successful call builds proxyApi; later calls still replace mContext and
     * cookieJar, but the cached client keeps the jar and timeout it was built with.
     */
    public RouteApi getProxyApi(Context context) {

        try {
            mContext=context == null ? null : context.getApplicationContext();
            if (context!=null){
                cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(context));
            }
            if (proxyApi == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(true)
                        .cookieJar(cookieJar) //设置CookieJar
                        .connectTimeout(timeout, TimeUnit.SECONDS)//连接超时时间
                        .readTimeout(timeout, TimeUnit.SECONDS)//设置读超时时间

                        .addInterceptor(new LoggingInterceptor(mContext))
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(Prefs.with(context).read("param_proxyUrl", wProxyUrl))
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build(); //显式地调用Rxjava适配器

                proxyApi = retrofit.create(RouteApi.class);
            }
            return proxyApi;

        } catch (Exception e) {
            e.getMessage();
            ActivityUtil.showMsg(mContext,e.getMessage(), false, 0);
        }
        return null;
    }
    /**
     * Once macApi exists the url of later calls is ignored. With no context parameter, the
     * interceptor and error message use whatever mContext an earlier call stored, possibly null.
     */
    public RouteApi getMacApi(String url) {

        try {
            oldUrl= "http://ap.setup/";
            if (macApi == null) {
                okHttpClient = new OkHttpClient.Builder()
                        .retryOnConnectionFailure(false)
                        .connectTimeout(timeout, TimeUnit.SECONDS)//连接超时时间
                        .readTimeout(timeout, TimeUnit.SECONDS)//设置读超时时间
                        .addInterceptor(new LoggingInterceptor(mContext))
                        .sslSocketFactory(SSLSocketFactoryUtils.getSSLSocketFactory(), SSLSocketFactoryUtils.getX509TrustManager())
                        .hostnameVerifier(new SSLSocketFactoryUtils.TrustAllHostnameVerifier())
                        .build();

                Retrofit retrofit = new Retrofit.Builder()
                        .client(okHttpClient)
                        .baseUrl(url)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build(); //显式地调用Rxjava适配器

                macApi = retrofit.create(RouteApi.class);
            }
            return macApi;

        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtil.showMsg(mContext,e.getMessage(), false, 0);
        }
        return null;
    }
}
