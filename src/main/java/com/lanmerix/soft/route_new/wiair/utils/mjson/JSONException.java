package com.lanmerix.soft.route_new.wiair.utils.mjson;

/**
 * Thrown when text is not the JSON a JSON call expects. Unchecked, so callers catch it only where
 * they want to.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
