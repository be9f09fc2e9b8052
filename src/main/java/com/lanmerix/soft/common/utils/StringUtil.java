package com.lanmerix.soft.common.utils;

/**
 * Text helpers for forms.
 */
public class StringUtil {

    /**
     * The number left-padded with pad up to length characters, e.g. (7, 2, "0") gives "07"; a
     * longer number is returned whole.
     */
    public String FormateNumber(int number, int length, String pad) {
        StringBuilder sb = new StringBuilder(String.valueOf(number));
        while (sb.length() < length) {
            sb.insert(0, pad);
        }
        return sb.toString();
    }
}
