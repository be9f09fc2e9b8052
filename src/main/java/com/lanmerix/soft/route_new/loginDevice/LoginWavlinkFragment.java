/*
 * Lets the user type the mesh device's password, log in to it and then open the device's web pages
 * in WebActivity. initView binds the views, fills them through bindDataToView from the saved user
 * and the Meshgo device held by DeviceManager, and keeps the icons and button colour in step with
 * the password field. The login button logs in at once when DeviceManager says the phone is on the
 * device's network. Otherwise it first finds the device through LoadDevice and then
 * LoadDeviceMesgo, stores it in DeviceManager and logs in after that. On success the password is
 * saved or cleared according to the checkbox, and jumpToWeb builds the page URL from the device's
 * scheme and IP. Each network-change callback from BaseFragment finishes the host activity.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForWifi;
import com.lanmerix.soft.route_new.web.WebActivity;

public class LoginWavlinkFragment extends BaseFragment implements TextWatcher {
    @BindView(R.id.ssid_tv)
    TextView ssidTv;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    @BindView(R.id.net_iv)
    ImageView netIv;
    @BindView(R.id.pwd_iv)
    ImageView pwd_iv;
    @BindView(R.id.delete_iv)
    ImageView delete_iv;
    JumpUtils jumpUtils;
    Unbinder unbinder;

    /**
     * Created once in onCreate and reused for every login attempt, including repeated clicks.
     */
    LoginMeshgo loginMeshgo;
    /**
     * Local copy of DeviceManager's current Meshgo device. It is refreshed in onCreate and in the
     * network callbacks, and bindDataToView reads it for the SSID label.
     */
    WifiDeviceMeshgo wifiDevice;

    User user;
    private UserInfoForWifi userInfoForWifi;
    /**
     * Set by the one-argument constructor and overwritten with getActivity() in onCreate. It is
     * used to finish the host, run code on the UI thread and build WebActivity intents.
     */
    Activity context;
    String logTag = "LoginFragment";
    /**
     * True means the password is masked. The eye icon flips it, and it starts masked.
     */
    boolean isHide = true;
    private LoadingDialog mLoadingDialog;

    public LoginWavlinkFragment() {
        // Required empty public constructor
    }

    /**
     * onCreate replaces this activity with getActivity(), so the value passed here only matters
     * before onCreate runs.
     */
    public LoginWavlinkFragment(Activity activity) {
        this.context = activity;
    }

    public static LoginWavlinkFragment newInstance(Activity activity) {
        LoginWavlinkFragment fragment = new LoginWavlinkFragment(activity);
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = getActivity();
        wifiDevice = DeviceManager.getInstance(getActivity()).getNewDeviceMeshgo();
        jumpUtils = new JumpUtils(getActivity());
        // A loginMeshgo that already exists is kept rather than rebuilt.
        if (loginMeshgo == null) {
            loginMeshgo = new LoginMeshgo(getContext());
        }
        userInfoForWifi = new UserInfoForWifi(getContext());

        super.onCreate(savedInstanceState);
    }

    @Override
    public void unLinkNet() {
        //未连接到网络
        getActivity().finish();
        // The host activity is asked to finish, but the icon is still updated while the view
        // exists. The other three callbacks follow the same order.
        netIv.setImageResource(R.mipmap.wifi_icon_error);
    }

    @Override
    public void linkedNet() {
        //已经连接到了网络
        getActivity().finish();
        // Re-read the device so that bindDataToView labels the network the phone has just joined.
        wifiDevice = DeviceManager.getInstance(getActivity()).getNewDeviceMeshgo();
        netIv.setImageResource(R.mipmap.wifi);
        bindDataToView();
    }

    @Override
    public void reLinkNet() {
        getActivity().finish();
        //已经从一个网络切换到了另外一个网络
        wifiDevice = DeviceManager.getInstance(getActivity()).getNewDeviceMeshgo();
        netIv.setImageResource(R.mipmap.wifi);
        bindDataToView();
    }

    @Override
    public void linkFail() {
        //网络不可用
        getActivity().finish();
        netIv.setImageResource(R.mipmap.wifi_icon_error);
        wifiDevice = DeviceManager.getInstance(getActivity()).getNewDeviceMeshgo();
        bindDataToView();
    }

    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        bindDataToView();

        pwd_et.addTextChangedListener(this);
        // Run once by hand so the icons and button colour match the password that bindDataToView
        // pre-filled. The method reads pwd_et itself, so the null argument is never used.
        afterTextChanged(null);
    }

    /**
     * Refills the screen from stored state. The password and remember box come from the saved
     * user, and the SSID label comes from the cached device.
     */
    private void bindDataToView() {
        user = userInfoForWifi.readUser();
        // Once the text listener is attached, as it is for the network callbacks, this setText
        // also triggers afterTextChanged and updates the icons.
        pwd_et.setText(user.getPwd());
        checkbox.setChecked(user.isRember());
        // The device SSID is shown only when Wi-Fi is enabled and a device is cached. Otherwise
        // the no-connection string is shown.
        ssidTv.setText(NetworkUtil.isWifiEnabled(getContext()) && wifiDevice != null ? wifiDevice.wif_ssid : getContext().getResources().getString(R.string.no_wifi_connection));
        // Caches the label text in ssid, which onResume reads and compares as well.
        ssid = (String) ssidTv.getText();
        // The icon follows DeviceManager's link-success flag, which is separate from the SSID
        // check above.
        if (DeviceManager.getInstance(getContext()).isLinkToWifiSuccess()) {
            netIv.setImageResource(R.mipmap.wifi);
        } else {
            netIv.setImageResource(R.mipmap.wifi_icon_error);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login_wavlink;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @OnClick({R.id.round_text, R.id.pwd_iv, R.id.delete_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                String pwd = pwd_et.getText().toString();
                // getText().toString() does not return null, so the length test is the real guard.
                // An empty field only shows the Input_Password toast and starts no request.
                if (pwd != null && pwd.length() != 0) {
                    // The loading dialog is shown before either path. It is dismissed in the login
                    // callbacks or in the failed-discovery branch.
                    showLoading();
                    // On the device's network the login can go ahead at once. Otherwise the device
                    // has to be found first.
                    if (DeviceManager.getInstance(getActivity()).isLinkToWifi()) {
                        loginWavlinkForMeshgo(pwd);
                    } else {
                        requestWifiInfo(pwd);
                    }
                } else {
                    Toast.makeText(getContext(), R.string.Input_Password, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.pwd_iv:
                isHide = !isHide;
                if (isHide) {//密文
                    pwd_iv.setImageResource(R.mipmap.undisplay);
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {//明文
                    pwd_iv.setImageResource(R.mipmap.display);
                    // The input type is changed on the existing field, so the typed text stays and
                    // only its masking changes.
                    pwd_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                ActivityUtil.getInstance(context).setCursorPosition(pwd_et, 0);
                break;
            case R.id.delete_iv:
                // Clearing the text fires afterTextChanged, which hides both icons and switches
                // the button to the empty colour.
                pwd_et.setText("");
                break;
            default:
        }
    }

    /**
     * 先获取IP，在进行下一步
     *
     * @param pwd
     */
    private void requestWifiInfo(final String pwd) {
        new LoadDevice(getContext()).StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean result, WifiDeviceMeshgo wifiDevice) {
                // The device and the success flag are stored in DeviceManager before logging in,
                // because loginWavlinkForMeshgo and jumpToWeb read the device from there.
                if (result && wifiDevice != null) {
                    DeviceManager.getInstance(getActivity()).setNewDeviceMeshgo(wifiDevice);
                    DeviceManager.getInstance(getActivity()).setbSuccessful_Meshgo(result);
                    loginWavlinkForMeshgo(pwd);
                } else {
                    Toast.makeText(getContext(), R.string.no_wifi_connection, Toast.LENGTH_LONG).show();
                    // Discovery failed, so the dialog shown by onClick is closed here.
                    dismissLoading();
                }
            }

            // LoadDevice answers with the router only; the Meshgo device then comes from its
            // descriptor, answered to the overload above on the main thread (it may toast).
            @Override
            public void ShowStatus(boolean result, WifiDevice device) {
                // Captures the outer callback so the inner one can call its Meshgo overload.
                // Inside the inner anonymous class, this would refer to the inner class.
                CallCheckBack answer = this;
                new LoadDeviceMesgo(getContext()).StartCheck(new CallCheckBack() {
                    // The router answer from the second check is ignored; only the Meshgo answer
                    // is passed on.
                    @Override
                    public void ShowStatus(boolean found, WifiDevice router) {
                    }

                    @Override
                    public void ShowStatus(boolean found, WifiDeviceMeshgo meshgo) {
                        context.runOnUiThread(() -> answer.ShowStatus(found, meshgo));
                    }
                });
            }
        });
    }

    /**
     * @param pwd 输入的密码
     */
    private void loginWavlinkForMeshgo(final String pwd) {
        // 是否在网关中
        if (!DeviceManager.getInstance(getContext()).isLinkToWifi()) {
            Toast.makeText(getContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // 登录验证
        loginMeshgo.login(new LoginMeshgo.LoginConditionListener() {
            @Override
            public void success() {
                dismissLoading();
                // A checked box saves pwd with the remember flag, and an unchecked box clears the
                // saved user. bindDataToView reads this back the next time it runs.
                if (checkbox.isChecked()) {
                    userInfoForWifi.saveUser(pwd, true);
                } else {
                    userInfoForWifi.clearUser();
                }
                // The password is stored on the shared device object in DeviceManager so later
                // screens can read it.
                DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().password = pwd;
                // Picks the first page. A new device opens its init URL if isInit is true,
                // otherwise its home URL. A device that is not new opens its set-password page.
                if (DeviceManager.getInstance(getContext()).isNewDevice()) {
                    if (DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().isInit()) {
                        jumpToWeb(DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().getInitUrl(), "rightlittle");
                    } else {
                        jumpToWeb(DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().getHomeUrl(), "rightlittle");
                    }
                } else {
                    jumpToWeb(DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().getSetPwd(), "rightlittle");
                }
                // Finishing the host after starting WebActivity means Back from the web page does
                // not return to this login screen.
                context.finish();
            }

            @Override
            public void fail() {
                // Any exception thrown while dismissing the dialog is printed and swallowed, so
                // fail itself never throws.
                try {
                    dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void disposable() {
            }
        }, pwd);
    }

    private void loginSuccess() {
        if (DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().isInit()) {
            jumpToWeb(DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().getInitUrl(), "rightlittle");
        } else {
            jumpToWeb(DeviceManager.getInstance(getContext()).getNewDeviceMeshgo().getSetUpUrl(), "rightlittle");
        }
    }

    private void loginFail() {
    }

    public void jumpToWeb(String urlPath, String style) {
        String url = String.format(DeviceManager.getInstance(context).getNewDeviceMeshgo().getHttpUrl() + "://%s/" + urlPath, DeviceManager.getInstance(context).getNewDeviceMeshgo().wifi_ip);
        JumpUtils utils = new JumpUtils(context);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", context.getResources().getString(R.string.system_set));
        bundle.putString("toolBarStyle", style);
        utils.startActivity(WebActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    String ssid;

    @Override
    public void onResume() {
        super.onResume();
        // Sets shared static flags: the network receiver's request type becomes Meshgo, and
        // jumpToSwitch becomes 5. onPause resets jumpToSwitch to -1.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_meshgo;
        ActivityUtil.jumpToSwitch = 5;
        ssid = ssidTv.getText().toString();
        // A label with fewer than two non-blank characters shows a short toast tagged with logTag.
        if (ssid != null && ssid.trim().length() < 2) {
            Toast.makeText(context, logTag + "onResume空", Toast.LENGTH_SHORT).show();
        }

        LogUtil.i(logTag, ssid + "=" + ssid.indexOf("Wi-Fi"));
        boolean isOpenGPS = new ActivityUtil(getActivity()).isLocationEnabled();
        // When location is off, the SSID label is replaced with the location prompt and no device
        // lookup is attempted.
        if (isOpenGPS == false) {
            ssidTv.setText(R.string.checkLocationPermissions);
            Toast.makeText(getActivity(), R.string.checkLocationPermissions, Toast.LENGTH_SHORT).show();
        } else {
            // 等待获取到设备的SSID (once: nothing changes the label while the main thread waits)
            if (ssid.indexOf("Wi-Fi") > -1 || ssid.indexOf("Connection") > -1) {
                showLoading();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                bindDataToView();
                ssid = ssidTv.getText().toString();
                // ssid keeps the rebound label text, while the view shows the loading message
                // instead.
                ssidTv.setText(R.string.loadDeviceIng);
                Toast.makeText(getActivity(), R.string.loadDeviceIng, Toast.LENGTH_SHORT).show();
                dismissLoading();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ActivityUtil.jumpToSwitch = -1;
        // Closes any open loading dialog so it does not outlive the visible screen.
        dismissLoading();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field directly rather than the Editable argument, which can be null when
        // initView calls it.
        boolean isempty = TextUtils.isEmpty(pwd_et.getText().toString());
        if (isempty) {
            // INVISIBLE keeps the icons' layout space, so the row does not shift while typing.
            pwd_iv.setVisibility(View.INVISIBLE);
            delete_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_iv.setVisibility(View.VISIBLE);
            pwd_iv.setVisibility(View.VISIBLE);
        }
        if (isempty) {
            // The colour only marks the button as empty. It stays clickable, and onClick checks
            // for an empty password itself.
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
        } else {
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
        }
    }


}
