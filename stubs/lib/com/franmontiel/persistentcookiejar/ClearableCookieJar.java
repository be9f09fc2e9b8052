package com.franmontiel.persistentcookiejar;

import okhttp3.CookieJar;

/**
 * Replacement for the unserved PersistentCookieJar library: the type RetrofitUtils keeps its
 * OkHttp cookie jar as.
 */
public interface ClearableCookieJar extends CookieJar {
}
