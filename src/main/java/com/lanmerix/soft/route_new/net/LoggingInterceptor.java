/*
 * Logs each outgoing OkHttp request and its response status code. On any failure it shows the
 * error message on the main thread through the stored context, then rethrows it as an IOException.
 * Each intercepted call also starts a background thread that posts an IGNORE MessageEvent on the
 * default EventBus ten seconds later.
 */
package com.lanmerix.soft.route_new.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoggingInterceptor implements Interceptor {

    /**
     * May be null, in which case failures are rethrown without showing any message.
     */
    private Context mContext;

    public LoggingInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Response response = null;
        try {
            //这个chain里面包含了request和response  所以你要什么都可以从这拿
            Request request = chain.request();
            LogUtil.e("发送url", request.toString());
            request = request.newBuilder()
                .build();
            // 10 秒后发送 MessageEvent(11)
            new Thread(new Runnable(){
                public void run(){
                    try {
                        Thread.sleep(10000);
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.IGNORE));
                    } catch (InterruptedException e) {

                    }
                }
            }).start();

            response = chain.proceed(request);
            LogUtil.e("拦截器", response.code()+"");
        } catch (Exception e) {
            e.getMessage();

            if (mContext!=null){
                final String msg = "intercept=" + e.getMessage();
                // Posting to the main looper moves the message display off OkHttp's calling
                // thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ActivityUtil.showMsg(mContext, msg, false, 0);
                    }
                });
            }
            // IOExceptions pass through unchanged; anything else is wrapped, since intercept may
            // only declare IOException.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            throw new IOException(e);
        }
        return response;
    }
}
