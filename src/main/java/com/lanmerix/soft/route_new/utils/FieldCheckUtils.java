/*
 * Validates form input strings against regular expressions. Each public check stores its pattern
 * in the shared regExp field and then calls check, which rejects null or empty input and otherwise
 * requires the whole string to match, so a pattern must be set immediately before check runs.
 * checkPhone and checkRegisterCode combine other checks, each of which overwrites regExp in turn.
 */
package com.lanmerix.soft.route_new.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FieldCheckUtils {
    private static FieldCheckUtils instance;
    String regExp = "";

    public static FieldCheckUtils getInstance() {
        if (instance == null) {
            instance = new FieldCheckUtils();
        }
        return instance;
    }

    public boolean checkString(String str) {
        return !TextUtils.isEmpty(str);
    }

    public boolean checkUserName(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        regExp = "^[0-9a-zA-Z_-]{3,}$";
        return check(str);
    }

    public boolean checkPassword(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        regExp = "^[0-9a-zA-Z_-]{6,}$";
        return check(str);
    }

    public boolean checkIP(String str) {
        regExp = "^([\\d]{1,3}[.]){3}[\\d]{1,3}$";
        return check(str);
    }

    public boolean checkSubnetMask(String str) {
        return checkIP(str);
    }

    public boolean checkGateway(String str) {
        return checkIP(str);
    }

    public boolean checkDns(String str) {
        regExp = "^([\\d]{1,3}[.]){3}[\\d]{1,3}$";
        return check(str);
    }

    public boolean checkMacAddress(String str) {
        // Six colon-separated pairs of letters or digits, e.g. "aa:bb:cc:11:22:33".
        regExp = "^(([a-zA-Z0-9]{2}[:]){5})([a-zA-Z0-9]{2})$";
        return check(str);
    }

    public boolean checkEmail(String str) {
        regExp = "^[0-9a-zA-Z_-]{1,}@(([a-zA-Z0-9]-*){1,}\\.){1,3}[a-zA-Z\\-]{1,}$";
        return check(str);
    }

    public boolean checkRegisterCode(String str) {
        if (checkPhone(str)) {
            return true;
        }
        if (checkEmail(str)) {
            return true;
        }
        return false;
    }

    public boolean checkURL(String str) {
        regExp = "^((http|https)://)?([\\w-]+\\.)+[\\w-]+(/[\\w-./?%&=]*)?$";
        return check(str);
    }

    public boolean checkID_number(String str) {
        // Accepts 15 or 18 characters: six digits, optional 18/19/20 century, year, month starting
        // 0 or 1, day starting 0 to 3, three digits and an optional digit, X or x.
        regExp = "^(\\d{6})(18|19|20)?(\\d{2})([01]\\d)([0123]\\d)(\\d{3})(\\d|X|x)?$";
        return check(str);
    }

    public boolean checkNumber(String str, int min, int max) {
        // One to three digits keep parseInt in range; ("80", 1, 100) passes, ("150", 1, 100) fails
        // the range test and "1000" fails the pattern.
        regExp = "^[\\d]{1,3}$";
        boolean b = check(str);
        if (b) {
            int value = Integer.parseInt(str);
            if (value < min || value > max) {
                b = false;
            }
        }
        return b;
    }

    public boolean checkNumber(String str) {
        regExp = "^[\\d]{1,}$";
        return check(str);
    }

    public boolean checkQQ(String str) {
        regExp = "^[1-9]\\d{4,10}$";
        return check(str);
    }

    public boolean checkPostalCode(String str) {
        regExp = "^[1-9]\\d{5}$";
        return check(str);
    }

    public boolean checkChinaPhone(String str) {
        // Eleven digits in total: a three-digit prefix from the listed ranges followed by eight
        // digits.
        regExp = "^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$";
        return check(str);
    }

    public boolean checkHKPhone(String str) {
        regExp = "^(5|6|8|9)\\d{7}$";
        return check(str);
    }

    /**
     * Tried in order: mainland mobile, Hong Kong eight-digit number, then any all-digit string
     * longer than five characters, so "123456" passes.
     */
    public boolean checkPhone(String str) {
        if (checkChinaPhone(str)) {
            return true;
        }
        if (checkHKPhone(str)) {
            return true;
        }
        if (checkNumber(str) && str.length() > 5) {
            return true;
        }
        return false;
    }

    public boolean checkDigital(String str) {
        // The pattern alone would match an empty string, but check returns false for it first.
        regExp = "^[\\d]*$";
        return check(str);
    }

    public boolean checkBeaconPeriod(String str) {
        regExp = "^\\d{3}$";
        return check(str);
    }

    public boolean check(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        Pattern pattern = Pattern.compile(regExp);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
}
