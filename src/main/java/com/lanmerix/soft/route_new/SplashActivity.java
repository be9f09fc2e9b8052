/*
 * Startup screen that asks for fine location, may log in automatically, checks Wi-Fi and then
 * opens MainActivity. Control passes from initData to getWifiSSid for the permission prompt, then
 * to initData1, which branches on user-manager mode and app style, and then to initData2, which
 * starts checkWifi and registers the receiver. A CheckWifi result, an UNLINKED or LINK_NEW_FAIL
 * event, or the error path all lead to jumpToMain. The flags jumpToMain_ed, initData2ed and
 * isCheckWifi let each step run only once, because dialog buttons, login callbacks and a 10-second
 * timer can all reach them.
 */
package com.lanmerix.soft.route_new;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.AppStyle;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginByAuto;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.alexbykov.nopermission.PermissionHelper;

public class SplashActivity extends BaseActivity {

   @BindView(R.id.sp_Menu)
   Spinner sp_Menu;

    Activity mActivity;
   /**
    * Request code passed to requestPermissions in the dialog and matched in
    * onRequestPermissionsResult.
    */
   private final int mRequestCode = 100;
    MAlertDialog mPermissionDialog;//有些权限被拒绝，显示的对话框
    /**
     * Set to true on any denial and never reset here, so a later grant still shows the permission
     * dialog.
     */
    private boolean hasPermissionDismiss = false;   // 有权限没有通过
    Handler handler=new Handler();
    PermissionHelper permissionHelper;
    String mPackName = "com.huawei.liwenzhi.weixinasr";
    boolean isCheckWifi = false;
    String strLogTag="SplashActivity";
    CheckWifi checkWifi;
    NetworkConnectChangedReceiver networkConnectChangedReceiver;

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            jumpToMain();
        }
    };
    /**
     * Once-only guards for jumpToMain and initData2.
     */
    boolean jumpToMain_ed=false;
    boolean initData2ed=false;

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the shared navigation and request-type state each time the screen returns to the
        // foreground.
        ActivityUtil.jumpToSwitch = -1;
        //重置网络类型
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_all;
    }

    @Override
    protected void onDestroy() {
        if(!(mActivity instanceof SplashActivity))return;
        // Unregisters the receiver added by initReceiver; if initReceiver never ran the field is
        // null and nothing is unregistered.
        if(networkConnectChangedReceiver != null){
            mActivity.unregisterReceiver(networkConnectChangedReceiver);
        }
        if(runnable != null){
            super.onDestroy();
        }
    }

    @Override
    public int initLayout() {

        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        mActivity = this;
        // mActivity must be set before this call, because the dialog callbacks and CheckWifi use
        // it.
        getWifiSSid(this);
    }
    private void jumpToMain(){
        // The first call sets the flag and later calls return, so MainActivity opens once even
        // when a CheckWifi callback and an UNLINKED event both arrive.
        if(!jumpToMain_ed) {
            jumpToMain_ed=true;
        }else{
            return;
        }

       Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        if (!(mActivity instanceof SplashActivity))return;
        // Closes the receiver's gate before finishing so it posts no more events.
        stopReceiver();
        finish();
     }
    /**
     * Outside user-manager mode, and for MeshGo, it goes straight to initData2; Wavlink logs in
     * first; in user-manager mode with neither style, nothing follows.
     */
    private void initData1() {
        if (!ActivityUtils.isUserManager()) {
            initData2();
        } else {

            //先检测网络
            if(AppStyle.isMeshGo()){
                initData2();
            }else if(AppStyle.isWavlink()){
                //自动登录
                loginByAuto();
            }

        }

    }

    private void initData2() {

        // Reached from the login callbacks and the delayed timer, so later calls must return here.
        if(initData2ed)return;
        initData2ed=true;

        // Starts the Wi-Fi check before the receiver is registered.
        checkWifi(0);
            if (!(mActivity instanceof SplashActivity))return;
       initReceiver();
    }

    public void getWifiSSid(Activity mActivity){
        this.mActivity=mActivity;
        // Prompt strings are matched to permissions_need by index, so the array needs at least as
        // many entries as permissions_need.
        String[] permissionPrompt = getResources().getStringArray(R.array.sp_permissionPrompt);
        String[] permissions_need={Manifest.permission.ACCESS_FINE_LOCATION};
        List<String> mPermissionList = new ArrayList<>();
        String strPrompt="";
        for(int i=0;i<permissions_need.length;i++){
            if(ContextCompat.checkSelfPermission(this,permissions_need[i])!= PackageManager.PERMISSION_GRANTED){
                mPermissionList.add(permissions_need[i]);
                // Each missing permission adds its prompt plus a newline; for one missing
                // permission strPrompt is "text\n", and the substring below removes the trailing
                // newline.
                strPrompt+=permissionPrompt[i]+"\n";
            }
        }

        if(mPermissionList.size()>0){

            // The first button asks the system for the permissions; the second skips the request
            // and continues to initData1.
            MAlertDialog.show(this.mActivity, null, strPrompt.substring(0,strPrompt.length()-1),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(mActivity, permissions_need, mRequestCode);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initData1();
                        }
                    });

        }else{

      initData1();
        }


    }

    /**
     * Forwards the given permissions to Activity.requestPermissions on API 23 and above; on older
     * systems it does nothing.
     */
    public void requestPermissions(final int requestCode, String[] permissions) {
        List<String> mPermissionList = new ArrayList<>();
       mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            mPermissionList.add(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    /**
     * The permission outcome helpers only log or toast, and each one then continues with
     * initData1.
     */
    private void onSuccess() {
        LogUtil.i(strLogTag,"WIFISSID=WIFISSID");
        initData1();
    }

     private void onDenied() {
        LogUtil.i(strLogTag,"权限被拒绝，9.0系统无法获取SSID");
        ToastUtil.showLong(mActivity, R.string.permissionHelper_Denied,false);
        initData1();
    }

    private void onNeverAskAgain() {
        LogUtil.i(strLogTag,"权限被拒绝，9.0系统无法获取SSID,下次不会在询问了");
        ToastUtil.showLong(mActivity, R.string.permissionHelper_NeverAskAgain,false);
        initData1();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any single denied result marks the request as not fully granted.
        if(requestCode == mRequestCode){
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                }
            }
            //如果有权限没有被允许
            if (hasPermissionDismiss) {
                showPermissionDialog();
            } else {
                //全部权限通过，可以进行下一步操作。。。
               initData1();
            }
        }
    }

    /**
     * 不再提示权限时的展示对话框
     */
    private void showPermissionDialog() {
        // The dialog is built once and reused; its only button opens this app's system details
        // page and continues to initData1 without waiting for the user to come back.
        if (mPermissionDialog == null) {
            mPermissionDialog = new MAlertDialog(this)
                    .builder()
                    .setMsg(R.string.prompt_Manual_awarded)
                    .setPositiveButton(R.string.yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            cancelPermissionDialog();
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                            initData1();
                        }
                    });
            mPermissionDialog.setCancelable(false);
            mPermissionDialog.show();
        }
        mPermissionDialog.show();
    }
    private void cancelPermissionDialog() {
        mPermissionDialog.setCancelable(true);

    }

    private void checkWifi(int checkType) {
        // Guard so a second call cannot start another check or replace the callback.
        if(isCheckWifi)return;
        isCheckWifi=true;
        // The CheckWifi instance is kept and reused across calls.
        if(checkWifi == null) checkWifi = new CheckWifi(mActivity);
        checkWifi.setCheckType(checkType);
            checkWifi.setDataCallBack(new DataCallBack2() {
            @Override
            public void init() {
            }

            @Override
            public void onSuccess(Object obj) {
              jumpToMain();
            }

            @Override
            public void onError(String em) {
                gotoSetWifi();
             }
        });
        checkWifi.check();

    }

    private void toLogin() {
        ActivityUtil.getInstance(mActivity).jumpToLoginActivity(strLogTag, null );
        finish();
    }

    /**
     * A failed Wi-Fi check or lost link still leads to MainActivity.
     */
    private void gotoSetWifi() {
        jumpToMain();
    }

    @Override
    public void initView() {

    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // LINKED_NEW_SUCCESS and RELINKED are ignored here; only UNLINKED and LINK_NEW_FAIL move
        // on to MainActivity.
        if( event.getState() == MessageEvent.LINKED_NEW_SUCCESS ){
        }else if( event.getState() == MessageEvent.UNLINKED){
           gotoSetWifi();
        }else if( event.getState() == MessageEvent.RELINKED){
        }else if( event.getState() == MessageEvent.LINK_NEW_FAIL){
            gotoSetWifi();
        }


    }
    private void initReceiver() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver(strLogTag);
        // Closes the new receiver's gate before registering, so its onReceive returns at once
        // until something calls setReadReceive(true).
        stopReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mActivity.registerReceiver(networkConnectChangedReceiver, intentFilter);
    }
    private void stopReceiver() {
        if(networkConnectChangedReceiver!= null)networkConnectChangedReceiver.setReadReceive(false);
    }

    /**
     * Maps the system locale to a language code: a locale string with "TW" becomes "tw", and
     * otherwise the language is lowercased with "zh" replaced by "cn", so zh_CN gives "cn" and
     * en_US gives "en".
     */
    private String getSystemLocale_Language(){
        Locale locale;
        // API 24 and above read the first entry of the locale list; older systems use the single
        // locale field.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);

        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }
        String lLanguage = locale.toString();
        if (lLanguage.contains("TW")) {
            lLanguage = "tw";
        } else {
            lLanguage = locale.getLanguage();  // zh-HK kr
        }

        lLanguage = lLanguage.toLowerCase(locale).replace("zh", "cn");
        return lLanguage;
    }
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Keeps the enter animation and always passes 0 for the exit animation.
        super.overridePendingTransition(enterAnim, 0);
    }


    /**
     * 自动登录
     */
    private void loginByAuto() {
        // Success, for any Interval, and failure both continue to initData2; the initData2ed flag
        // stops a second run.
        new LoginByAuto(mActivity).login(new Login.LoginState() {
            @Override
            public void loginSuccess(long Interval) {
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
                if(Interval<3000){
                    initData2();
                }else{
                    initData2();
                }

            }

            @Override
            public void loginFail(String em) {
                initData2();
            }
        });

        LogUtil.e("加密后", AuthUtils.HMAC_MD5("YOUR_AUTH_TEXT","YOUR_APP_KEY"));
        new Thread( new Runnable() {
            @Override
            public void run() {
            }
        }).start();

        // Fallback after 10 * 1000 ms = 10 seconds, in case the login callback has not arrived; if
        // it has, initData2 returns at once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // 延时后的操作
                     initData2();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 10*1000);

    }

    }
