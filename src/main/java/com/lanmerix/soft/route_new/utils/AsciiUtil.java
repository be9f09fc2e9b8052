/*
 * Returns the character code of a string's first character, through a lazily created shared
 * instance.
 */
package com.lanmerix.soft.route_new.utils;

public class AsciiUtil {
    static AsciiUtil instance;

    public static AsciiUtil getInstance() {
        if (instance == null) {
            instance = new AsciiUtil();
        }
        return instance;
    }

    /**
     * For "A" this gives 65; null or empty input throws inside the try and yields 0.
     */
    public int toASCII(String s) {
        int ascii = 0;
        try {
            char[] chars = new char[s.length()];
            chars = s.toCharArray();
            ascii = chars[0];
        } catch (Exception e) {
        }

        return ascii;
    }

    public String toChar() {
        return "";
    }
}
