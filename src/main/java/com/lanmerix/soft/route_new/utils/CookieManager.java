package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieSyncManager;

import com.franmontiel.persistentcookiejar.persistence.CookiePersistor;
import com.franmontiel.persistentcookiejar.persistence.SerializableCookie;
import com.lanmerix.soft.common.utils.SSLSocketFactoryUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class CookieManager implements CookiePersistor {
    public static CookieManager instance;
    private final SharedPreferences sharedPreferences;
    Context context;
    android.webkit.CookieManager cookieManager;
    public static String deviceCookie = "";

    public CookieManager(Context context) {
        this.context = context;
        this.sharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE);
    }

    /**
     * The Context given on the first call is the one kept; later calls return the same instance
     * and ignore their argument.
     */
    public static CookieManager getInstance(Context context) {
        if (instance == null) {
            instance = new CookieManager(context);
        }
        return instance;
    }

    /**
     * The URL argument is not used; the result is whatever delDeviceCookie removed, or an empty
     * string, and the method always reports true.
     */
    public boolean removeDeviceToken(String baseUrl) {
        deviceCookie = delDeviceCookie();
        return true;
    }

    // Runs removeDeviceToken3 on a background thread
    public void removeDeviceToken2(final String baseUrl) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                removeDeviceToken3(baseUrl);
            }
        }).start();
    }

    public boolean removeDeviceToken3(String baseUrl) {
        HttpURLConnection connection = null;
        try {
            SSLSocketFactoryUtils.handleSSLHandshake();
            cookieManager = android.webkit.CookieManager.getInstance();

            URL url = new URL(baseUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // Headers are read only on HTTP 200; a missing Set-Cookie list is replaced by an empty
            // one so the loop does nothing.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                List<String> headerFields = connection.getHeaderFields().get("Set-Cookie");

                for (String cookie : headerFields != null ? headerFields : new ArrayList<String>()) {
                    // A header qualifies when its text mentions vendor-cloud.example anywhere and
                    // its name, the part before the first "=", contains x-access-token; it is
                    // stored against baseUrl.
                    if (cookie.contains("vendor-cloud.example")) {
                        String cookieName = getCookieName(cookie);
                        if (cookieName.contains("x-access-token")) {
                            cookieManager.setCookie(baseUrl, cookie);
                        }
                    }
                }
                // The whole WebView store is cleared after the copying; errors of any step are
                // only printed and the method still returns true.
                cookieManager.removeAllCookie();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return true;
    }

    private String getDomain(String path) {
        String domain = "";
        if (TextUtils.isEmpty(path) || !path.startsWith("http"))
            return domain;

        try {
            Uri url = Uri.parse(path);

            String host = url.getHost();
            if (!TextUtils.isEmpty(host) && host.contains("."))
                domain = host.substring(host.indexOf("."), host.length());
        } catch (Exception e) {

        }
        return domain;
    }

    private String getCookiePersistenceDomain(String key) {
        String domain = "";
        if (TextUtils.isEmpty(key) || !key.startsWith("http"))
            return domain;

        try {
            String host = key;
            if (!TextUtils.isEmpty(host) && host.contains("."))
                domain = host.substring(0, host.indexOf("|"));
        } catch (Exception e) {

        }
        return domain;
    }

    private String geCookiePersistenceName(String key) {
        String domain = "";
        if (TextUtils.isEmpty(key) || !key.startsWith("http"))
            return domain;

        try {
            String host = key;
            if (!TextUtils.isEmpty(host) && host.contains("."))
                domain = host.substring(host.indexOf("|") + 1, key.length());
        } catch (Exception e) {

        }
        return domain;
    }

    /**
     * Each matching entry is removed with its own commit; when several match, the value of the
     * last one iterated is returned, and an empty string when none match.
     */
    public String delDeviceCookie() {
        String cookie = "";
        Map<String, ?> all = this.sharedPreferences.getAll();
        Iterator localIterator = ((Map) all).entrySet().iterator();

        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            String value = (String) localEntry.getValue();
            String key = (String) localEntry.getKey();

            String cookieDomain = getCookiePersistenceDomain(key);
            String cookieName = geCookiePersistenceName(key);

            if (cookieDomain.contains("vendor-cloud.example")) {
                if (cookieName.compareTo("x-access-token") == 0) {
                    this.sharedPreferences.edit().remove(key).commit();
                    cookie = value;
                }
            }
        }
        return cookie;
    }

    @Override
    public List<Cookie> loadAll() {
        // Values that SerializableCookie cannot decode come back null and are skipped, so the list
        // can be shorter than the entry count.
        List<Cookie> cookies = new ArrayList(this.sharedPreferences.getAll().size());
        Map<String, ?> all = this.sharedPreferences.getAll();
        Iterator localIterator = ((Map) all).entrySet().iterator();
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            String value = (String) localEntry.getValue();
            Cookie cookie = new SerializableCookie().decode(value);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }

    @Override
    public void saveAll(Collection<Cookie> cookies) {
    }


    @Override
    public void removeAll(Collection<Cookie> cookies) {
        // All removals go into one editor and are written with a single commit; only entries whose
        // key equals createCookieKey's output are removed.
        SharedPreferences.Editor editor = this.sharedPreferences.edit();
        for (Cookie cookie : cookies) {
            String cookieKey = createCookieKey(cookie);
            editor.remove(cookieKey);
        }
        editor.commit();
    }

    @Override
    public void clear() {
    }

    private static String createCookieKey(Cookie paramCookie) {
        return (paramCookie.secure() ? "https" : "http")
                + "://" + paramCookie.domain() + paramCookie.path() + "|" + paramCookie.name();
    }

    private void setCookie(String baseUrl) {
        cookieManager = android.webkit.CookieManager.getInstance();

        getDomain(baseUrl);
        String deviceCookie = this.deviceCookie;
        cookieManager.setAcceptCookie(true);
        // Writes deviceCookie under the host's dot-prefixed domain, then drops session cookies and
        // persists the store, with the API 21 calls or the older sync manager below that.
        cookieManager.setCookie(getDomain(baseUrl), deviceCookie);
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

    /**
     * For "x-access-token=abc; Path=/" this gives "x-access-token"; a header without "=" makes
     * substring throw.
     */
    private String getCookieName(String header) {
        return header.substring(0, header.indexOf("="));
    }

    public static void clearCookie(Context context) {
        CookieSyncManager.createInstance(context);
        android.webkit.CookieManager.getInstance().removeAllCookie();
    }
}
