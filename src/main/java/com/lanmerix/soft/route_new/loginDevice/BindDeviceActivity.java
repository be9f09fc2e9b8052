/*
 * Lets the user bind a newly found router by typing its password, or log in through the separate
 * login_tv web flow. initView puts the device SSID in the account field, wires the password
 * watcher and starts an automatic account login. The bind button checks both fields and runs
 * BindWavlink against the router. The LoginWavlinkBean it produces is then either bound on the
 * server through BindDevice (user-manager mode) or written to the local deviceList table. Both
 * paths post RELOAD and open the main screen, and event-bus messages can close or refresh this
 * screen at any time.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.AppStyle;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.BindDevice;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.loginUser.Login;
import com.lanmerix.soft.route_new.loginUser.LoginByAuto;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.UserInfoForWifi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindDeviceActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.account_et)
    EditText account_et;
    @BindView(R.id.net_iv)
    ImageView netIv;
    @BindView(R.id.disPwd_iv)
    ImageView disPwd_iv;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.delete_iv)
    ImageView delete_iv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    @BindView(R.id.login_tv)
    RoundTextView login_tv;
    Unbinder unbinder;

    WifiDevice wifiDevice;
    /**
     * Filled from account_et by checkNamePwd just before binding, then passed with mPwd to
     * BindWavlink and saveDevice.
     */
    String wifiId = "";
    String mPwd;
    /**
     * Read from the intent extra "data" in initView; it is null when the extra is absent.
     */
    String uuid = "";

    Activity mContext;
    Handler mHandler;
    String logTage = "BindDeviceActivity";
    UserInfoForApp userInfo;
    public final String ENCODE_KEY = "ENCODE_KEY_PLACEHOLDER";

    /**
     * Message codes handled by mHandler; a messageWhat_callServiceOnError message must carry a
     * String in obj, which is cast and shown after the loading indicator is hidden.
     */
    final int messageWhat_callServiceOnError = 0;
    final int messageWhat_showLoading = 1;
    final int messageWhat_dismissLoading = 2;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(R.string.bindDevice);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getIntent().getDataString();

        uuid = getIntent().getStringExtra("data");

        bindDataToView();

        pwd_et.addTextChangedListener(this);
        // Passing null is harmless because afterTextChanged reads pwd_et itself; the call sets the
        // initial icon visibility and button colour before any typing.
        afterTextChanged(null);


        // Starts an automatic account login at once; only its failure path has any effect on this
        // screen.
        toLogin();
    }

    private void toLogin() {
        Login login = new LoginByAuto(mContext);
        login.login(new Login.LoginState() {
            @Override
            public void loginSuccess(long state) {
            }

            @Override
            public void loginFail(String msg) {
                // Records loginOnce as true before the "401" message is shown through
                // ActivityUtil.
                UserInfoForApp.saveParam(mContext, "loginOnce", true);
                ActivityUtil.showMsg(mContext, "401", true, 0);
            }
        });
    }

    @Override
    public void initData() {
        mContext = this;
        userInfoForWifi = new UserInfoForWifi(this);
        // bindDataToView, bindWavlink and saveDevice read the SSID and LAN MAC from this device,
        // so it must be set before they run.
        wifiDevice = DeviceManager.getInstance(this).getNewDevice();
        // A no-argument Handler is bound to the looper of the thread running initData, so the
        // messages below are handled on that thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case messageWhat_callServiceOnError:
                        dismissLoading();
                        String res = (String) msg.obj;
                        ActivityUtil.showMsg(mContext, res, true, 0);
                        break;
                    case messageWhat_showLoading:
                        showLoading();
                        break;
                    case messageWhat_dismissLoading:
                        dismissLoading();
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    @OnClick({R.id.disPwd_iv, R.id.delete_iv, R.id.login_tv, R.id.round_text})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.disPwd_iv:
                // isHide starts true, so the first tap sets it false and shows the password in
                // plain text with the display icon; a second tap masks it again.
                isHide = !isHide;
                if (isHide) {
                    disPwd_iv.setImageResource(R.mipmap.undisplay);
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

                } else {
                    disPwd_iv.setImageResource(R.mipmap.display);
                    pwd_et.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                ActivityUtil.getInstance(mContext).setCursorPosition(pwd_et, 0);
                break;
            case R.id.delete_iv:
                pwd_et.setText("");
                break;
            case R.id.round_text:
                // round_text starts the bind flow, while login_tv starts the separate web-login
                // flow below.
                submitBind();
                break;
            case R.id.login_tv:
                loginWavlinkForMeshgo();
                break;
        }
    }

    /**
     * Logs in with the password stored by UserInfoForWifi and, on success, opens a web page chosen
     * from the device state, then closes this screen; on failure it opens LoginWavlinkActivity
     * instead. The fragment is created here only so its jumpToWeb can be called.
     */
    private void loginWavlinkForMeshgo() {
        mContext = this;
        LoginMeshgo meshgo = new LoginMeshgo(this);
        LoginWavlinkFragment dialogFragment = LoginWavlinkFragment.newInstance(mContext);

        showLoading();
        meshgo.login(new LoginMeshgo.LoginConditionListener() {
            @Override
            public void success() {
                dismissLoading();

                // A new device that reports isInit opens its init URL, a new device that does not
                // opens its home URL, and any other device opens the set-password URL, all in the
                // "rightlittle" style.
                if (DeviceManager.getInstance(BindDeviceActivity.this).isNewDevice()) {
                    if (DeviceManager.getInstance(mContext).getNewDeviceMeshgo().isInit()) {
                        dialogFragment.jumpToWeb(DeviceManager.getInstance(mContext).getNewDeviceMeshgo().getInitUrl(), "rightlittle");
                    } else {
                        dialogFragment.jumpToWeb(DeviceManager.getInstance(mContext).getNewDeviceMeshgo().getHomeUrl(), "rightlittle");
                    }
                } else {
                    dialogFragment.jumpToWeb(DeviceManager.getInstance(mContext).getNewDeviceMeshgo().getSetPwd(), "rightlittle");
                }
                mContext.finish();
            }

            @Override
            public void fail() {
                try {
                    dismissLoading();
                    // Failure hands over to LoginWavlinkActivity and closes this screen; an
                    // exception while doing so is only printed.
                    new JumpUtils(BindDeviceActivity.this).startActivity(LoginWavlinkActivity.class);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void disposable() {//销毁
                dismissLoading();
            }
        }, userInfoForWifi.readUser().getPwd());
    }

    /**
     * Stops before any request when checkNamePwd rejects the input; both the Wavlink and MeshGo
     * styles take the same bindWavlink path.
     */
    private void submitBind() {
        if (!checkNamePwd()) {
            return;
        }
        showLoading();
        if (AppStyle.isWavlink()) {
            bindWavlink();
        } else if (AppStyle.isMeshGo()) {
            bindWavlink();
        }
    }


    /**
     * Copies both fields into wifiId and mPwd as a side effect, so it must run before bindWavlink.
     * An empty account field shows the network_error string and an empty password shows input_pwd;
     * either case returns false.
     */
    private boolean checkNamePwd() {
        wifiId = account_et.getText().toString();
        if (TextUtils.isEmpty(wifiId)) {
            ToastUtil.showShort(mContext, R.string.network_error, false);
            return false;
        }

        mPwd = pwd_et.getText().toString();
        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showShort(mContext, R.string.input_pwd, false);
            return false;
        }

        return true;
    }

    /**
     * Runs BindWavlink with the SSID and password; on success DeviceManager holds the router's
     * LoginWavlinkBean. In user-manager mode the bean is completed with the password, SSID and LAN
     * MAC and bound on the server; otherwise it is stored locally and the main screen opens at
     * once.
     */
    private void bindWavlink() {

        showLoading();
        Login login = new BindWavlink(BindDeviceActivity.this, wifiId, mPwd);
        login.login(new Login.LoginState() {

            @Override
            public void loginSuccess(long state) {
                dismissLoading();
                try {
                    if (ActivityUtils.isUserManager()) {
                        LoginWavlinkBean bean = DeviceManager.getInstance(BindDeviceActivity.this).getLoginWavlinkBean();
                        bean.setDevice_password(mPwd);
                        bean.setDevice_name(wifiDevice.getSsid());
                        bean.setDevice_mac(wifiDevice.getMac_lan());
                        bindDevice(bean);
                    } else {
                        saveDevice(wifiId, mPwd, "备注", DeviceManager.getInstance(BindDeviceActivity.this).getLoginWavlinkBean());
                        new JumpUtils(BindDeviceActivity.this);
                        ActivityUtil.getInstance(BindDeviceActivity.this).jumpToMainActivity(logTage);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ActivityUtil.showMsg(mContext, e.getMessage(), true, R.string.prompt_bind_fail);
                    ActivityUtil.getInstance(mContext).jumpToMainActivity(logTage);
                }
            }

            @Override
            public void loginFail(String msg) {
                dismissLoading();
                // A router login failure shows the generic bind-failed prompt rather than the
                // message passed in.
                ActivityUtil.showMsg(mContext, R.string.prompt_bind_fail, true);
            }
        });
    }

    /**
     * Sends the bean to the server through BindDevice.check; the outcome arrives through the
     * callback, and the method returns true in every case. On success the device password is saved
     * under the bean's uuid, RELOAD is posted and the main screen opens; on error only a message
     * is shown.
     */
    private boolean bindDevice(LoginWavlinkBean loginWavlinkBean) {
        BindDevice bindDevice = new BindDevice(mContext, loginWavlinkBean, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                UserInfoForApp userInfo = new UserInfoForApp(mContext);
                userInfo.saveWifePwd(loginWavlinkBean.getUuid(), loginWavlinkBean.getDevice_password());
                EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));
                ActivityUtil.getInstance(BindDeviceActivity.this).jumpToMainActivity(logTage);
            }

            @Override
            public void onError(String msgInfo) {
                ActivityUtil.showMsg(mContext, msgInfo, true, R.string.prompt_bind_fail);
            }
        });
        bindDevice.check();
        return true;
    }

    /**
     * Replaces the local deviceList row for the bean's uuid: deleting first means a rebind leaves
     * one row, not two. The provision key and seed come from the bean, the MAC and SSID from
     * DeviceManager's new device, and userName and password from the arguments (the SSID and the
     * typed password).
     */
    private boolean saveDevice(String userName, String mPwd, String text, LoginWavlinkBean bean) {
        MyDatabaseHelper dbHelper = MyDatabaseHelper.getInstance(this, User.class);
        // escape quotes so the uuid cannot break out of the SQL literal
        String safeUuid = String.valueOf(bean.getUuid()).replace("'", "''");
        dbHelper.execSQL("delete from deviceList where uuid=" + "'" + safeUuid + "'");

        String tempMac = DeviceManager.getInstance(this).getNewDevice().getMac_lan();
        // A null MAC is stored as an empty string.
        tempMac = TextUtils.isEmpty(tempMac) ? "" : tempMac;
        ContentValues values = new ContentValues();
        values.put("uuid", bean.getUuid());
        values.put("Mac_lan", tempMac);
        values.put("deviceName", DeviceManager.getInstance(this).getNewDevice().getSsid());
        values.put("mkey", bean.getProvision_key());
        values.put("seed", bean.getProvision_seed());
        values.put("userName", userName);
        values.put("password", mPwd);
        values.put("state", "online");
        values.put("iconId", 0);
        values.put("showIcon", true);
        // Stays "1" when the Wi-Fi API or its https value cannot be read, because the empty catch
        // keeps this default.
        String https = "1";
        try {
            https = DeviceManager.getInstance(this).getWifiApi().getHttps();
        } catch (Exception e) {
        }
        values.put("https", https);
        // Stores the saved app language, or "cn" when none is saved.
        values.put("appLang", Prefs.with(this).getString("param_appLang", "cn"));
        dbHelper.insertValues("deviceList", values);

        // Set both in the static field and in Prefs, so the flag also holds after a restart.
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(this).writeBoolean("param_saveCloudDeviceList", true);

        // Posted only after the insert, so subscribers that reload see the new row.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.RELOAD));

        return true;
    }

    /**
     * Created in initData and used by bindDataToView and the login_tv flow.
     */
    private UserInfoForWifi userInfoForWifi;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread after the base class handling. Link success, unlinking and link
     * failure all close this screen; RELINKED re-reads the SSID and connection icon instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        if (event.getState() == MessageEvent.LINKED_NEW_SUCCESS) {
            finish();
        } else if (event.getState() == MessageEvent.UNLINKED) {
            finish();
        } else if (event.getState() == MessageEvent.RELINKED) {
            bindDataToView();
        } else if (event.getState() == MessageEvent.LINK_NEW_FAIL) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets two static fields each time this screen returns to the foreground, so they hold the
        // values of whichever screen set them last.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_route;
        ActivityUtil.jumpToSwitch = 4;
    }

    /**
     * Shows the new device's SSID in the account field, or the no-connection string when Wi-Fi is
     * off. It then picks the connected or signal icon from DeviceManager's link state.
     */
    private void bindDataToView() {
        userInfoForWifi.readUser();

        String wifiSSidStr;
        if (!NetworkUtil.isWifiEnabled(this)) {
            wifiSSidStr = this.getResources().getString(R.string.no_wifi_connection);
        } else {
            wifiSSidStr = wifiDevice.getSsid();
        }
        account_et.setText(wifiSSidStr);
        if (DeviceManager.getInstance(this).isLinkToWifiSuccess()) {
            netIv.setImageResource(R.mipmap.wifi);
        } else {
            netIv.setImageResource(R.mipmap.wifisignal);
        }
    }

    /**
     * TextWatcher callback for pwd_et that ignores s and reads the field itself. A non-empty
     * password shows the clear and show/hide icons and gives the bind button colorPrimary2; an
     * empty one hides both icons and uses colorPrimary3. The button stays clickable either way,
     * and checkNamePwd does the real check.
     */
    @Override
    public void afterTextChanged(Editable s) {

        boolean hasPwd = !TextUtils.isEmpty(pwd_et.getText().toString());

        if (!hasPwd) {
            delete_iv.setVisibility(View.INVISIBLE);
            disPwd_iv.setVisibility(View.INVISIBLE);
        } else {
            delete_iv.setVisibility(View.VISIBLE);
            disPwd_iv.setVisibility(View.VISIBLE);
        }

        if (hasPwd) {
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary2));
        } else {
            roundText.setBgColor(getResources().getColor(R.color.colorPrimary3));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * True while the password is masked; read and flipped by the disPwd_iv click.
     */
    boolean isHide = true;

    @Override
    public int initLayout() {
        return R.layout.activity_bind_device;
    }
}
