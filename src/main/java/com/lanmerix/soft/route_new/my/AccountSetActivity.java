/*
 * Builds the account and settings screen: it shows the current account ID, app language, version
 * and cache size, and routes taps on its menu rows to the password, binding and recovery screens,
 * account unregistration, logout, a language picker, cache clearing and the system app-details
 * page. initData sets mActivity and userInfo, and initView reads both, so initData has to run
 * before initView. initView binds the views with ButterKnife before touching any of them. The
 * language code is derived in two places with different fallbacks: initView starts from the device
 * locale, the language tap from the app's own resources, and both prefer the stored param_appLang
 * value.
 */
package com.lanmerix.soft.route_new.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.PreLogin;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.LanguagePager;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;

import java.util.Locale;

/**
 * Description:账户与设置
 */

public class AccountSetActivity extends BaseActivity {

    @BindView(R.id.cur_id_tv)
    TextView curIdTv;
    @BindView(R.id.modify_pwd_tv)
    TextView modifyPwdTv;
    @BindView(R.id.bind_phone_tv)
    TextView bindPhoneTv;
    @BindView(R.id.find_back_tv)
    TextView findBackTv;
    @BindView(R.id.unregist_tv)
    TextView unregistTv;
    @BindView(R.id.unlogin_tv)
    TextView unlogin_tv;
    @BindView(R.id.rl_bind)
    RelativeLayout rl_bind;
    @BindView(R.id.ll_AccountManager)
    LinearLayout ll_AccountManager;
    @BindView(R.id.ll_SysManager)
    LinearLayout ll_SysManager;
    @BindView(R.id.menu_language_tv)
    TextView menu_language_tv;
    @BindView(R.id.hint_language_tv)
    TextView hint_language_tv;
    @BindView(R.id.menu_about_tv)
    TextView menu_about_tv;
    @BindView(R.id.hint_about_tv)
    TextView hint_about_tv;

    @BindView(R.id.menu_clearCache_tv)
    TextView menu_clearCache_tv;
    @BindView(R.id.hint_clearCache_tv)
    TextView hint_clearCache_tv;
    @BindView(R.id.menu_permissionSetting_tv)
    TextView menu_permissionSetting_tv;
    @BindView(R.id.hint_permissionSetting_tv)
    TextView hint_permissionSetting_tv;

    /**
     * Alias of this activity, set in initData; it is null until then, so nothing that runs earlier
     * may use it.
     */
    Activity mActivity;
    /**
     * Starts the password, binding and recovery screens from onClick; created in initData.
     */
    JumpUtils jumpUtils;
    /**
     * Source of the account ID, email flag and account type; created in initData and read by
     * initView and the unregister flow.
     */
    UserInfoForApp userInfo;

    /**
     * Filled from userInfo in initData.
     */
    String account_type = "";
    /**
     * Language code treated as the current choice; set in initView from the stored preference and
     * reset on each language tap before the picker opens.
     */
    String defaultLang = "";

    @Override
    public void initView() {
        setTitle(R.string.menu_accountSet);
        // Must run before any view field is used; until it does, every @BindView field is null.
        ButterKnife.bind(this);
        //当前ID
        curIdTv.setText(getResources().getString(R.string.cur_id) + userInfo.getAccountId());
        //邮箱账户时隐藏绑定项
        if (userInfo.isEmail()) {
            // The row is only hidden here and never shown again, so for other account types its
            // visibility comes from the layout.
            rl_bind.setVisibility(View.GONE);
        }

        //用户管理且已登录时显示账户管理
        if (ActivityUtils.isUserManager() && ActivityUtil.isLogin(mActivity,false,0)) {
            // The section and the unregister entry follow the same condition, so unregistration is
            // offered only when the section is visible.
            ll_AccountManager.setVisibility(View.VISIBLE);
            unregistTv.setVisibility(View.VISIBLE);
        } else {
            ll_AccountManager.setVisibility(View.GONE);
            unregistTv.setVisibility(View.GONE);
        }
        //语言
        String systemLang = getSystemLocale().getLanguage().toLowerCase().replace("zh", "cn").replace("ja", "jp");//系统语言
        // The device language is lowercased and mapped: zh becomes cn, ja becomes jp, and en stays
        // en. That mapped code is the fallback when param_appLang has never been stored.
        defaultLang = Prefs.with(mActivity).getString("param_appLang", systemLang);//APP默认语言
        LanguagePager languagePager = new LanguagePager(mActivity);
        // getLangName turns the stored code into the display name shown beside the language row.
        hint_language_tv.setText(languagePager.getLangName(defaultLang));

        //版本号
        hint_about_tv.setText(getVersionName(mActivity));
        //显示缓存大小
        hint_clearCache_tv.setText(CacheManager.getTotalCacheSize(mActivity));


        //阴影
        ActivityUtil.setShadow(mActivity,ll_AccountManager);
        ActivityUtil.setShadow(mActivity,ll_SysManager);
    }

