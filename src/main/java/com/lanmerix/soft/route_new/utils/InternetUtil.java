/*
 * Runs network requests on background threads and reports through a DataCallBack, gated by a busy
 * flag that is static and so shared by every instance. checkInternetStatus hands a fixed URL to
 * TextFromUrl and turns its answer into an EventBus reachability event before forwarding it, while
 * getUrlText downloads a page's whole text itself. Each request replaces the stored callback, so
 * an instance serves one request at a time.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.TextFromUrl;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.greenrobot.eventbus.EventBus;

public class InternetUtil {
    private Context context;
    private static boolean busy;
    SSLContext sslContext;
    /**
     * Set by each public request and called from its worker thread, so callbacks run off the
     * calling thread.
     */
    private DataCallBack dataCallBack;

    public InternetUtil(Context context) {
        this.context = context;
    }

    public void checkInternetStatus(final DataCallBack dataCallBack) {
        if (checkBusy()) return;
        this.dataCallBack = dataCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = "https://www.apple.com/";
                checkUrl2(url);
                setBusy(false);
            }
        }).start();
    }

    private void checkUrl(String urlPath) {
        try {
            sslContext = SSLSocketFactoryUtils.handleSSLHandshake();
            URL url = new URL(urlPath);
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setHostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier());
            connection.connect();
            System.out.println("返回结果：" + connection.getResponseMessage());
            InputStream inputStream = connection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String result = in.readLine();
            if (result != null) {
                System.out.println(result);
            }
            inputStream.close();
            // 12: internet reachable, 13: internet unreachable
            EventBus.getDefault().post(new MessageEvent(MessageEvent.WIFISIGNAL_OK));
            dataCallBack.onSuccess(result);
        } catch (Exception e) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.WIFISIGNAL_NO));
            dataCallBack.onError(e.getMessage());
        }
    }

    /**
     * An empty result posts WIFISIGNAL_NO and a non-empty one WIFISIGNAL_OK, but onSuccess is
     * forwarded in both cases, so callers also see empty results there; errors post WIFISIGNAL_NO
     * and forward the message.
     */
    private void checkUrl2(String urlPath) {
        new TextFromUrl(context, new DataCallBack() {
            @Override
            public void onError(String message) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.WIFISIGNAL_NO));
                InternetUtil.this.dataCallBack.onError(message);
            }

            @Override
            public void onSuccess(Object result) {
                if (TextUtils.isEmpty((String) result)) {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.WIFISIGNAL_NO));
                } else
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.WIFISIGNAL_OK));
                InternetUtil.this.dataCallBack.onSuccess(result);
            }
        }, urlPath, 2).check();
    }


    public void getUrlText(final String url, DataCallBack dataCallBack) {
        // A call made while the flag is set returns without starting a thread or calling the
        // callback.
        if (checkBusy()) return;
        this.dataCallBack = dataCallBack;
        new Thread(new Runnable() {
            @Override
            public void run() {
                getUrlText(url);
                setBusy(false);
            }
        }).start();
    }

    private void getUrlText(String urlPath) {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;
        try {
            sslContext = SSLSocketFactoryUtils.handleSSLHandshake();
            URL url = new URL(urlPath);
            connection = (HttpsURLConnection) url.openConnection();
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
            connection.setHostnameVerifier(SSLSocketFactoryUtils.getHostnameVerifier());
            connection.connect();
            System.out.println("返回结果：" + connection.getResponseMessage());
            inputStream = connection.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(inputStream));
            String line = null;
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators, so "a\nb" arrives as "ab".
            while ((line = in.readLine()) != null) {
                builder.append(line);
            }
            inputStream.close();
            dataCallBack.onSuccess(builder.toString());
        } catch (Exception e) {
            // Any failure, including a 4xx or 5xx response surfacing from getInputStream, reaches
            // onError with the exception message.
            dataCallBack.onError(e.getMessage());
        } finally {
            // The stream may already be closed on success; errors from closing it again are
            // ignored.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Starts a thread that clears the flag after two seconds no matter what, then returns true if
     * the flag was already set, otherwise sets it and returns false. A second request within two
     * seconds of a running one is dropped, while one arriving later gets through even if the first
     * is still working.
     */
    private boolean checkBusy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                setBusy(false);

            }
        }).start();
        if (busy) return true;
        setBusy(true);
        return false;
    }

    /**
     * Public so any caller can clear or set the shared flag for all instances.
     */
    public static void setBusy(boolean busy) {
        InternetUtil.busy = busy;
    }
}
