package com.lanmerix.soft.route_new.encoder;

import android.util.Base64;

/**
 * Standard Base64 with padding, on one line.
 */
public class BASE64Encoder {

    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