    @Override
    public void initData() {
        mActivity = this;
        userInfo = new UserInfoForApp(this);
        jumpUtils = new JumpUtils(this);
        account_type = userInfo.getAccountType();
        account_type = userInfo.getAccountType();
    }

    @OnClick({R.id.modify_pwd_tv, R.id.bind_phone_tv, R.id.find_back_tv, R.id.unregist_tv, R.id.unlogin_tv,
            R.id.menu_language_tv, R.id.menu_about_tv, R.id.menu_clearCache_tv, R.id.menu_permissionSetting_tv})
    public void onClick(View v) {
        // Receives the whole row that contains the tapped label, not the label itself.
        ActivityUtil.setOnKeyColor((View) v.getParent());

        // Each case matches one of the nine ids listed in @OnClick; a view whose id is not listed
        // there never reaches this switch.
        switch (v.getId()) {
            case R.id.modify_pwd_tv:
                //修改密码
                jumpUtils.startActivity(ModityPwdActivity.class);
                break;
            case R.id.bind_phone_tv:
                //绑定邮箱
                jumpUtils.startActivity(BindAccountActivity.class);
                break;
            case R.id.find_back_tv:
                //找回密码
                jumpUtils.startActivity(FindBackPwdActivity.class);
                break;
            case R.id.unregist_tv:
                //注销
                MAlertDialog.show(mActivity, R.string.unregister_title, R.string.unregister_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs only after the user confirms. It first re-authenticates with the
                        // stored account ID and type, and only a successful login leads to the
                        // unregister request.
                        PreLogin preLogin = new PreLogin(mActivity, userInfo.getAccountId(), userInfo.getAccountType(), false);
                        preLogin.login(new Login.LoginState() {
                            @Override
                            public void loginSuccess(long code_num) {
                                //注销
                                AccountManager manager = new AccountManager(AccountSetActivity.this);
                                // The loading indicator shown here is dismissed in both callbacks,
                                // so any new outcome must also call dismissLoading.
                                showLoading();
                                manager.unregister(new DataCallBack() {
                                    @Override
                                    public void onError(String msg) {
                                        dismissLoading();
                                        ActivityUtil.showMsg(mActivity, msg, true, R.string.prompt_unregist_fail);
                                    }

                                    @Override
                                    public void onSuccess(Object msg) {
                                        dismissLoading();
                                        // After the account is removed, the same logout used by
                                        // the logout menu runs and returns to MainActivity.
                                        ActivityUtil.getInstance(mActivity).logout(MainActivity.class, true);
                                    }
                                });
                            }

                            @Override
                            public void loginFail(String msg) {
                                // A failed re-authentication ends the flow here, and no unregister
                                // request is sent.
                                ActivityUtil.showMsg(mActivity, msg, true, R.string.prompt_unregist_fail);
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    // The cancel listener is empty, so nothing is sent when the user declines.
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
            case R.id.unlogin_tv:
                //注销登录
                String clearCash = getResources().getString(R.string.menu_logout);
                // The action sheet holds a single item. Picking it logs out, and cancelling leaves
                // the session untouched.
                new ActionSheetDialog(this)
                        .builder()
                        .addSheetItem(clearCash, R.color.text_default, new ActionSheetDialog.OnSheetItemClickListener() {
                            // Logout clears the local user data and returns to MainActivity, then
                            // the stored loginOnce flag is set to false.
                            @Override
                            public void onClick(int position) {
                                LogUtil.e("打印activity数量", ActivityManager.getActivityManager().getActivityStackSize() + "");
                                //清除本地用户缓存信息
                                ActivityUtil.getInstance(AccountSetActivity.this).logout(MainActivity.class, true);
                                //设置关闭登录框
                                UserInfoForApp.saveParam(AccountSetActivity.this, "loginOnce", false);
                            }
                        })
                        .setCancelable(true)
                        .setTextSize(R.dimen.text_bigxxx)
                        .setTitleColor(R.color.text_default2)
                        .setActionColor(R.color.colorPrimary2)
                        .setTitle(getResources().getString(R.string.logout_title))
                        .show();

                break;
            case R.id.menu_language_tv:
                //更改语言
                LanguagePager languagePager = new LanguagePager(mActivity);
                // getAppLang only supplies the fallback, and a stored param_appLang value takes
                // precedence. Unlike initView, this fallback comes from the app's resources, so a
                // zh_TW locale yields tw here.
                defaultLang = getAppLang();
                defaultLang = Prefs.with(mActivity).read("param_appLang", defaultLang);//获取本地APP语言设置
                languagePager.setDefault(defaultLang).show(
                        new DataCallBack() {
                            // Picker errors are ignored.
                            @Override
                            public void onError(String msg) {

                            }

                            // After a new language is chosen, the screen closes instead of
                            // refreshing its labels in place.
                            @Override
                            public void onSuccess(Object data) {
                                //关闭当前页面
                                finish();
                            }
                        }
                );
                break;
            // The version row has no action; its hint only displays the version.
            case R.id.menu_about_tv:
                //版本号

                break;
            case R.id.menu_clearCache_tv:
                //清除缓存
                MAlertDialog.show(mActivity, R.string.menu_clearCache, R.string.prompt_clearCache, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing runs synchronously on the click thread between showLoading and
                        // dismissLoading. The size label is recomputed afterwards so that it
                        // reflects the emptied cache.
                        showLoading();
                        CacheManager.clearAllCache(mActivity);
                        hint_clearCache_tv.setText(CacheManager.getTotalCacheSize(mActivity));
                        dismissLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                break;
            case R.id.menu_permissionSetting_tv:
                //前往权限设置界面
                gotoPermissionSetting();
                break;
        }
    }

    /**
     * Reads the device-wide configuration through Resources.getSystem, so an app-level locale
     * change does not affect it. On API 24 and above, the first entry of the locale list is used.
     */
    private static Locale getSystemLocale() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Resources.getSystem().getConfiguration().getLocales().get(0)
                : Resources.getSystem().getConfiguration().locale;
    }

    /**
     * 获取当前版本号
     */
    private String getVersionName(Context context) {
        // Stays empty if the package lookup fails, and the label then shows only the version
        // prefix. With versionName 1.2.3, the result is the version string followed by 1.2.3.
        String versionName = "";
        try {
            //获取包管理器
            PackageManager pm = context.getPackageManager();
            //从包管理器中获取PackageInfo对象,第二个参数是一个标记位
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            //从PackageInfo获取versionName
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionName = getString(R.string.version) + versionName;
        return versionName;
    }

    /**
     * 前往权限设置界面
     */
    private void gotoPermissionSetting() {
        // Opens the system app-details screen for this package, where the user can change its
        // permissions; the package: URI selects this app.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 获取当前语言
     */
    private String getAppLang() {
        // Uses this activity's resources, which reflect the language applied to the app, unlike
        // getSystemLocale.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String language_country = locale.toString();
        String _langCountry = "tw";//台湾语言
        // Checks the full locale string before the language alone, because zh_TW and zh_CN share
        // the language zh. zh_TW returns tw, zh_CN returns cn, ja_JP returns jp and en_US returns
        // en.
        if (language_country.contains("TW")) {
            _langCountry = _langCountry.toLowerCase(locale);
            return _langCountry;
        } else {
            String language = locale.getLanguage();//中文传 zh 英文为en
            language = language.toLowerCase(locale);
            language = language.replace("zh", "cn").replace("ja", "jp");
            return language;
        }
    }

    @Override
    public void changeAppLanguage() {
        // Closes the screen rather than re-applying the new language to its views.
        finish();
    }

    @Override
    public int initLayout() {
        // Layout whose ids must match every @BindView and @OnClick id in this class.
        return R.layout.activity_account_set;
    }
}
