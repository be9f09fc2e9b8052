/*
 * Computes an HMAC-MD5 of a text, keyed by a seed, and returns it as lowercase hex. Failures yield
 * null. decryptionHMAC_MD5 always returns null without using its arguments.
 */
package com.lanmerix.soft.common.utils.encode;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * <Summary> 认证HMAC-MD5加密 </Summary>
 *
 */
public class AuthUtils {

    /**
     * @param inputText 待加密的数据
     * @param seed 密钥
     */
    public static String HMAC_MD5(String inputText, String seed) {
        try {
            // getBytes uses the platform default charset for both the text and the key, so the
            // same strings can produce different digests under different default charsets.
            byte[] cbytes = encryptHMAC(inputText.getBytes(), seed);
            StringBuffer hs = new StringBuffer();
            if (cbytes != null) {
                for (int i = 0; i < cbytes.length; i++) {
                    // Masking with 0xFF maps a signed byte to 0–255, so -1 becomes "ff" and 10
                    // becomes "a", padded to "0a". MD5's 16 bytes thus give 32 hex characters.
                    String stmp = (java.lang.Integer.toHexString(cbytes[i] & 0XFF));
                    if (stmp.length() == 1) {
                        hs.append('0').append(stmp);
                    } else {
                        hs.append(stmp);
                    }
                }
                return hs.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when any exception is caught, such as a null inputText, or when encryptHMAC
        // returns null.
        return null;
    }

    private static byte[] StringToByte(String source) {
        byte[] result = source.getBytes();
        return result;
    }

    private static String ByteToString(byte[] source) {
        String result = new String(source);
        return result;
    }

    private static byte[] encryptHMAC(byte[] data, String key) throws Exception {
        SecretKey secretKey;

        try {
            secretKey = new SecretKeySpec(key.getBytes(), "HmacMD5");
            Mac mac = Mac.getInstance(secretKey.getAlgorithm());
            mac.init(secretKey);
            byte[] text = mac.doFinal(data);
            return text;

        } catch (NullPointerException e) {
            // A null key makes key.getBytes() throw here, so HMAC_MD5 returns null.
            return null;
        }
    }

    public static String decryptionHMAC_MD5(String outputText, String seed){
        String key = null;
        return key;
    }
}
