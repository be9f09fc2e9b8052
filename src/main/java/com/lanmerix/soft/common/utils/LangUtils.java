/*
 * Applies an app-chosen language, stored under the preference key param_appLang, to a Context.
 * setMyLanguage compares the stored code with the context's current short code from
 * getContextLanguage. If they differ, it builds a Configuration with getConfiguration; on API 24
 * and up it returns a new configuration Context, and below that it updates the context's Resources
 * in place and returns the same Context. Codes use the app's own short forms, such as cn, tw and
 * jp, which getContextLanguage produces and getConfiguration maps back to Locales.
 */
package com.lanmerix.soft.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LangUtils {

    /**
     * 获取application的context 但是已经经过多语言的处理
     */
    public static Context setMyLanguage(Context context) {

        String ctxLang = getContextLanguage(context);
        // The context's current code is the default, so with no stored choice lang equals ctxLang
        // and the context comes back unchanged.
        String lang = Prefs.with(context).getString("param_appLang", ctxLang);
        if (lang.equals(ctxLang)) {
            return context;
        }
        Context resultContext = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            resultContext = createConfigurationResources(context, lang);
        } else {
            // Before API 24, updateConfiguration changes this context's Resources directly instead
            // of creating a new Context.
            applyLanguage(context, lang);
            resultContext = context;
        }

        return resultContext;
    }

    /**
     * @param context
     * @param lang
     */
    private static void applyLanguage(Context context, String lang) {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        resources.updateConfiguration(getConfiguration(context,lang), dm);
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context context, String lang) {
        return context.createConfigurationContext(getConfiguration(context,lang));
    }

    /**
     * 根据语言代码设置Configuration的Locale
     */
    public static Configuration getConfiguration(Context context,String lang) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // Below API 17 the locale is left unchanged and the configuration is returned as read.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
            // cn maps to zh_CN, tw to zh_TW and jp to ja_JP. Every other code, including es,
            // becomes a language-only Locale; for example, "ko" gives new Locale("ko").
            if (lang.compareTo("cn") == 0) {
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            } else if (lang.compareTo("tw") == 0) {
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            } else if (lang.compareTo("jp") == 0) {
                configuration.setLocale(Locale.JAPAN);
            } else if (lang.compareTo("de") == 0) {
                configuration.setLocale(Locale.GERMAN);
            } else if (lang.compareTo("fr") == 0) {
                configuration.setLocale(Locale.FRENCH);
            } else if (lang.compareTo("it") == 0) {
                configuration.setLocale(Locale.ITALIAN);
            } else if (lang.compareTo("es") == 0) {
                configuration.setLocale(new Locale(lang));
            } else {
                configuration.setLocale(new Locale(lang));
            }
        }

        return configuration;
    }

    /**
     * 是否触发更改    有修改返回true
     *
     * @return true or false
     */
    private static boolean isUPdateLanguage(Context context) {
        String lang = getContextLanguage(context);
        String setLanguage = Prefs.with(context).getString("param_appLang", "");
        return !setLanguage.equals(lang);
    }

    private static String getContextLanguage(Context context) {

        String defultLanguage;
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.toString();
        // Locale.toString of zh_TW is "zh_TW", so any locale whose string contains TW maps to tw.
        // Other locales keep only the language part; for example, zh_CN gives zh.
        if (language.contains("TW")) {
            defultLanguage = "tw";
        } else {
            defultLanguage = locale.getLanguage();
        }

        defultLanguage = defultLanguage.toLowerCase(locale);
        // Converts to the app's codes: zh_CN ends up as cn and ja_JP as jp, which match the names
        // getConfiguration checks for.
        defultLanguage = defultLanguage.replace("zh", "cn").replace("ja", "jp");
        return defultLanguage;
    }
}
