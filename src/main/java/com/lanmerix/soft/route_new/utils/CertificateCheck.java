package com.lanmerix.soft.route_new.utils;

import android.net.http.SslCertificate;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Certificate pinning for the WebViews.
 */
public class CertificateCheck {

    /**
     * True only when the SHA-256 of the certificate's DER encoding equals sha256Hex (hex, any
     * case). A certificate without its X.509 form never matches.
     */
    public static boolean isSSLCertOk(SslCertificate cert, String sha256Hex) {
        try {
            byte[] der = SslCertificate.saveState(cert).getByteArray("x509-certificate");
            if (der == null) {
                return false;
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(der)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(sha256Hex);
        } catch (NoSuchAlgorithmException e) {
            return false;
        }
    }
}
