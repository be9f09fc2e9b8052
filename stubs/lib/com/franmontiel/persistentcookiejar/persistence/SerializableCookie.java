package com.franmontiel.persistentcookiejar.persistence;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Cookie;

/**
 * Replacement for the unserved PersistentCookieJar library: the text form a persisted cookie is
 * stored in, a JSON object with the cookie's fields (expiresAt only for a cookie with an expiry
 * date).
 */
public class SerializableCookie {

    public String encode(Cookie cookie) {
        try {
            JSONObject json = new JSONObject()
                    .put("name", cookie.name())
                    .put("value", cookie.value())
                    .put("domain", cookie.domain())
                    .put("path", cookie.path())
                    .put("secure", cookie.secure())
                    .put("httpOnly", cookie.httpOnly())
                    .put("hostOnly", cookie.hostOnly());
            if (cookie.persistent()) {
                json.put("expiresAt", cookie.expiresAt());
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The cookie encode wrote, or null when the text is not such an encoding. */
    public Cookie decode(String encoded) {
        try {
            JSONObject json = new JSONObject(encoded);
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            if (json.getBoolean("hostOnly")) {
                builder.hostOnlyDomain(json.getString("domain"));
            } else {
                builder.domain(json.getString("domain"));
            }
            if (json.getBoolean("secure")) {
                builder.secure();
            }
            if (json.getBoolean("httpOnly")) {
                builder.httpOnly();
            }
            if (json.has("expiresAt")) {
                builder.expiresAt(json.getLong("expiresAt"));
            }
            return builder.build();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
