/*
 * Lists the app's display languages, lets the user pick one in a dialog, and applies a saved
 * language code to the app's resources. The constructor pairs each name from the sp_appLang string
 * array with a short code by position through getAppLang, so the array order and getAppLang's
 * switch must stay aligned. show and show2 present those pairs and hand the chosen LanguageDto to
 * the caller's DataCallBack. changeAppLanguage reads the code saved under "param_appLang" and
 * compares it with the current locale via getAppLocaleLanguage. Only when they differ does it
 * rebuild the Configuration through getConfiguration and post a RELOAD event.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.LanguageDto;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.SelectBlockDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LanguagePager {
    DataCallBack  mDataCallBack;
    Context mContext;
    ArrayList<LanguageDto> languageDtos;
    String[] langNames;
    /**
     * Passed to the dialog's setDefault in show; stays empty until setDefault is called.
     */
    String default_value = "";
    public LanguagePager(Context context){
        mContext = context;
        langNames = mContext.getResources().getStringArray(R.array.sp_appLang);
        languageDtos = new ArrayList<>();
        // Name i gets code getAppLang(i), so the third name (i = 2) is paired with "tw"; names
        // past index 11 all get "cn".
        for (int i = 0; i < langNames.length; ++i){
            LanguageDto dto = new LanguageDto();
            dto.setName(langNames[i]);
            dto.setCode(getAppLang(i));
            languageDtos.add(dto);
        }
    }

    public void show(DataCallBack dataCallBack) {
        // Kept in a field so the dialog listener created below reports to the latest callback.
        mDataCallBack = dataCallBack;
        String title = mContext.getResources().getString(R.string.choose) + " "
                + mContext.getResources().getString(R.string.menu_language);
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        // Each row carries the display name, an empty value and the language code under "select".
        for (int i = 0; i < languageDtos.size(); ++i) {
            Map<String, String> map = new HashMap<>();
            map.put("name", languageDtos.get(i).getName());
            map.put("value", "");
            map.put("select", languageDtos.get(i).getCode());
            list.add(map);
        }
        new SelectBlockDialog(mContext).builder()
                .addSheetItem(list, SelectBlockDialog.SheetItemColor.Gray, new SelectBlockDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The listener's index is treated as one-based, so which = 1 returns the
                        // first LanguageDto.
                        mDataCallBack.onSuccess(languageDtos.get(which-1));
                    }
                }).setCancelable(true).setTitle(title).setTextSize(R.dimen.text_bigxx)
                .setDefault(default_value).setFullcreen(true).setConfigLanguage(true).show();
    }

    /**
     * Same selection as show but through ActionSheetDialog with names only; default_value is not
     * passed here, and the title has no space between its two parts.
     */
    public void show2(DataCallBack dataCallBack) {
        mDataCallBack = dataCallBack;
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < langNames.length; ++i) {
            Map<String, String> map = new HashMap<>();
            map.put("name", langNames[i]);
            list.add(map);
        }
        String title = mContext.getResources().getString(R.string.choose) + mContext.getResources().getString(R.string.menu_language);
        new ActionSheetDialog(mContext).builder()
                .addSheetItem(list,R.color.text_default2, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Same one-based mapping as in show; langNames and languageDtos come from
                        // the same array, so their indexes line up.
                        mDataCallBack.onSuccess(languageDtos.get(which-1));
                    }
                }).setCancelable(true).setTitle(title).setTitleSize(R.dimen.text_bigxx).setTextSize(R.dimen.text_bigxx).show();
    }

    /**
     * Linear search from code to display name, e.g. "jp" returns langNames[3]; an unknown code
     * returns "".
     */
    public String getLangName(String l){
        for (int i = 0; i < langNames.length; ++i){
            if (getAppLang(i).compareTo(l) == 0){
                return langNames[i];
            }
        }
        return "";
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public LanguagePager setDefault(String def){
        default_value = def;
        return this;
    }

    /**
     * Sets the locale for a short code on the Configuration taken from the context's resources and
     * returns that object; below API 17 it comes back untouched. "cn", "tw", "jp", "de", "fr" and
     * "it" map to library constants, and any other code, such as "en", becomes new Locale(code).
     */
    public Configuration getConfiguration(Context context, String code) {
        // Get local configuration saving key language information
        Configuration configuration = context.getResources()
                .getConfiguration();
        // if SDK 17 Configuration.setLocale API need a Locale,this locale can be construct
        // according to the key language information
        if (Build.VERSION.SDK_INT >= 17) {
            if (code.compareTo("cn") == 0){
                configuration.setLocale(Locale.SIMPLIFIED_CHINESE);
            }else if (code.compareTo("tw") == 0){
                configuration.setLocale(Locale.TRADITIONAL_CHINESE);
            }else if (code.compareTo("jp") == 0){
                configuration.setLocale(Locale.JAPAN);
            }else if (code.compareTo("de") == 0){
                configuration.setLocale(Locale.GERMAN);
            }else if (code.compareTo("fr") == 0){
                configuration.setLocale(Locale.FRENCH);
            }else if (code.compareTo("it") == 0){
                configuration.setLocale(Locale.ITALIAN);
            }else if (code.compareTo("es") == 0){
                configuration.setLocale(new Locale(code));
            }else{
                configuration.setLocale(new Locale(code));
            }
        }
        return configuration;
    }

    /**
     * Returns false when no language is saved or the saved code already covers the current one,
     * e.g. saved "cn" with a zh_CN locale gives "cn" and nothing changes. Otherwise it updates the
     * resources in place and returns true after posting RELOAD so listeners can redraw.
     */
    public boolean changeAppLanguage(Context context) {
        String systemLang = getAppLocaleLanguage(context);
        String settingLang = Prefs.with(context).getString("param_appLang", "");
        if (TextUtils.isEmpty(settingLang)){
            return false;
        }
        // contains is a substring test, so the saved code counts as current whenever the current
        // code appears inside it.
        if (settingLang.contains(systemLang)){
             return false;
        }
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = getConfiguration(context, settingLang);
        // Changes the Resources of this context in place; strings loaded afterwards use the new
        // locale.
        resources.updateConfiguration(configuration, displayMetrics);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
        return true;
    }

    /**
     * Get application language
     *
     * @param context
     * @return language abbreviation
     */
    private String getAppLocaleLanguage(Context context) {
        String lang = "";
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        String language = locale.toString();
        // Checked on the full locale string so that zh_TW yields "tw" before the "zh" rewrite
        // below could turn it into "cn".
        if (language.contains("TW")) {
            lang = "tw";
        } else {
            lang = locale.getLanguage();
        }
        // Converts to the app's own codes: zh_CN gives "zh" and then "cn", ja gives "jp", and
        // de_DE stays "de".
        lang = lang.toLowerCase(locale);
        lang = lang.replace("zh", "cn");
        if ("ja".equals(lang)) {
            lang = "jp";
        }
        return lang;
    }

    /**
     * Maps a position in sp_appLang to its short code; index 0 and any unlisted index, including
     * negatives and values above 11, fall through to "cn".
     */
    private String getAppLang(int index) {
        String lang = "cn";
        switch (index) {
            case 1:
                lang = "en";
                break;
            case 2:
                lang = "tw";
                break;
            case 3:
                lang = "jp";
                break;
            case 4:
                lang = "de";
                break;
            case 5:
                lang = "fr";
                break;
            case 6:
                lang = "it";
                break;
            case 7:
                lang = "es";
                break;
            case 8:
                lang = "el";
                break;
            case 9:
                lang = "nl";//荷兰语
                break;
            case 10:
                lang = "pl";//波兰语
                break;
            case 11:
                lang = "da";//丹麦语
                break;
        }
        return lang;
    }

}
