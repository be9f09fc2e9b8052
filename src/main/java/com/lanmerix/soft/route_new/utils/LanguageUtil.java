/*
 * Text and locale helpers kept behind one shared instance. convertMoString upper-cases text and
 * swaps several full-width punctuation marks for ASCII ones, using strReplace for multi-character
 * replacement. changeAppLanguage and attachBaseContext both turn a language string into a Locale
 * through getLocaleByLanguage. The first updates the context's existing Resources, while the
 * second returns a new configuration context on API 24 and up.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Properties;

public class LanguageUtil {
    private Properties pps = new Properties();
    static LanguageUtil instance;

    /**
     * Created on the first call and reused on every later one.
     */
    public static LanguageUtil getInstance() {
        if (instance == null) instance = new LanguageUtil();
        return instance;
    }

    public String getEnglish(String string_cn) {
        if (pps == null) {
            pps = new Properties();
        }
        String string_en = pps.getProperty(string_cn);
        convertMoString("中国");
        string_en = "a";
        return string_en;
    }

    /**
     * Null comes back as null. An exception stops the chain, and the text converted so far is
     * returned. Example: "a，b" is upper-cased to "A，B" and then becomes "A,B".
     */
    public String convertMoString(String MoString){
        if (MoString == null) return MoString;
        try {
            MoString =  MoString.toUpperCase();
            MoString = MoString.replace('，',',') ;
            MoString = MoString.replace('。','.') ;
            MoString = MoString.replace('；',';') ;
            MoString = MoString.replace("！","!e69da5e887aae799bee5baa6e997aee7ad9431333335313732") ;
            MoString = MoString.replace('？','?') ;
            MoString = MoString.replace('：',':') ;
            // Straight and curly double quotes all become the full-width quote ＂, the opposite
            // direction from the punctuation swaps above.
            MoString = MoString.replace('"','＂') ;
            MoString = MoString.replace('“','＂') ;
            MoString = MoString.replace('”','＂') ;
            MoString = MoString.replace('，',',') ;
            MoString = MoString.replace('0','0') ;
            MoString = MoString.replace('1','1') ;
            MoString = MoString.replace('2','2') ;
            MoString = MoString.replace('3','3') ;
            MoString = MoString.replace('4','4') ;
            MoString = MoString.replace('5','5') ;
            MoString = MoString.replace('6','6') ;
            MoString = MoString.replace('7','7') ;
            MoString = MoString.replace('8','8') ;
            MoString = MoString.replace('9','9') ;
            MoString = MoString.replace('A','A') ;
            MoString = MoString.replace('B','B') ;
            MoString = MoString.replace('C','C') ;
            MoString = MoString.replace('D','D') ;
            MoString = MoString.replace('E','E') ;
            MoString = MoString.replace('F','F') ;
            MoString = MoString.replace('G','G') ;
            MoString = MoString.replace('H','H') ;
            MoString = MoString.replace('I','I') ;
            MoString = MoString.replace('J','J') ;
            MoString = MoString.replace('K','K') ;
            MoString = MoString.replace('L','L') ;
            MoString = MoString.replace('M','M') ;
            MoString = MoString.replace('N','N') ;
            MoString = MoString.replace('O','O') ;
            MoString = MoString.replace('P','P') ;
            MoString = MoString.replace('Q','Q') ;
            MoString = MoString.replace('R','R') ;
            MoString = MoString.replace('S','S') ;
            MoString = MoString.replace('T','T') ;
            MoString = MoString.replace('U','U') ;
            MoString = MoString.replace('V','V') ;
            MoString = MoString.replace('W','W') ;
            MoString = MoString.replace('X','X') ;
            MoString = MoString.replace('Y','Y') ;
            MoString = MoString.replace('Z','Z') ;
            // The left single curly quote becomes an ASCII apostrophe through strReplace.
            MoString = strReplace(MoString,"‘","'");
        }catch (Exception e){

        }
        return MoString;
    }

    /**
     * Replaces every occurrence of oldStr by searching again from the start after each swap, e.g.
     * ("a‘b‘", "‘", "'") gives "a'b'".
     */
    public synchronized String strReplace(String srcStr, String oldStr, String newStr) {

        // Without this guard, a newStr that contains oldStr, such as "a" replaced by "aa", would
        // be found again on each pass and the loop would never end.
        if (newStr.indexOf(oldStr) != -1) // 增强容错性
            return srcStr;

        if (srcStr == null || oldStr == null || newStr == null)
            return srcStr;

        int i = srcStr.indexOf(oldStr);

        while (i != -1) {
            srcStr = srcStr.substring(0, i) + newStr
                    + srcStr.substring(i + oldStr.length());
            i = srcStr.indexOf(oldStr);
        }

        return srcStr;
    }

    /**
     * An empty or null language leaves the configuration untouched. Below API 17 the locale is not
     * set, yet the configuration is still written back to the resources.
     */
    public void changeAppLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) return;
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        //语言设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
        }
        //更新语言
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * Any language other than "en", or "zh-TW" on API 21 and up, ends up as SIMPLIFIED_CHINESE,
     * e.g. "fr" gives zh_CN.
     */
    public Locale getLocaleByLanguage(String language) {
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        // "zh" is the language of SIMPLIFIED_CHINESE, so this branch gives the same result as the
        // default.
        if (language.equals(Locale.SIMPLIFIED_CHINESE.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(Locale.ENGLISH.getLanguage())) {
            locale = Locale.ENGLISH;
        } else if (language.equals(Locale.TRADITIONAL_CHINESE.getLanguage() + "-" + Locale.TRADITIONAL_CHINESE.getCountry())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                locale = Locale.forLanguageTag(language);
            }
        }
        return locale;
    }

    /**
     * Below API 24 the given context is returned unchanged and no locale is applied here.
     */
    public Context attachBaseContext(Context context, String language) {
        return Build.VERSION.SDK_INT >= 24 ? updateResources(context, language) : context;
    }

    /**
     * Sets both the single locale and a one-entry LocaleList, then builds a new context from that
     * configuration; the locale takes effect only where the returned context is used.
     */
    private Context updateResources(Context context, String language) {
        Resources resources = context.getResources();
        Locale locale = getLocaleByLanguage(language);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);
        return context;
    }

}
