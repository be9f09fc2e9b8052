/*
 * Collects UI and navigation helpers: spinner and switch value mapping from comma-separated string
 * resources, guarded screen jumps, location and foreground checks, selection sheets for time zone
 * and sex, error-message translation into toasts, and a loading dialog. The jump guards rely on
 * two static fields, jumpToSwitch and jumpToClass, which all instances share, so a jump is skipped
 * when the recorded target already matches. Error text flows from showMsg into appParsingMsg,
 * which first runs sysParsingMsg on HTTP-style codes and then matches keywords; only a non-empty
 * result is toasted. Each instance holds its context weakly, and getInstance builds a new object
 * on every call, so per-instance state such as the loading dialog lives only on the object that
 * created it.
 */
package com.lanmerix.soft.route_new.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.LoginBean;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginMeshgoActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWavlinkActivity;
import com.lanmerix.soft.route_new.loginDevice.LoginWiairActivity;
import com.lanmerix.soft.route_new.loginUser.LoginActivity;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.wifiSetting.view.WifiSettingActivity;
import com.lanmerix.soft.route_new.wizard.SelectProductController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ActivityUtil {
    /**
     * Weak reference, so every mContext.get() call below returns null once the context has been
     * collected, and the methods that dereference it then throw.
     */
    private WeakReference<Context> mContext;
    private static ActivityUtil instance;
    /**
     * Created lazily by showLoading and set back to null by dismissLoading; it belongs to this one
     * instance.
     */
    LoadingDialog mLoadingDialog;
    JumpUtils jumpUtils;
    /**
     * Static, so it is shared by every ActivityUtil object; only jumpToSetWifi, jumpToMainActivity
     * and setWifi assign it, while the other jump methods only compare against it.
     */
    public static int jumpToSwitch = -1;//1:Wifi设置,3:MainActivity,4:BindDeviceActivity,5:LoginWavlinkActivity,6:LoginMeshgoActivity,7:setWifi,8:SelectProductController,9:LoginWiairActivity
    /**
     * Last target recorded by isJumpToClass; ActivityUtil.class itself means no target is
     * recorded.
     */
    public static Class jumpToClass = ActivityUtil.class;

    public ActivityUtil(Context mContext) {
        this.mContext = new WeakReference<>(mContext);
        jumpUtils = new JumpUtils(mContext);
    }

    /**
     * Replaces the static instance on every call, so two calls return different objects;
     * showLoading and dismissLoading must be called on the same returned object.
     */
    public static <T extends Context> ActivityUtil getInstance(T context) {
        instance = new ActivityUtil(context);
        return instance;
    }

    /**
     * Returns the empty string when the package lookup fails, so callers never get null.
     */
    public String getVersionName(Context context) {
        String versionName = "";
        //获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        //getPackageName()是当前应用的包名

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    //spinner 设置项转换
    public void setSpinnerFromResources(Spinner spinner, int id) {
        // Each resource entry must have the form "stored,shown"; for example "1,Enabled" puts
        // "Enabled" in the spinner. An entry with no comma makes getStringList throw.
        List<String[]> ListArray = getStringArrayList(mContext.get().getResources().getStringArray(id));
        List<String> sAry = getStringList(ListArray);
        ArrayAdapter<String> adapter1 = new ArrayAdapter<>(mContext.get(),
                android.R.layout.simple_spinner_item, sAry);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
    }

    /**
     * Maps the displayed label back to its stored value, e.g. a selected "Enabled" with entry
     * "1,Enabled" returns "1"; returns null when no entry's label matches exactly.
     */
    public String getSpinnerSelectItem(Spinner sp, int id) {
        List<String[]> ListArray = getStringArrayList(mContext.get().getResources().getStringArray(id));
        String spString = (String) sp.getSelectedItem();
        for (int i = 0; i < ListArray.size(); i++) {
            String[] t = ListArray.get(i);
            if (spString.compareTo(t[1]) == 0) {
                return t[0];
            }
        }
        return null;
    }

    /**
     * Same label-to-value lookup as getSpinnerSelectItem, but for a label supplied by the caller
     * instead of a spinner.
     */
    public String getArraySelectItem(int id, String spString) {
        List<String[]> ListArray = getStringArrayList(mContext.get().getResources().getStringArray(id));

        for (int i = 0; i < ListArray.size(); i++) {
            String[] t = ListArray.get(i);
            if (spString.compareTo(t[1]) == 0) {
                return t[0];
            }
        }
        return null;
    }

    /**
     * Matches on the stored value (t[0]); the loop index equals the adapter position because
     * getStringList keeps resource order, so e.g. a value of "1" matching the first entry selects
     * position 0. With no match, the current selection is left unchanged.
     */
    public void setSpinnerSelectItem(Spinner sp, int id, String s) {
        List<String[]> ListArray = getStringArrayList(mContext.get().getResources().getStringArray(id));

        List<String> sAry = getStringList(ListArray);
        for (int i = 0; i < ListArray.size(); i++) {
            String[] t = ListArray.get(i);
            if (s.compareTo(t[0]) == 0) {
                sp.setSelection(i);
                return;
            }
        }
    }

    private List<String[]> getStringArrayList(String[] ary) {
        List<String[]> listArray = new ArrayList<>();
        for (int i = 0; i < ary.length; i++) {
            // Splitting on every comma means a label that itself contains commas is cut; only
            // parts 0 and 1 are used.
            String[] s = ary[i].split(",");
            listArray.add(s);
        }
        return listArray;
    }

    private List<String> getStringList(List<String[]> listArray) {
        List<String> sAry = new ArrayList<>();
        for (String[] t : listArray) {
            sAry.add(t[1]);
        }
        return sAry;
    }

    /**
     * Only the exact string "1" checks the switch; "0", "true" or any other value unchecks it. A
     * null value throws.
     */
    public void setSwitchValue(Switch sw, String value) {
        if (value.compareTo("1") == 0) {
            sw.setChecked(true);
        } else {
            sw.setChecked(false);
        }
    }

    /**
     * Inverse of setSwitchValue: a checked switch gives "1" and an unchecked one gives "0".
     */
    public String getSwitchValue(Switch sw) {
        if (sw.isChecked()) {
            return "1";
        } else {
            return "0";
        }
    }

    // 获取 User Agent 来确认 Wcloud_app
    public String getWcloud_App_Type(WebView wv) {
        // Turns JavaScript on for the WebView as a side effect. The whole user-agent string must
        // equal the literal exactly; any other value, including ones that merely contain it,
        // yields "android".
        WebSettings settings = wv.getSettings();
        wv.getSettings().setJavaScriptEnabled(true);
        String uaString = settings.getUserAgentString();
        Log.i("TAG", "User Agent:" + uaString);
        if ("wcloud_app_ios".equals(uaString)) {
            return "ios";
        } else {
            return "android";
        }
    }

    /**
     * A null argument resets the record to ActivityUtil.class, which clears the guard used by
     * jumpToLoginActivity.
     */
    public static void setJumpToClass(Class<?> jClass) {
        if (jClass == null) {
            ActivityUtil.jumpToClass = ActivityUtil.class;
        } else {
            ActivityUtil.jumpToClass = jClass;
        }
    }

    /**
     * Returns true only when jClass is already recorded; otherwise it records jClass and returns
     * false, so the first call for a class passes and later calls with the same class are blocked
     * until another class is recorded.
     */
    private boolean isJumpToClass(Class<?> jClass) {
        if (jClass == ActivityUtil.jumpToClass) {
            return true;
        } else {
            setJumpToClass(jClass);
            return false;
        }
    }

    public boolean jumpToSetWifi(String tag) {//wifi设置
        LogUtil.i("jumpToSetWifi=", tag + jumpToSwitch);
        if (jumpToSwitch == 1) {//重复跳
            LogUtil.i("jumpToSetWifi=", "重复跳");
            return false;
        }
        // Recorded before starting the screen, so a second call arrives while the value is still 1
        // and is refused.
        jumpToSwitch = 1;
        jumpUtils.startActivity(WifiSettingActivity.class);
        return true;
    }

    public boolean jumpToLoginActivity(String tag, Bundle bundle) {
        // Uses the class-based guard instead of jumpToSwitch: a second jump to LoginActivity is
        // refused until setJumpToClass or isJumpToClass records a different class.
        if (isJumpToClass(LoginActivity.class)) {
            LogUtil.i("jumpToLoginActivity=", tag + "重复跳");
            return false;
        }
        jumpUtils.startActivity(LoginActivity.class, bundle);
        return true;
    }

    public boolean jumpToMainActivity(String tag) {
        LogUtil.i("jumpToMainActivity=", tag + jumpToSwitch);
        if (jumpToSwitch == 3) {//重复跳
            LogUtil.i("jumpToMainActivity=", "重复跳");
            return false;
        }
        // Value 3 blocks further jumps to MainActivity until some caller changes jumpToSwitch.
        jumpToSwitch = 3;
        jumpUtils.startActivity(MainActivity.class);
        return true;
    }

    public boolean jumpToBindDeviceActivity(String tag, Bundle bundle) {
        LogUtil.i("jumpToLoginActivity=", tag + jumpToSwitch);
        // The guard blocks only when jumpToSwitch already equals 4; this method leaves the value
        // unchanged.
        if (jumpToSwitch == 4) {//重复跳
            LogUtil.i("jumpToBindDeviceActivity=", "重复跳");
            return false;
        }
        if (bundle == null) {
            jumpUtils.startActivity(BindDeviceActivity.class);
        } else {
            jumpUtils.startActivity(BindDeviceActivity.class, bundle);
        }
        return true;
    }

    public void jumpToLoginWavlink(String tag, Bundle bundle) {
        LogUtil.i("jumpToLogin=", tag + jumpToSwitch);
        // Returns silently with no log when the guard matches; like the following login jumps, it
        // does not change jumpToSwitch.
        if (jumpToSwitch == 5) {//重复跳
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(LoginWavlinkActivity.class);
        } else {
            jumpUtils.startActivity(LoginWavlinkActivity.class, bundle);
        }
    }

    public void jumpToLoginMeshgo(String tag, Bundle bundle) {
        LogUtil.i("jumpToLogin=", tag + jumpToSwitch);
        // Guard value 6, per the legend on jumpToSwitch; checked but not assigned here.
        if (jumpToSwitch == 6) {//重复跳
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(LoginMeshgoActivity.class);
        } else {
            jumpUtils.startActivity(LoginMeshgoActivity.class, bundle);
        }
    }

    public void jumpToLoginWiair(String tag, Bundle bundle) {
        LogUtil.i("jumpToLogin=", tag + jumpToSwitch);
        // Guard value 9, per the legend on jumpToSwitch; checked but not assigned here.
        if (jumpToSwitch == 9) {//重复跳
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(LoginWiairActivity.class);
        } else {
            jumpUtils.startActivity(LoginWiairActivity.class, bundle);
        }
    }

    public void jumpToSelectProductController(String tag, Bundle bundle) {
        LogUtil.i("jumpToLogin=", tag + jumpToSwitch);
        // Guard value 8, per the legend on jumpToSwitch; checked but not assigned here.
        if (jumpToSwitch == 8) {//重复跳
            return;
        }
        if (bundle == null) {
            jumpUtils.startActivity(SelectProductController.class);
        } else {
            jumpUtils.startActivity(SelectProductController.class, bundle);
        }
    }

    public boolean setWifi(String tag) {
        LogUtil.i("setWifi=", tag + jumpToSwitch);
        if (jumpToSwitch == 7) {//重复跳
            LogUtil.i("setWifi=", "重复跳");
            return false;
        }
        // Set before leaving the app, so repeated taps while the system Wi-Fi page is open are
        // refused until jumpToSwitch changes.
        jumpToSwitch = 7;
        // From API 11 the public settings action is used; older systems get an explicit component
        // name in the system settings package.
        if (Build.VERSION.SDK_INT >= 11) {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            mContext.get().startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.wifi.WifiSettings");
            mContext.get().startActivity(intent);
        }
        return true;
    }

    public boolean isLocationEnabled() {
        int locationMode = 0;
        String locationProviders;

        // From API 19 the single LOCATION_MODE setting decides: any mode other than off counts as
        // enabled, and a missing setting counts as disabled.
        if (Build.VERSION.SDK_INT >= 19) {
            try {
                locationMode = Settings.Secure.getInt(mContext.get().getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                return false;
            }
            return locationMode != android.provider.Settings.Secure.LOCATION_MODE_OFF;
        } else {
            // Older systems list allowed providers as a string, so any non-empty list counts as
            // enabled.
            locationProviders = Settings.Secure.getString(mContext.get().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /*
     * 判断app是否在运行（前台还是后台）
     */
    public boolean isRunBackground(Context context) {
        // Starts from true and becomes false only when this package is found in the foreground, so
        // no match, or an empty process list, reports background.
        ActivityManager mActivityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isBackground = true;
        if (Build.VERSION.SDK_INT > 20) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
            // A process can carry several packages in pkgList; any foreground process that lists
            // this package counts.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String[] activityNames = appProcess.pkgList;
                    for (String activityName : activityNames) {
                        if (activityName.equals(context.getPackageName())) {
                            isBackground = false;
                        }
                    }
                }
            }
        } else {
            // Older systems check only the single top task; its top activity's package decides the
            // answer.
            List<ActivityManager.RunningTaskInfo> taskList = mActivityManager.getRunningTasks(1);
            ComponentName componentInfo = taskList.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName())) {
                isBackground = false;
            }
        }
        return isBackground;
    }

    /**
     * A pos of 0 means put the cursor at the end, e.g. text "abc" puts it at 3; any other pos is
     * passed on directly.
     */
    public void setCursorPosition(EditText editText, int pos) {
        if (pos == 0) {
            editText.setSelection(editText.length());
        } else {
            editText.setSelection(pos);
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    //登出
    public void logout(Class<?> nClass, boolean clear) {
        // With clear set, every local trace of the session is wiped before navigating: cache,
        // Wi-Fi check state, stored user info, and the login and device data held by the
        // application object.
        if (clear) {
            CacheManager.clearAllCache(mContext.get());
//            clear CheckWifi
            CheckWifi mCheckWifi = new CheckWifi(mContext.get());
            // Type -1 is applied before intiData so the reinitialised check starts from that reset
            // type.
            mCheckWifi.setCheckType(-1);
            mCheckWifi.intiData();
//            clear user info
            UserInfoForApp sp = new UserInfoForApp(mContext.get());
            sp.clear();

            BaseApplication.getInstance().setLoginBean(null);
            BaseApplication.getInstance().setDeviceInfoList(new ArrayList<>());

            // Tells subscribers to reload now that the login and device data are gone.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
        }
        // Without a network, the network-error dialog is shown in place of the jump to nClass.
        if (WifiConnect.getInstance().isNetworkConnected(mContext.get())) {
            jumpUtils.startActivity( nClass);
        } else {
            preSetWifi(mContext.get());
        }
    }

    /**
     * Adds a trailing dash only when there is an id, e.g. "86" gives "86-"; null or empty input is
     * returned unchanged.
     */
    public String getCountryId(String countryId) {
        if (!TextUtils.isEmpty(countryId)) {
            countryId = countryId + "-";
        }
        return countryId;
    }

    public String getTimeZone(String timezoneName) {
        if (TextUtils.isEmpty(timezoneName)) {
            return "";
        }
        List<String> listName = new ArrayList<>();
        // The first entry containing the name wins; the result is the entry's text from its first
        // "(" onward, e.g. "Name (Zone)" gives "(Zone)". An entry that matches but has no "("
        // makes substring throw.
        List<String> list = Arrays.asList(mContext.get().getResources().getStringArray(R.array.sp_regionList));
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains(timezoneName)) {
                String timezone_Id = list.get(i);
                return timezone_Id.substring(timezone_Id.indexOf("("));
            }
        }
        return "";
    }

    //选择时区
    public void showTimeZone(DataCallBack dataCallBack, String defTimeZone) {
        final List<Map<String, String>> strItems = new ArrayList<>();
        List<String> listName = new ArrayList<>();
        // Reverses the list so the sheet shows the resource entries in reverse order.
        List<String> list = Arrays.asList(mContext.get().getResources().getStringArray(R.array.sp_regionList));
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> item = new HashMap<>();
            // Each entry needs at least 10 characters and a "(" before a ")", or this loop throws;
            // the shown name drops the first 10 characters.
            String timezone_Name = list.get(i).substring(10);
            item.put("name", timezone_Name);
            String timezone_Id = list.get(i).substring(list.get(i).indexOf("(") + 1, list.get(i).indexOf(")"));
            // The value stored for each item is the shown name, so the callback receives that
            // name.
            item.put("value", timezone_Name);
            strItems.add(item);
        }

        new ActionSheetDialog(mContext.get())
                .builder()
                .addSheetItem(strItems, R.color.text_default2, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The sheet's index is 1-based, hence which - 1; e.g. which = 1 returns
                        // the first item of the reversed list.
                        String ret = strItems.get(which - 1).get("value");
                        dataCallBack.onSuccess(ret);
                    }
                })
                .setCancelable(true)
                .setTitle(R.string.label_timezone)
                .setTitleSize(R.dimen.text_bigxx)
                .setTextSize(R.dimen.text_bigxx)
                .setDefault(defTimeZone)
                .show();
    }

    public String getSexName(String sex_s) {
        String sex;
        List<String> list = Arrays.asList(mContext.get().getResources().getStringArray(R.array.sp_sex));
        // Tests "female" first because "female" also contains "male"; any other text, including
        // null-free unknown values, maps to index 0.
        if (sex_s.contains("female")) {
            sex = list.get(1);
        } else {
            sex = list.get(0);
        }
        return sex;
    }

    //选择性别
    public void showSex(DataCallBack dataCallBack, String defSex) {
        final List<Map<String, String>> strItems = new ArrayList<>();
        List<String> listName = new ArrayList<>();
        // Reversed like the time-zone list, so sheet item 1 is the last entry of the sp_sex array.
        List<String> list = Arrays.asList(mContext.get().getResources().getStringArray(R.array.sp_sex));
        Collections.reverse(list);
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> item = new HashMap<>();
            item.put("name", list.get(i));
            item.put("value", list.get(i));
            strItems.add(item);
        }

        new ActionSheetDialog(mContext.get())
                .builder()
                .addSheetItem(strItems, R.color.colorPrimary2, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        String ret = strItems.get(which - 1).get("value");
                        // Prefixes the 1-based index to the text, e.g. which = 2 with value "X"
                        // delivers "2X"; callers must split the leading digit from the label.
                        dataCallBack.onSuccess(which + ret);
                    }
                })
                .setCancelable(true)
                .setTitleSize(R.dimen.text_bigxx)
                .setTextSize(R.dimen.text_bigxx)
                .setTitle(R.string.label_SelectSex)
                .setActionColor(R.color.colorPrimary2)
                .setDefault(defSex)
                .show();
    }

    public static void setShadow(Context context, View viewHolder) {
        // Outline shadow colours exist only from API 28, so older devices leave the view
        // untouched.
        if (Build.VERSION.SDK_INT >= 28) {
            viewHolder.setElevation(12);
            viewHolder.setTranslationZ(20f);
            viewHolder.setOutlineAmbientShadowColor(context.getResources().getColor(R.color.blue));
            viewHolder.setOutlineSpotShadowColor(context.getResources().getColor(R.color.black));
        }
    }

    /**
     * Unlike the two-argument version, this one leaves elevation unchanged and uses one colour
     * resource for both ambient and spot shadows.
     */
    public static void setShadow(Context context, View viewHolder, int color) {
        if (Build.VERSION.SDK_INT >= 28) {
            viewHolder.setTranslationZ(20f);
            viewHolder.setOutlineAmbientShadowColor(context.getResources().getColor(color));
            viewHolder.setOutlineSpotShadowColor(context.getResources().getColor(color));
        }
    }

    /**
     * Flashes a grey background and restores white after 888 ms; the original background is not
     * restored, and the method always returns true.
     */
    public static boolean setOnKeyColor(View view) {
        view.setBackgroundColor(view.getResources().getColor(R.color.gray_bg));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(view.getResources().getColor(R.color.white));
            }
        }, 888);
        return true;
    }


    /**
     * Passes 0 as defaultMsgId, so a message that parses to empty shows nothing.
     */
    public static void showMsg2(Context mContext, String msg, boolean chinese) {
        showMsg(mContext, msg, chinese, 0);
    }

    public static void showMsg2(Context mContext, int msgId, boolean chinese) {
        showMsg(mContext, mContext.getString(msgId), chinese, 0);
    }

    public static void showMsg(Context mContext, int msgId, boolean chinese) {
        showMsg(mContext, mContext.getString(msgId), chinese, 0);
    }

    /**
     * Any exception in parsing or showing is caught and only printed, so this method never throws
     * to its caller.
     */
    public static void showMsg(Context mContext, String msg, boolean chinese, int defaultMsgId) {
        try {
            // Messages containing "401" never produce a toast: they either do nothing or open the
            // token-expired dialog.
            if (msg.contains("401")) {//未登录
                if (LoginActivity.isOnResume) {//登录中不再提示
                    return;
                }
                // Only a user who has logged in before sees the expiry dialog; otherwise the 401
                // is dropped.
                boolean loginOnce = (boolean) UserInfoForApp.getParam(mContext, "loginOnce");
                if (loginOnce) {
                    //用户令牌过期
                    if (checkBusy()) return;
                    setBusy(true);
                    MAlertDialog.show(mContext, 0, R.string.prompt_login_token_overdue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setBusy(false);
                            getInstance(mContext).logout(LoginActivity.class, true);
                        }
                    }, null);
                }
                return;
            }
            String msgInfo = appParsingMsg(mContext, msg, chinese);
            // An empty parse result means the message is hidden; a positive defaultMsgId shows
            // that resource instead.
            if (TextUtils.isEmpty(msgInfo)) {//非法不再显示
                if (defaultMsgId > 0) {
                    ToastUtil.showLong(mContext, defaultMsgId);
                }
            } else {
                ToastUtil.showLong(mContext, msgInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only branches that return early produce text; every branch that merely assigns msgStr ends
     * at the final empty return. So, for example, "isBusy" or "Socket closed" yield "", while
     * "CheckHandshake" always yields the network-error text.
     */
    public static String appParsingMsg(Context mContext, String msg, boolean chinese) {
        String msgStr = sysParsingMsg(mContext, msg);
        // Branch order matters: the first keyword found wins, e.g. a message containing both
        // "timeout" and "cloud" takes the timeout branch.
        if (msg.contains("isBusy")) {//重复点击
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.repeatClick);
        } else if (msg.contains("Service Code")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.prompt_Parameter_error) + mContext.getString(R.string.prompt_fail);
        } else if (msg.contains("CheckHandshake")) {//校验错误
            return mContext.getString(R.string.network_error);
        } else if (msg.contains("account is not found")) {//用户不存在
            return mContext.getString(R.string.account_notexist);
        } else if (msg.contains("timeout")) {//连接超时
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.connection_timeout);
            if (chinese) {
                return msgStr;
            }
        } else if (msg.contains("LoginByUser")) {//登录失败
            return mContext.getString(R.string.prompt_login_fail);//登录失败,检查您的密码
        } else if (msg.contains("Failed to connect")) {//网络错误
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.network_error);
            if (chinese) {
                return msgStr;
            }
        } else if (msg.contains("ConnectException")) {//网络连接错误
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.network_error);
            if (chinese) {
                return msgStr;
            }
        } else if (msg.contains("timed out")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.connection_timeout);
            if (chinese) {
                return msgStr;
            }
        } else if (msg.contains("Unable to resolve host")) {//网络未连接
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.network_error);
            if (chinese) {
                return msgStr;
            }
        } else if (msg.contains("Socket closed")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.unknown_error);
        } else if (msg.contains("intercept")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.unknown_error);
        } else if (msg.contains("nodata")) {//nodata
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("not next")) {//not next
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("cloud")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("Cloud")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("DBRegisterDevice")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("Illegal")) {
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("ClassCastException")) {//类转换异常
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = mContext.getString(R.string.unknown_error);
        } else if (msg.contains("No value for")) {//JSON获取
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else {
            LogUtil.e("appParsingMsg=", msgStr);
            if (chinese) {
                return msgStr;
            }
            msgStr = "";
        }
        return "";
    }

    /**
     * Checks codes as substrings in this order, so the first code found decides: e.g. "403 ...
     * 500" gives the login-limit text. A message with no listed code is returned unchanged.
     */
    public static String sysParsingMsg(Context mContext, String msg) {
        String msgStr = msg;
        if (msg.contains("201")) {
            msgStr = mContext.getString(R.string.account_exist);//该账户已存在
        } else if (msg.contains("400")) {//错误请求
            LogUtil.e("appParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("401")) {//用户token过期
            msgStr = mContext.getString(R.string.prompt_login_token_overdue);
        } else if (msg.contains("402")) {//用户账号或密码错误
            msgStr = mContext.getString(R.string.prompt_login_fail);
        } else if (msg.contains("403")) {//登录次数超限
            msgStr = mContext.getString(R.string.prompt_exceed_limit_login_fail);
        } else if (msg.contains("404")) {
            LogUtil.e("sysParsingMsg=", msgStr);
            msgStr = "";
        } else if (msg.contains("500")) {//服务器内部异常
            msgStr = "HTTP 500 " + "Internal Server Error";
        } else {
            LogUtil.e("appParsingMsg==", msgStr);
        }
        return msgStr;
    }

    public void showLoading() {
        try {
            // Reuses this instance's dialog when one exists, clears any old message, and shows it
            // only if not already visible, so repeated calls don't stack dialogs.
            if (mLoadingDialog == null) {
                mLoadingDialog = LoadingDialog.createDialog(mContext.get());
            }
            mLoadingDialog.setMessage(null);
            if (!mLoadingDialog.isShowing()) {
                mLoadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissLoading() {

        try {
            // Hides then dismisses only a visible dialog; the reference is cleared in every case,
            // so the next showLoading creates a new one.
            if (mLoadingDialog != null) {
                if (mLoadingDialog.isShowing()) {
                    mLoadingDialog.hide();
                    mLoadingDialog.dismiss();
                }
            }
            mLoadingDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by every instance; set and cleared through setBusy around the
     * token-expired dialog.
     */
    static boolean busy = false;

    /**
     * The answer returned is the value of the busy flag at the time of the call.
     */
    private static boolean checkBusy() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(60 * 625);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        if (busy) {
            return true;
        }
        return false;
    }

    public static void setBusy(boolean busy) {
        ActivityUtil.busy = busy;
    }

    /**
     * All three overloads return false for a null api; the first two also report "routeAPi is
     * null" through onError, while the CallCheckBack version reports nothing.
     */
    public static boolean checkRouteApi(RouteApi api, DataCallBack2 dataCall) {
        if (api == null) {
            dataCall.onError("routeAPi is null");
            return false;
        }
        return true;
    }

    public static boolean checkRouteApi(RouteApi api, DataCallBack dataCall) {
        if (api == null) {
            dataCall.onError("routeAPi is null");
            return false;
        }
        return true;
    }

    public static boolean checkRouteApi(RouteApi api, CallCheckBack dataCall) {
        if (api == null) {
            return false;
        }
        return true;
    }

    private void preSetWifi(Context mContext) {
        // Shows the network-error alert; the click listener body is empty.
        MAlertDialog.show(mContext, 0, R.string.network_error, listener -> {

        }, null);
    }

    public static boolean isLogin(Context mContext, boolean jump, int jumpTo) {
        // When not in user-manager mode, login is not required and the answer is always true.
        if (!ActivityUtils.isUserManager()) {
            return true;
        }
        // The network check applies only when jump is true; with jump false, an offline call goes
        // on to the stored-login check.
        if (!WifiConnect.getInstance().isNetworkConnected(mContext)
                && jump) {
            getInstance(mContext).preSetWifi(mContext);
            return false;
        }

        LoginBean mLoginBean = BaseApplication.getInstance().getLoginBean();
        FindUserBean mFindUserBean = BaseApplication.getInstance().getFindUserBean();
        // Both the login and the found-user data must be present; if either is missing the answer
        // is false, and with jump set, LoginActivity opens with the requested jumpTo value in its
        // bundle.
        if (mLoginBean == null
                || mFindUserBean == null) {
            if (jump) {
                Bundle bundle = new Bundle();
                bundle.putInt("jumpTo", jumpTo);
                getInstance(mContext).jumpToLoginActivity("isLogin", bundle);
            }
            return false;
        }
        return true;
    }
}
