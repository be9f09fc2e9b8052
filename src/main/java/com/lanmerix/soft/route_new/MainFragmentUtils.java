/*
 * Drives the device list screen. It fetches devices from the server when
 * ActivityUtils.isUserManager() is true, or from the local deviceList table otherwise. It sorts
 * them into a cloud section and a one-card local section, and pushes those to the adapter through
 * mHandler. A single busy flag serialises server work: checkBusy claims it, and each callback or a
 * ten-second timer releases it. Every path that ends in setDatas must release the flag first.
 * Scanned QR codes lead to shared device data that the user can add, and other actions open a
 * device's web UI, share, unbind or delete devices, or migrate old local records to the account.
 */
package com.lanmerix.soft.route_new;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.AppStyle;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.db.MyDatabaseHelper;
import com.lanmerix.soft.common.utils.db.User;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.common.utils.loadingDialog.MAlertDialog;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.LoginWavlinkBean;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.GetDeviceTokenBean;
import com.lanmerix.soft.route_new.check.BindDevice;
import com.lanmerix.soft.route_new.check.CallCheckBack;
import com.lanmerix.soft.route_new.check.DBRegisterDevice;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.check.GetDeviceToken;
import com.lanmerix.soft.route_new.check.TextFromUrl;
import com.lanmerix.soft.route_new.check.UnbindDevice;
import com.lanmerix.soft.route_new.check.WifiGateWay;
import com.lanmerix.soft.route_new.cloud.activity.CloudMainActivity;
import com.lanmerix.soft.route_new.function.CheckWifi;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.loginDevice.LoadDeviceMesgo;
import com.lanmerix.soft.route_new.socketCheck.CloudSetValue;
import com.lanmerix.soft.route_new.socketCheck.GetDeviceList;
import com.lanmerix.soft.route_new.socketCheck.GetDeviceList_db;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.ClipboardUtils;
import com.lanmerix.soft.route_new.utils.CookieManager;
import com.lanmerix.soft.route_new.utils.ImageUtils;
import com.lanmerix.soft.route_new.utils.InternetUtil;
import com.lanmerix.soft.route_new.utils.QRCodeUtils;
import com.lanmerix.soft.route_new.utils.RecyclerViewUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;
import com.lanmerix.soft.route_new.utils.capture.MyCaptureActivity;
import com.lanmerix.soft.route_new.utils.capture.MyCaptureActivity2;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;
import com.lanmerix.soft.route_new.utils.view.EditPasswordDialog;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MainFragmentUtils extends BaseFragment {

    /**
     * Message codes for mHandler: 1 pushes entityList into the adapter and then posts 4, which
     * chooses between the list and the empty-state panel.
     */
    final int handler_notifyDataSetChanged = 1;
    final int handler_chooseView = 4;

    Unbinder unbinder;

    boolean isShowErr = true;
    boolean isShowdetailErr = false;
    String strLogTag = "MainFragment";

    LoadDeviceMesgo loadDeviceMesgo;


    CheckWifi checkWifi;
    /**
     * Device list last read from the application singleton after a fetch; the view choice in
     * mHandler treats null or empty as having no devices.
     */
    ArrayList<DeviceEntity.DeviceInfo> deviceInfos;
    /**
     * Sections on screen, replaced wholesale after each fetch; its first element is the section
     * that the unbind and delete paths remove rows from.
     */
    ArrayList<BaseEntity.SectionEntity> entityList = new ArrayList<>();
    ArrayList<BaseEntity.SectionEntity> entityList_temp = new ArrayList<>();

    CheckDeviceLiveBean checkDeviceLiveBean;
    /**
     * Live statuses from the last fetch; null when none came back, in which case getDeviceStatus
     * answers -1 for every uuid.
     */
    List<CheckDeviceLiveBean.ResultBean> deviceLives;

    /**
     * Created in myInitData; every list rebuild ends by posting to it, so myInitData has to run
     * before any fetch completes.
     */
    Handler mHandler;

    protected BaseEntityAdapter adapter;
    protected GetDeviceTokenBean getDeviceTokenBean;
    protected LinearLayoutManager layoutManager;

    boolean isReady = false;

    protected MainActivity mActivity;
    /**
     * myInitData replaces this instance with one built after the host activity is available.
     */
    JumpUtils jumpUtils = new JumpUtils(getActivity());

    /**
     * True when the last fetch had no live-status entries, so every device was filed as offline.
     */
    boolean deviceLives_isNull = false;

    /**
     * Request code used by both scanner launches; onActivityResult acts only on this code together
     * with RESULT_OK, which the constructor copies from Activity.RESULT_OK.
     */
    final int REQUEST_CODE_SCAN = 0;
    final int RESULT_OK;

    String strTemp;
    String devicePassword;
    String scanDevicePassword;

    /**
     * Stops a second scanner from opening while one is pending; goScan and goScan2 clear it and
     * any activity result restores it.
     */
    private boolean goScan_finish = true;

    DeviceEntity deviceEntity;
    ArrayList<DeviceEntity.DeviceInfo> meshgoDeviceInfosList;
    /**
     * These lists and sections are rebuilt by getDeviceEntity on every fetch. dealShareData also
     * searches cloudDeviceInfosList for devices already on the account, so it needs at least one
     * rebuild to have happened.
     */
    ArrayList<DeviceEntity.DeviceInfo> cloudDeviceInfosList;
    ArrayList<DeviceEntity.DeviceInfo> onDeviceInfosList;
    ArrayList<DeviceEntity.DeviceInfo> offDeviceInfosList;
    BaseEntity baseEntity;

    DeviceEntity.DeviceTile cloudDeviceTile;
    DeviceEntity.DeviceTile onDeviceTile;
    DeviceEntity.DeviceTile offDeviceTile;
    BaseEntity.SectionEntity cloudSection;
    BaseEntity.SectionEntity onSection;
    BaseEntity.SectionEntity offSection;
    BaseEntity.SectionEntity localSection;

    int main_rl_h=0;
    int mainContainer_h=0;

    /**
     * Last status string looked up by isOnlineDevice.
     */
    String status;

    boolean isMAlertDialoging = false;

    ActivityUtil activityUtil;
    /**
     * Written by the detection step at the top of getDeviceEntity and read by getLocalSection: the
     * locally detected MAC, its description, whether no listed device shares that MAC, and whether
     * the card gets a bound or unbound label.
     */
    String mac_lan = "";
    String device_des = "";
    boolean isNewWifi = false;
    boolean isBund = false;

    @BindView(R.id.main_ll)
    LinearLayout main_ll;
    @BindView(R.id.recycler_view)
    XRecyclerView recycler_view;

    @BindView(R.id.rl_note)
    RelativeLayout rl_note;
    @BindView(R.id.note_tv)
    TextView note_tv;
    @BindView(R.id.link_tv)
    TextView link_tv;

    /**
     * Empty-state panel shown by chooseView(false) in place of the list.
     */
    @BindView(R.id.nodeviceNote_ll)
    LinearLayout nodeviceNote_ll;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    public MainFragmentUtils() {
        RESULT_OK = Activity.RESULT_OK;
    }

    /**
     * Must run after the fragment is attached. It casts the host to MainActivity, so any other
     * host throws ClassCastException. It also creates the Handler that all refresh callbacks post
     * to.
     */
    protected void myInitData() {
        mActivity = (MainActivity) getActivity();
        jumpUtils = new JumpUtils(getActivity());
        initHandler();

    }

    /**
     * true shows the list and removes the empty panel; false shows the panel and makes the list
     * INVISIBLE, which keeps its layout space, unlike GONE.
     */
    protected void chooseView(boolean isShow) {
        if (isShow) {
            recycler_view.setVisibility(View.VISIBLE);
            nodeviceNote_ll.setVisibility(View.GONE);

        } else {
            nodeviceNote_ll.setVisibility(View.VISIBLE);
            recycler_view.setVisibility(View.INVISIBLE);
        }
    }

    private void initHandler() {
        // The no-argument Handler binds to the Looper of the thread calling initHandler, and
        // messages run there in the order they were posted.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {

                    // Without an adapter nothing happens, and the follow-up view choice is skipped
                    // too.
                    case handler_notifyDataSetChanged:
                        if (adapter != null) {
                            adapter.setData(entityList);
                            // Scrolls back to the top so the rebuilt list starts from its first
                            // section.
                            recycler_view.smoothScrollToPosition(0);
                            // Posted rather than called, so the view choice runs after the adapter
                            // update in the same queue.
                            mHandler.sendEmptyMessage(handler_chooseView);
                        }
                        break;

                    case handler_chooseView:
                        // The list stays visible even with no fetched devices whenever either
                        // DeviceManager flag reports a detected local device.
                        if (
                                (deviceInfos != null && deviceInfos.size() != 0)
                                        || DeviceManager.getInstance(mActivity).isbSuccessful()
                                        || DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()
                        ) {
                            chooseView(true);
                        } else {
                            chooseView(false);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Opens the first capture screen; its result returns to onActivityResult under
     * REQUEST_CODE_SCAN.
     */
    protected void goScan() {
        if (goScan_finish) {
            goScan_finish = false;

            Intent intent2 = new Intent(mActivity, MyCaptureActivity2.class);
            startActivityForResult(intent2, REQUEST_CODE_SCAN);

        }
    }

    /**
     * Same as goScan, but opens the other capture activity and passes a ZxingConfig with the
     * bottom layout hidden under the zxingConfig extra.
     */
    protected void goScan2() {
        if (goScan_finish) {
            goScan_finish = false;

            Intent intent = new Intent(mActivity, MyCaptureActivity.class);
            ZxingConfig config = new ZxingConfig();
            config.setShowbottomLayout(false);
            intent.putExtra("zxingConfig", config);
            startActivityForResult(intent, REQUEST_CODE_SCAN);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Catches every exception, so a null codedContent, which makes getShareData throw, ends in
        // a stack trace rather than a crash.
        try {
            // Reset before any check, so a cancelled or failed scan still lets the user open the
            // scanner again.
            goScan_finish = true;
            // The decoded text arrives in the codedContent extra; a cancelled scan or a missing
            // intent falls through without action.
            if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK && data != null) {
                String content = data.getStringExtra("codedContent");
                getShareData(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Drops everything from the first ampersand on, and keeps the whole string when there is none.
     * Example: a/shared/XYZ&t=1 becomes a/shared/XYZ.
     */
    protected void getShareData(String url) {

        int index = url.indexOf("&");
        if (index < 0) index = url.length();
        getShareData_do(url.substring(0, index));

    }

    private void getShareData_do(String url) {
        // Skips the six letters of shared plus the slash after them, so a/shared/XYZ yields XYZ.
        // If shared is absent, indexOf gives -1, the first six characters are dropped instead, and
        // a string shorter than six throws.
        String str_url = url.substring(url.indexOf("shared") + 7);   //去掉 /shared/

        // Runs TextFromUrl with the extracted id and mode 1. On success the payload is read from
        // the string held by the application singleton, not from the callback argument.
        new TextFromUrl(mActivity, new DataCallBack() {
            @Override
            public void onError(String error) {
                ToastUtil.showLong(mActivity, R.string.Invalid_url, true);
            }

            @Override
            public void onSuccess(Object object) {
                JSONObject jsonObject;
                String str = BaseApplication.getInstance().getStr();
                try {
                    jsonObject = new JSONObject(str);
                    // Expects an object whose key field is a string and whose value field is a
                    // JSON array encoded as a string; a missing field lands in the JSONException
                    // handler, which only logs it.
                    String key = (String) jsonObject.get("key");
                    String uid = Uuid.getUUid(mActivity);
                    key.indexOf(uid);
                    String value = (String) jsonObject.get("value");
                    JSONArray jsonArray = new JSONArray(value);
                    // Every element goes to dealShareData, which shows one add dialog per device.
                    dealShareData(jsonArray);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, str_url, 1).check();
    }

    /**
     * For each shared device in the array, prepares a local row and a bind request and shows its
     * own confirmation dialog; nothing is written until the user taps add.
     */
    private void dealShareData(JSONArray jsonArray) {
        try {
            String sql = "";
            JSONObject jsonObject;
            MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(mActivity, User.class);

            boolean isExist = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                isExist = false;
                sql = "";

                // Searches the devices already listed for the same uuid; the placeholder card
                // added for an empty list has no uuid and is passed over by the isEmpty test.
                for (int j = 0; j < cloudDeviceInfosList.size(); j++) {

                    DeviceEntity.DeviceInfo deviceInfo = cloudDeviceInfosList.get(j);
                    if (TextUtils.isEmpty(deviceInfo.uuid)) continue;
                    if (deviceInfo.uuid.compareTo(jsonObject.getString("device_uuid")) == 0) {
                        isExist = true;
                        // The old row is deleted only if the user confirms, so it survives a
                        // cancel.
                        sql = "delete from deviceList where uuid='" + escapeSqlLiteral(deviceInfo.uuid) + "'";
                        break;
                    }
                }

                // Row for the local deviceList table, used only when the account is not a manager
                // account; it is stored as online with icon 0.
                ContentValues values = new ContentValues();
                values.put("uuid", jsonObject.getString("device_uuid"));
                values.put("mac_lan", jsonObject.getString("mac"));
                values.put("deviceName", jsonObject.getString("device_name"));
                values.put("mkey", jsonObject.getString("provision_key"));
                values.put("seed", jsonObject.getString("provision_seed"));
                values.put("password", jsonObject.getString("pwd"));
                values.put("state", "online");
                values.put("iconId", 0);
                values.put("showIcon", true);


                // Bind request, used instead of the row when ActivityUtils.isUserManager() is
                // true.
                LoginWavlinkBean bean = new LoginWavlinkBean();
                bean.setDevice_password("devicePassword");
                bean.setProvision_key(jsonObject.getString("provision_key"));
                bean.setProvision_seed(jsonObject.getString("provision_seed"));
                bean.setUuid(jsonObject.getString("device_uuid"));
                bean.setDevice_name(jsonObject.getString("device_name"));
                bean.setDevice_mac(jsonObject.getString("mac"));

                String scan_deveice_info = jsonObject.getString("device_name");
                if (isExist) {
                    scan_deveice_info = scan_deveice_info + "\n" + mActivity.getString(R.string.New_device_isExist);
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // Copied into finals because the listener runs after the loop has moved on and
                // reassigned sql and isExist.
                final String finalSql = sql;
                final boolean finalIsExist = isExist;
                builder.setTitle(R.string.New_device_detected).setMessage(scan_deveice_info)
                        .setPositiveButton(R.string.add, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (finalIsExist) {
                                    // The delete runs before the insert or bind, so re-adding a
                                    // known device replaces its local row rather than duplicating
                                    // it.
                                    myDatabaseHelper.execSQL(finalSql);
                                }
                                scanDevicePassword = "";
                                if (ActivityUtils.isUserManager()) {
                                    bindDevice(bean);
                                } else {
                                    myDatabaseHelper.insertValues("deviceList", values);
                                    setDatas();
                                    DBRegisterDevice.saveCloudDeviceList = true;
                                    // The clipboard is emptied after either choice, so the copied
                                    // share text is not kept once it has been handled.
                                    ClipboardUtils.getInstance(mActivity).copy(mActivity, "");
                                }
                            }
                        });

                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ClipboardUtils.getInstance(mActivity).copy(mActivity, "");
                    }
                });
                builder.show();
            }
        } catch (JSONException e) {
            // A missing key in any element ends the whole loop with a message; dialogs already
            // shown for earlier elements stay open.
            e.printStackTrace();
            ActivityUtil.showMsg(mActivity, e.getMessage(), true, 0);
        }
    }

    /**
     * Returns true as soon as the request starts. On success the callback marks the cloud list for
     * saving, both in DBRegisterDevice and in the param_saveCloudDeviceList preference, and
     * refreshes the list.
     */
    private boolean bindDevice(LoginWavlinkBean loginWavlinkBean) {

        new BindDevice(mActivity, loginWavlinkBean, new DataCallBack() {
            @Override
            public void onError(String error) {
                ActivityUtil.showMsg(mActivity, error, true, 0);

            }

            @Override
            public void onSuccess(Object object) {
                DBRegisterDevice.saveCloudDeviceList = true;
                setDatas();

                ClipboardUtils.getInstance(mActivity).copy(mActivity, "");
                Prefs.with(mActivity).writeBoolean("param_saveCloudDeviceList", true);

            }
        }).check();
        return true;
    }

    /**
     * Bind used when migrating old records: the local row for uuid is removed only after the
     * server accepts the bind, so a failed bind leaves the row in place.
     */
    private void bindOldDevice(LoginWavlinkBean loginWavlinkBean, String uuid) {
        new BindDevice(mActivity, loginWavlinkBean, new DataCallBack() {
            @Override
            public void onError(String error) {
                ActivityUtil.showMsg(mActivity, error, true, 0);
            }

            @Override
            public void onSuccess(Object object) {
                // The uuid is passed as a bound argument here, so it needs no quote escaping.
                MyDatabaseHelper.getInstance(mActivity, User.class).deleteValues("deviceList", "uuid=?", new String[]{uuid});
                DBRegisterDevice.saveCloudDeviceList = true;
                Prefs.with(mActivity).writeBoolean("param_saveCloudDeviceList", true);
                setDatas();
            }
        }).check();
    }

    /**
     * type goes straight to CheckWifi; pull-to-refresh passes 0 and gotoCloudDevice passes -1.
     * Returns at once if another server call holds the busy flag.
     */
    protected void checkWifi(int type) {
        if (checkBusy()) return;
        setCheckWifi();
        checkWifi.setCheckType(type);
        checkWifi.setDataCallBack(new DataCallBack2() {
            @Override
            public void onError(String error) {
                // The flag must be released before setDatas, which starts with checkBusy and would
                // return without fetching while the flag is still set.
                setBusy(false);
                setDatas();
            }

            @Override
            public void onSuccess(Object object) {
                setBusy(false);
                setDatas();
            }

            @Override
            public void init() {

            }
        });
        checkWifi.check();
    }

    /**
     * Creates the single CheckWifi lazily; each caller sets its own check type and callback on it
     * before calling check.
     */
    protected void setCheckWifi() {
        if (checkWifi == null) {
            checkWifi = new CheckWifi(mActivity);
        }
    }

    /**
     * Starts a list fetch: from the server for manager accounts, from the local table otherwise.
     * Both fetchers' callbacks release the busy flag and rebuild entityList. The network check at
     * the end is started without waiting for the fetch.
     */
    protected void setDatas() {
        if (checkBusy()) return;
        if (ActivityUtils.isUserManager()) {
            setGetDeviceList();
            getDeviceList.check();
        } else {
            setGetDeviceList_db();
            getDeviceList_db.check();
        }
        setNetStatus();
    }

    /**
     * Created once by setGetDeviceList and reused by every later fetch.
     */
    GetDeviceList getDeviceList;

    private void setGetDeviceList() {
        if (getDeviceList == null) {
            getDeviceList = new GetDeviceList(mActivity, new DataCallBack() {
                @Override
                public void onError(String error) {

                    // Handles only 401 and socket errors. After a previous login (the loginOnce
                    // parameter) it shows 401; otherwise it rebuilds the list from what the
                    // application singleton already holds, as if the fetch had worked. Other
                    // errors only release the busy flag.
                    if (error.contains("401") || error.contains("socket")) {
                        if (UserInfoForApp.getParam(mActivity, "loginOnce"))
                            ActivityUtil.showMsg(mActivity, "401", true, 0);
                        else GetDeviceList_onSuccess("401");
                    }
                    setBusy(false);
                }

                @Override
                public void onSuccess(Object object) {
                    GetDeviceList_onSuccess(object);
                }
            });
        }
    }

    /**
     * Success path shared with the 401 fallback: reads the device list and live-status bean stored
     * on the application singleton, rebuilds entityList and posts the adapter update.
     */
    private void GetDeviceList_onSuccess(Object object) {
        strTemp = object.toString();
        strTemp.indexOf("err");
        // Released before the rebuild, so later setDatas calls are not blocked even if the rebuild
        // throws.
        setBusy(false);
        deviceInfos = BaseApplication.getInstance().getDeviceInfoList();
        checkDeviceLiveBean = BaseApplication.getInstance().getCheckDeviceLiveBean();
        deviceLives = checkDeviceLiveBean == null ? null : checkDeviceLiveBean.getResult();
        try {
            if (deviceLives == null || deviceLives.size() == 0) {   //无在线标签。
                entityList = getDeviceEntity(deviceInfos, null);
                deviceLives_isNull = true;
            } else {
                entityList = getDeviceEntity(deviceInfos, deviceLives);
                deviceLives_isNull = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ActivityUtil.showMsg(mActivity, e.getMessage(), true, 0);
        }
        mHandler.sendEmptyMessage(handler_notifyDataSetChanged);
        // Marks the refresh started by onRefresh as finished.
        refreshing = false;
    }

    GetDeviceList_db getDeviceList_db;

    private void setGetDeviceList_db() {
        if (getDeviceList_db == null) {
            // Same flow as the server success path, but this fetcher works from the local
            // deviceList table; an error only releases the busy flag and leaves the list
            // unchanged.
            getDeviceList_db = new GetDeviceList_db(mActivity, new DataCallBack() {
                @Override
                public void onError(String error) {
                    setBusy(false);
                }

                @Override
                public void onSuccess(Object object) {
                    strTemp = object.toString();
                    strTemp.indexOf("err");
                    setBusy(false);
                    deviceInfos = BaseApplication.getInstance().getDeviceInfoList();
                    checkDeviceLiveBean = BaseApplication.getInstance().getCheckDeviceLiveBean();
                    deviceLives = checkDeviceLiveBean == null ? null : checkDeviceLiveBean.getResult();
                    try {

                        if (deviceLives == null || deviceLives.size() == 0) {   //无在线标签。

                            entityList = getDeviceEntity(deviceInfos, null);
                            deviceLives_isNull = true;
                        } else {
                            entityList = getDeviceEntity(deviceInfos, deviceLives);
                            deviceLives_isNull = false;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ActivityUtil.showMsg(mActivity, e.getMessage(), true, 0);
                    }
                    mHandler.sendEmptyMessage(handler_notifyDataSetChanged);
                    refreshing = false;
                }
            });
        }
    }

    /**
     * Returns the cloud section, added only when logged in, followed by the local section. It
     * first sets mac_lan, device_des and isBund from DeviceManager's flags, and sets isNewWifi
     * from whether any listed device has that MAC. getLocalSection reads these fields, so the
     * order of steps matters.
     */
    private ArrayList<BaseEntity.SectionEntity> getDeviceEntity(ArrayList<DeviceEntity.DeviceInfo> deviceInfos, List<CheckDeviceLiveBean.ResultBean> deviceLives) {
        isNewWifi = true;
        mac_lan = "";
        // Cases in priority order. The first flag uses getNewDevice's MAC with the route text and
        // isBund true. The second uses getNewDevice and isBund true when its cloud variant flag is
        // set, and getNewDeviceMeshgo otherwise. The third uses getNewDeviceMeshgo with its own
        // text. With no flag set, the MAC is empty and the generic text applies.
        if (DeviceManager.getInstance(mActivity).isbSuccessful()) {
            mac_lan = DeviceManager.getInstance(mActivity).getNewDevice().getMac_lan();
            device_des = mActivity.getResources().getString(R.string.device_des_route);
            isBund = true;
        } else {
            if (DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()) {
                if (DeviceManager.getInstance(mActivity).isbCloudMeshGo()) {
                    mac_lan = DeviceManager.getInstance(mActivity).getNewDevice().getMac_lan();
                    device_des = mActivity.getResources().getString(R.string.device_des_route);
                    isBund = true;
                } else {
                    mac_lan = DeviceManager.getInstance(mActivity).getNewDeviceMeshgo().getMac();
                    device_des = mActivity.getResources().getString(R.string.device_des_meshgo);
                    isBund = false;
                }
            } else {
                if (DeviceManager.getInstance(mActivity).isbSuccessful_Wiair()) {
                    mac_lan = DeviceManager.getInstance(mActivity).getNewDeviceMeshgo().getMac();
                    device_des = mActivity.getResources().getString(R.string.device_des_wiair);
                    isBund = false;
                } else {
                    mac_lan = "";
                    device_des = mActivity.getResources().getString(R.string.device_des_other);
                    isBund = false;
                }
            }
        }


        deviceEntity = new DeviceEntity();
        cloudDeviceTile = new DeviceEntity.DeviceTile(mActivity.getResources().getString(R.string.cloudDevice), "云端的设备", 2);
        onDeviceTile = new DeviceEntity.DeviceTile(mActivity.getResources().getString(R.string.online), "在线的设备", 2);
        offDeviceTile = new DeviceEntity.DeviceTile(mActivity.getResources().getString(R.string.offline), "离线的设备", 2);
        // Fresh lists on every call, so sections already handed to the adapter are not changed by
        // this rebuild.
        cloudDeviceInfosList = new ArrayList<>();
        onDeviceInfosList = new ArrayList<>();
        offDeviceInfosList = new ArrayList<>();
        meshgoDeviceInfosList = new ArrayList<>();
        cloudDeviceInfosList.clear();
        if (deviceInfos != null) for (DeviceEntity.DeviceInfo di : deviceInfos) {
            // isEmpty is true for null, so this skips only null MACs; an empty MAC continues, and
            // counts as local when mac_lan is empty as well.
            if (TextUtils.isEmpty(di.mac_lan) && di.mac_lan == null) continue;
            // A match marks the device as the one the phone is on and clears isNewWifi; isLocal is
            // never reset here, so it stays true on an object from an earlier call.
            if (mac_lan.compareTo(di.mac_lan) == 0) {
                di.isLocal = true;
                isNewWifi = false;
            }

            // Without live data every device is offline. Otherwise, devices whose mkey contains
            // the substring tested here skip the status lookup. The rest take the status of their
            // first matching entry: 1 is online, anything else offline. A device with no matching
            // entry appears in no list. Example: statuses A=1 and B=0 with devices A, B, C give
            // online [A], offline [B], and C dropped.
            if (deviceLives == null) offDeviceInfosList.add(di);
            else if (di.mkey.contains("meshgo")) meshgoDeviceInfosList.add(di);
            else for (CheckDeviceLiveBean.ResultBean drb : deviceLives) {
                // A null uuid or mkey throws here; the callers catch it and show the message.
                if (di.uuid.compareTo(drb.getUuid()) == 0) {
                    if (drb.getStatus().equals("1")) onDeviceInfosList.add(di);
                    else offDeviceInfosList.add(di);
                    break;
                }
            }
        }

        // The cloud section lists online devices first, then offline, then the substring group.
        cloudDeviceInfosList.addAll(onDeviceInfosList);
        cloudDeviceInfosList.addAll(offDeviceInfosList);
        cloudDeviceInfosList.addAll(meshgoDeviceInfosList);
        // An account with no devices still gets one placeholder card of type 0 carrying the
        // device_des_none text, so the section is never empty.
        if (cloudDeviceInfosList.size() == 0){
            DeviceEntity.DeviceInfo deviceInfo = getNoneDeviceInfo();
            cloudDeviceInfosList.add(deviceInfo);
        }

        baseEntity = new BaseEntity();
        cloudSection = new BaseEntity.SectionEntity<>(cloudDeviceTile, cloudDeviceInfosList);
        onSection = new BaseEntity.SectionEntity<>(onDeviceTile, onDeviceInfosList);
        offSection = new BaseEntity.SectionEntity<>(offDeviceTile, offDeviceInfosList);

        // The local section is always added, since getLocalSection never returns null.
        if (ActivityUtil.isLogin(mActivity, false, 0))
            baseEntity = baseEntity.addSectionEntity(cloudSection);

        localSection = getLocalSection();
        if (localSection != null)
            baseEntity = baseEntity.addSectionEntity(localSection);

        return baseEntity.getAllSectionList();
    }

    /**
     * type 0 marks the placeholder card; every field except device_des and type keeps the
     * DeviceInfo defaults.
     */
    private DeviceEntity.DeviceInfo getNoneDeviceInfo() {
        DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
        deviceInfo.device_des = mActivity.getResources().getString(R.string.device_des_none);
        deviceInfo.type=0;
        return deviceInfo;
    }

    /**
     * Builds the one-card local section from the fields getDeviceEntity has just set.
     */
    private BaseEntity.SectionEntity getLocalSection() {
        DeviceEntity.DeviceTile tile = new DeviceEntity.DeviceTile(mActivity.getResources().getString(R.string.localmanagement), "当前连接设备", 1);
        ArrayList list = new ArrayList<>();

        //检测当前设备是否云端的。
        if (isBund){
            // For a bindable device, no listed device with the same MAC gives the cloud_unbind
            // label, and a match gives cloud_binded.
            if (isNewWifi){
                device_des=mActivity.getResources().getString(R.string.cloud_unbind);
            }else{
                device_des=mActivity.getResources().getString(R.string.cloud_binded);
            }
        }else {
            device_des=device_des;
        }
        // Null guards so the card never carries a null MAC or name.
        mac_lan = mac_lan == null ? "" : mac_lan;
        String wifiName = new WifiAdmin(mActivity).getWifiName();
        wifiName = wifiName == null ? "" : wifiName;

        // With no detection flag set the card is anonymous: any MAC is cleared, the generic text
        // is restored and the name becomes unknown Device.
        if (!DeviceManager.getInstance(mActivity).isbSuccessful() &&
                !DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo() &&
                !DeviceManager.getInstance(mActivity).isbSuccessful_Wiair()) {
            if (!TextUtils.isEmpty(mac_lan)) {
                device_des = mActivity.getResources().getString(R.string.device_des_other);
                mac_lan = "";
            }
            wifiName = "unknown Device";
        }

        // Apart from the MAC and the Wi-Fi name, the string fields are literal placeholder text.
        DeviceEntity.DeviceInfo localDeviceInfo = new DeviceEntity.DeviceInfo(
                "uuid",
                mac_lan,
                wifiName,
                "mkey",
                "seed",
                "password",
                "state",
                0,
                1,
                false,
                "https",
                "language",
                1);

        // A description containing result is logged and replaced by a row of equals signs before
        // display.
        if (device_des.contains("result")) {
            LogUtil.e("device_des=",device_des);
            device_des = "==================";
        }
        localDeviceInfo.device_des = device_des;

        list.add(localDeviceInfo);


        return new BaseEntity.SectionEntity<>(tile, list);

    }


    /**
     * Shared by every server-facing action here: checkBusy claims it and callbacks release it
     * through setBusy(false). It is volatile so that a release made on the timer thread is seen by
     * other threads.
     */
    volatile boolean busy = false;//是否有事件正在访问服务器
    /**
     * Each successful claim increments this count, and a timer releases the flag only if no newer
     * claim has happened. Example: a callback releases the first claim at 3 s and a second claim
     * at 6 s makes the count 2. The first timer fires at 10 s, sees 2 instead of its 1, and leaves
     * the flag alone.
     */
    private int busyCount = 0;

    /**
     * A call that takes the flag starts a thread that clears it ten seconds later, unless a later
     * call has taken it since. So the flag is a lock that always expires within ten seconds,
     * whether or not the server call ever reports back.
     */
    @Override
    protected synchronized boolean checkBusy() {
        if (busy) return true;
        setBusy(true);
        final int count = ++busyCount;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An interrupt ends the wait early and still falls through to the release
                    // check.
                    Thread.sleep(10000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                synchronized (MainFragmentUtils.this) {
                    // Locks the same monitor that checkBusy holds, so the comparison cannot
                    // interleave with a new claim.
                    if (count == busyCount) setBusy(false);
                }
            }
        }).start();
        return false;
    }


    @Override
    public void setBusy(boolean bool) {
        // Leaves busyCount unchanged; the next checkBusy increments it, which stops older timers
        // from releasing the new claim.
        busy = bool;
    }

    /**
     * Starts an internet check whose callbacks are empty, so by itself it changes nothing on
     * screen; the note bar changes only through setNetStatus(boolean).
     */
    protected void setNetStatus() {

        InternetUtil internetUtil = new InternetUtil(getContext());
        internetUtil.checkInternetStatus(new DataCallBack() {
            @Override
            public void onError(String error) {
            }

            @Override
            public void onSuccess(Object object) {
            }
        });
    }

    /**
     * true hides the note bar; false shows it with the network_error text.
     */
    protected void setNetStatus(boolean isOk) {
        if (isOk) hideRl_note();
        else setNote(R.string.network_error);
    }


    private void hideRl_note() {
        rl_note.setVisibility(View.GONE);
    }

    private void setNote(int resId) {
        note_tv.setText(resId);
        rl_note.setVisibility(View.VISIBLE);
    }

    /**
     * Opens a device's web UI in three steps: check Wi-Fi with type -1, fetch a device token, then
     * launch the page. A 401 or 400 token error prompts for a password and calls back into this
     * method with isNew true.
     */
    protected void gotoCloudDevice(DeviceEntity.DeviceInfo deviceInfo, String devicePassword, boolean isNew) {
        // Written before the busy check, so the password under devicePassword plus uuid is saved
        // even when this call returns early.
        Prefs.with(mActivity).write("devicePassword" + deviceInfo.uuid, devicePassword);
        if (checkBusy()) return;
        showLoading();
        setCheckWifi();
        checkWifi.setCheckType(-1);
        checkWifi.setDataCallBack(new DataCallBack2() {
            @Override
            public void onError(String error) {
                dismissLoading();
                ActivityUtil.showMsg(mActivity, error, true, 0);
                setBusy(false);
            }

            @Override
            public void onSuccess(Object object) {

                new GetDeviceToken(mActivity, deviceInfo.uuid, new DataCallBack() {
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        setBusy(false);
                        // Status codes are matched as substrings of the error text; other errors,
                        // and a null one, show the generic link failure.
                        if (error != null && (error.indexOf("401") >= 0 || error.indexOf("400") >= 0)) {
                            // Typing a password calls this method again with isNew true, so a
                            // wrong password brings the prompt back until the token succeeds or
                            // the user cancels.
                            setDevicePassword(deviceInfo);
                            ToastUtil.showLong(mActivity, R.string.input_password);
                        } else ToastUtil.showLong(mActivity, R.string.prompt_linkDevice_fail);
                    }


                    @Override
                    public void onSuccess(Object object) {

                        dismissLoading();
                        Prefs.with(mActivity).writeBoolean("param_relogin", false);
                        Prefs.with(mActivity).write("param_devicePassword", devicePassword);
                        UserInfoForApp userInfoForApp = new UserInfoForApp(mActivity);
                        userInfoForApp.saveWifePwd(deviceInfo.uuid, devicePassword);
                        String sql;
                        // Only a password entered in the dialog is written back to the local
                        // table, and the row is matched by MAC rather than uuid.
                        if (isNew) {
                            // single quotes are doubled so the password stays inside the SQL literal
                            String safePassword = devicePassword == null ? null : devicePassword.replace("'", "''");
                            sql = "update deviceList set password='" + safePassword + "' where mac_lan='" + escapeSqlLiteral(deviceInfo.mac_lan) + "'";
                            MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(mActivity, User.class);
                            myDatabaseHelper.execSQL(sql);
                            scanDevicePassword = devicePassword;

                        }
                        String locale = getLocale(mActivity);
                        String url;
                        // Exactly 1 in the device's https field means https; any other value,
                        // empty included, means http.
                        String isHttps = (!TextUtils.isEmpty(deviceInfo.https) && deviceInfo.https.equals("1")) ? "https" : "http";

                        Bundle bundle;
                        getDeviceTokenBean = BaseApplication.getInstance().getGetDeviceTokenBean();
                        // The style check comes first. Otherwise a non-empty cloudUI value from
                        // the token response becomes the first path segment, and an empty one
                        // selects the default status page. Example: cloudUI V03 gives
                        // /V03/status?locale=en-us.
                        if (TextUtils.isEmpty(getDeviceTokenBean.getAuthResult().getCloudUI())) {
                            url = isHttps + "://cloud-ui.example:9088/status?locale=" + locale;
                            if (AppStyle.isMeshGo())
                                url = isHttps + "://cloud-ui.example:9088/V02.001/status?locale=" + locale;
                        } else {
                            if (AppStyle.isMeshGo())
                                url = isHttps + "://cloud-ui.example:9088/V02.001/status?locale=" + locale;

                            else
                                url = isHttps + "://cloud-ui.example:9088/" + getDeviceTokenBean.getAuthResult().getCloudUI() + "/status?locale=" + locale;

                        }



                        // This name is overwritten when the token reports a different non-empty
                        // SSID; the device is then re-bound under that SSID.
                        Prefs.with(mActivity).write("deviceName", deviceInfo.deviceName);
                        if (!TextUtils.isEmpty(getDeviceTokenBean.getAuthResult().getSSID())
                                && getDeviceTokenBean.getAuthResult().getSSID().compareTo(deviceInfo.deviceName) != 0
                        ) {
                            Prefs.with(mActivity).write("deviceName", getDeviceTokenBean.getAuthResult().getSSID());
                            LoginWavlinkBean bean = new LoginWavlinkBean();
                            bean.setUuid(deviceInfo.uuid);
                            bean.setProvision_key(deviceInfo.mkey);
                            bean.setProvision_seed(deviceInfo.seed);
                            bean.setDevice_password(deviceInfo.password);
                            bean.setDevice_name(getDeviceTokenBean.getAuthResult().getSSID());
                            bean.setDevice_mac(deviceInfo.mac_lan);
                            bindDevice(bean);
                            setDatas();
                        }


                        bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", deviceInfo.deviceName);
                        bundle.putString("toolBarStyle", "middlelittle");
                        CookieManager.getInstance(mActivity).removeDeviceToken(url);
                        // One app style opens CloudMainActivity and the others open WebActivity,
                        // both with the same bundle.
                        if (AppStyle.isWavlink())
                            jumpUtils.startActivity(CloudMainActivity.class, bundle);
                        else
                            jumpUtils.startActivity(WebActivity.class, bundle);
                        // Released before setDatas, so the refresh after a newly entered password
                        // is not blocked by this call's own claim.
                        setBusy(false);
                        if (isNew) setDatas();
                    }
                }).check();


            }

            @Override
            public void init() {

            }

        });
        checkWifi.check();
    }


    /**
     * Password prompt for gotoCloudDevice; the cancel button does nothing further.
     */
    protected void setDevicePassword(DeviceEntity.DeviceInfo deviceInfo) {

        EditPasswordDialog editDialog = new EditPasswordDialog(mActivity);
        editDialog.builder().setMsg("").setLable_visible(false).
                setTitle(R.string.loginpwd_hint).
                setPositiveButton(
                        getResources().getString(R.string.yes), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String password = editDialog.getMsg();
                                gotoCloudDevice(deviceInfo, password, true);

                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * Prompt for unbinding: the typed password is stored on deviceInfo itself and the unbind
     * retried, so an empty entry brings the prompt straight back.
     */
    protected void setDevicePasswordForUnbind(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder holder) {
        EditPasswordDialog editDialog = new EditPasswordDialog(mActivity);
        editDialog.builder().setMsg("").setLable_visible(false).
                setTitle(R.string.loginpwd_hint).
                setPositiveButton(
                        getResources().getString(R.string.yes), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                String password = editDialog.getMsg();
                                deviceInfo.password = password;
                                unBindDevice(deviceInfo, holder);

                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
    }

    /**
     * The system language, with zh rewritten to cn, is only the default: a saved param_appLang
     * takes priority. Then cn maps to zh-cn, tw to zh-tw and anything else to en-us. Example: a
     * German system with nothing saved gives de, so en-us. The system language is zh for every
     * Chinese variant, so zh-tw can only come from the saved setting.
     */
    private String getLocale(Context mContext) {
        String locale = getSystemLocale().getLanguage().toLowerCase().replace("zh", "cn");
        locale = Prefs.with(mContext).getString("param_appLang", locale);
        if (locale.compareTo("cn") == 0) locale = "zh-cn";
        else if (locale.compareTo("tw") == 0) locale = "zh-tw";
        else locale = "en-us";
        return locale;
    }


    /**
     * 获取系统默认的语言。
     */
    private static Locale getSystemLocale() {
        // From API 24 the configuration holds a list of locales, and its first entry is the
        // preferred one; older versions hold a single locale.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0有多语言设置获取顶部的语言
            locale = Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            locale = Resources.getSystem().getConfiguration().locale;
        }

        return locale;
    }


    private WifiDevice wifiDevice;

    /**
     * Routes the newly found device by its userInit code: 10 opens sysinit.shtml on the device's
     * IP, 11 opens wizard.shtml, 12 opens BindDeviceActivity, and any other code does nothing.
     * getNewDevice and its userInit and https fields must be non-null, or this throws.
     */
    protected void gotoBoundWavlink() {
        wifiDevice = DeviceManager.getInstance(mActivity).getNewDevice();
        String userInit = wifiDevice.getUserInit();
        // The https field value 1 selects https; anything else gives http.
        String protocol = DeviceManager.getInstance(getContext()).getNewDevice().getHttps().equals("1") ? "https" : "http";
        String url = protocol + "://" + DeviceManager.getInstance(getContext()).getNewDevice().getIp() + "/";
        Bundle bundle;
        if (userInit.compareTo("10") == 0) {
            url += "sysinit.shtml";
            CookieManager.getInstance(mActivity).removeDeviceToken(url);
            bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getResources().getString(R.string.wizard));
            jumpUtils.startActivity(WebActivity.class, bundle);
        } else if (userInit.compareTo("11") == 0) {
            url += "wizard.shtml";
            CookieManager.getInstance(mActivity).removeDeviceToken(url);
            bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", getResources().getString(R.string.wizard));
            jumpUtils.startActivity(WebActivity.class, bundle);
        } else if (userInit.compareTo("12") == 0) {
            jumpUtils.startActivityWithString(BindDeviceActivity.class, "newDevice");
        }

    }

    /**
     * Asks the server to store a share record for the device, then shows the returned shared_url
     * as a copyable address and as a QR image.
     */
    protected void shareDevice(BaseEntityHolder holder, DeviceEntity.DeviceInfo deviceInfo) {

        if (checkBusy()) return;
        showLoading();
        CloudSetValue cloudSetValue = new CloudSetValue(mActivity, new DataCallBack() {

            @Override
            public void onError(String error) {
                dismissLoading();
                ActivityUtil.showMsg(mActivity, error, true, 0);
                setBusy(false);
            }

            @Override
            public void onSuccess(Object object) {
                ((SlidingDeleteView) holder.getView(R.id.slidingview)).setDeleteViewGone();
                JSONObject object1;
                String  shared_url;

                // The reply is read from the string held by the application singleton: an object
                // whose cloudSetValue array carries the URL in its first element.
                String str = BaseApplication.getInstance().getStr();

                try {

                    object1 = new JSONObject(str);
                    object1 = (JSONObject) object1.getJSONArray("cloudSetValue").get(0);
                    shared_url = object1.getString("shared_url");

                    String title = mActivity.getResources().getString(R.string.ShareDevice) + deviceInfo.deviceName;
                    final String finalShared_url = shared_url;
                    final Bitmap bitmap = QRCodeUtils.getInstance().createQRCodeBitmap(finalShared_url);

                    // itemList holds one entry, so the sheet shows a single copy-address row;
                    // tapping it copies the URL and stores it under the shared_url preference.
                    ArrayList<Map<String, String>> itemList = new ArrayList<Map<String, String>>();
                    HashMap<String, String> itemMap = new HashMap<>();
                    itemMap.put("name", finalShared_url);

                    Map<String, String> map = new HashMap<String, String>();
                    map.put("name", mActivity.getResources().getString(R.string.copyAddress));
                    itemList.add(map);


                    new ActionSheetDialog(mActivity).builder()
                            .addSheetItem(itemList, R.color.text_default2,
                                    new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
                                            ClipboardUtils.getInstance(mActivity).copy(mActivity, finalShared_url);
                                            Prefs.with(mActivity).write("shared_url", finalShared_url);
                                            ToastUtil.showLong(mActivity, R.string.ShareDevicePeriod, true);

                                        }
                                    }).addSheetItem_img(0, bitmap, R.color.white, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // The image row hands the QR bitmap to the share helper.
                            ImageUtils.getInstance(mActivity).shareImg(mActivity, bitmap);

                            ToastUtil.showLong(mActivity, R.string.ShareDevicePeriod, true);
                        }
                    }).setCancelable(true).
                            setTitle(title).setTitleSize(R.dimen.text_bigxx).setTextSize(R.dimen.text_bigxx).
                            show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs after the try, so the loading view and the busy flag are cleared even when
                // parsing fails.
                dismissLoading();
                setBusy(false);

            }
        });


        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObjectKey = new JSONObject();
            // The record key is the app uuid and the device MAC joined by an ampersand. The value
            // is getshared's JSON, flagged as shared with shared_timelimit 10.
            jsonObjectKey.put("key", Uuid.getUUid(mActivity) + "&" + deviceInfo.mac_lan);
            jsonObjectKey.put("value", getshared(deviceInfo));
            jsonObjectKey.put("shared", 1);
            jsonObjectKey.put("shared_timelimit", 10);
            jsonArray.put(jsonObjectKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        cloudSetValue.setJsonParam(jsonArray);
        cloudSetValue.check();
    }

    /**
     * Serialises the device as a one-element JSON array string. It carries device_uuid, mac,
     * device_name, provision_key, provision_seed and an empty pwd, the keys that dealShareData
     * reads when such data is added.
     */
    private String getshared(DeviceEntity.DeviceInfo deviceInfo) {
        JSONArray jsonArray;
        JSONObject jsonObject;

        jsonObject = new JSONObject();

        try {
            jsonObject.put("device_key", "");
            jsonObject.put("device_name", deviceInfo.deviceName);
            jsonObject.put("device_uuid", deviceInfo.uuid);
            jsonObject.put("macLan", deviceInfo.mac_lan);
            jsonObject.put("deviceId", deviceInfo.mkey);
            jsonObject.put("service_code", "");
            jsonObject.put("user_key", "");
            jsonObject.put("accountID", "");
            jsonObject.put("isOnline", true);
            jsonObject.put("userName", "");
            jsonObject.put("imgUrl", "");
            jsonObject.put("pwd", "");
            jsonObject.put("provision_key", deviceInfo.mkey);
            jsonObject.put("provision_seed", deviceInfo.seed);
            jsonObject.put("mac", deviceInfo.mac_lan);
            jsonObject.put("isNewDevice", false);
            jsonObject.put("isLocal", false);
            jsonObject.put("isBind", false);
            jsonObject.put("isManagedDevice", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        jsonArray = new JSONArray();
        jsonArray.put(jsonObject);

        return jsonArray.toString();
    }

    /**
     * Saves the bitmap to the gallery under shared_url and broadcasts a media scan for the
     * returned URI.
     */
    private void saveImage(Bitmap bmp) {

        Uri uri = ImageUtils.getInstance(mActivity).saveImageToGallery(mActivity, bmp, "shared_url");//保存图片
        // 最后通知图库更新
        mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }


    /**
     * WifiGateWay's success object is the URL to open; it is cast straight to String and opened in
     * WebActivity with the given title.
     */
    protected void loginWavlinkForMeshgo(String title) {
        new WifiGateWay(mActivity, new DataCallBack() {
            @Override
            public void onError(String error) {
                ActivityUtil.showMsg(mActivity, error, true, 0);
            }

            @Override
            public void onSuccess(Object object) {
                String strURL = (String) object;
                Bundle bundle = new Bundle();
                bundle.putString("url", strURL);
                bundle.putString("title", title);
                bundle.putString("toolBarStyle", "middlelittle");
                bundle.putString("main_icon", "main_icon2");
                jumpUtils.startActivity(WebActivity.class, bundle);

            }
        }).check();

    }

    /**
     * If the detection flag is already set, goes straight to the login screen. Otherwise runs a
     * detection check and stores its result and device in DeviceManager even on failure, then
     * jumps only on success with a device. activityUtil is not assigned in this class and must be
     * set before this runs.
     */
    protected void preLoginWavlink2() {
        if (DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()) {
            activityUtil.jumpToLoginWavlink(strLogTag, null);
            return;
        }
        if (loadDeviceMesgo == null) {
            loadDeviceMesgo = new LoadDeviceMesgo(mActivity);
        }
        loadDeviceMesgo.StartCheck(new CallCheckBack() {
            @Override
            public void ShowStatus(boolean bRet, WifiDeviceMeshgo deviceInfo) {
                // Stored before the test, so a failed check clears the flag and the device for
                // later screens.
                DeviceManager.getInstance(mActivity).setbSuccessful_Meshgo(bRet);

                DeviceManager.getInstance(mActivity).setNewDeviceMeshgo(deviceInfo);
                if (bRet && deviceInfo != null) {
                    activityUtil.jumpToLoginWavlink(strLogTag, null);
                }
            }

            @Override
            public void ShowStatus(boolean bRet, WifiDevice deviceInfo) {
            }
        });
    }

    /**
     * Needs a password: with none, or after any server error, the password prompt opens and
     * retries through setDevicePasswordForUnbind.
     */
    private void unBindDevice(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder holder) {
        devicePassword = deviceInfo.password;
        if (TextUtils.isEmpty(devicePassword)) {
            setDevicePasswordForUnbind(deviceInfo, holder);
            return;
        }

            new UnbindDevice(mActivity, deviceInfo, new DataCallBack() {
                @Override
                public void onError(String error) {
                    setDevicePasswordForUnbind(deviceInfo, holder);
                }

                @Override
                public void onSuccess(Object object) {
                    ((SlidingDeleteView) holder.getView(R.id.slidingview)).setDeleteViewGone();

                    // Removes the device from the first section, which is the cloud section
                    // whenever the user is logged in, then refetches.
                    entityList.get(0).getTagInfoList().remove(deviceInfo);

                    adapter.notifyDataSetChanged();
                    setDatas();
                }
            }).check();


    }

    /**
     * When offline, rechecks the network and returns false. Otherwise marks the cloud list for
     * saving and starts the unbind, returning true before the unbind finishes.
     */
    protected boolean deleteDevice(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder holder) {
        if (!WifiConnect.getInstance().isNetworkConnected(mActivity)) {
            setNetStatus();
            return false;
        }
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(mActivity).writeBoolean("param_saveCloudDeviceList", true);

        unBindDevice(deviceInfo,holder);

        return true;
    }
    /**
     * Local-table variant: deletes the row by uuid at once, then updates the list the same way a
     * successful unbind does.
     */
    protected boolean deleteDevice_db(DeviceEntity.DeviceInfo deviceInfo, BaseEntityHolder holder) {
        if (!WifiConnect.getInstance().isNetworkConnected(mActivity)) {
            setNetStatus();
            return false;

        }
        DBRegisterDevice.saveCloudDeviceList = true;
        Prefs.with(mActivity).writeBoolean("param_saveCloudDeviceList", true);
        MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(mActivity,User.class);
        String sql = "delete from deviceList where uuid='" + escapeSqlLiteral(deviceInfo.uuid) + "'";
        myDatabaseHelper.execSQL(sql);

        ((SlidingDeleteView) holder.getView(R.id.slidingview)).setDeleteViewGone();
        entityList.get(0).getTagInfoList().remove(deviceInfo);
        adapter.notifyDataSetChanged();
        setDatas();
        return true;
    }

    /**
     * Doubles single quotes so the value stays one SQL string literal: O'Neil becomes O''Neil.
     * null stays null, and the callers' concatenation turns it into the text null.
     */
    private static String escapeSqlLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Status 1, or any other non-empty value except 0 and -1, counts as online; empty, 0 and -1 do
     * not.
     */
    protected boolean isOnlineDevice(String uuid) {
        status = getDeviceStatus(uuid);
        if (TextUtils.isEmpty(status)) return false;
        if (status.equals("0") || status.equals("-1")) return false;

        return true;
    }

    /**
     * Returns the status of the first live entry with this uuid, or -1 for an empty uuid, missing
     * live data or no match.
     */
    private String getDeviceStatus(String uuid) {
        if (TextUtils.isEmpty(uuid)) return "-1";
        if (deviceLives == null) return "-1";
        for (CheckDeviceLiveBean.ResultBean result : deviceLives) {
            if (uuid.compareTo(result.getUuid()) == 0)
                return result.getStatus();
        }
        return "-1";
    }

    /**
     * Runs only when logged in and online. Cancelling empties the whole local deviceList table.
     * Confirming sends a bind request for every device and deletes each row once its bind
     * succeeds.
     */
    public void checkOldData() {
        //如果未登录或登录失败，不检测
        if (!ActivityUtil.isLogin(mActivity, false, 0))
            return;

        //没有网络，不检测
        if (!WifiConnect.getInstance().isNetworkConnected(mActivity)) return;

        // Runs DBRegisterDevice with the deviceUID argument; its success callback reads the old
        // records from the application singleton.
        new DBRegisterDevice(mActivity, new DataCallBack() {
            @Override
            public void onError(String error) {
                ActivityUtil.showMsg(mActivity, error, true, 0);
            }

            @Override
            public void onSuccess(Object object) {


                ArrayList<DeviceEntity.DeviceInfo> deviceInfoList = BaseApplication.getInstance().getDeviceInfoList();
                // With no old records, no dialog is shown.
                if (deviceInfoList.size() == 0)
                    return;
                else {
                    MAlertDialog.show(mActivity, 0, R.string.prompt_getOldDeviceData, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) { //确定。
                            for (DeviceEntity.DeviceInfo di : deviceInfoList) {
                                LoginWavlinkBean loginWavlinkBean = new LoginWavlinkBean();
                                loginWavlinkBean.setUuid(di.uuid);
                                loginWavlinkBean.setProvision_key(di.mkey);
                                loginWavlinkBean.setProvision_seed(di.seed);
                                loginWavlinkBean.setDevice_password(di.password);
                                loginWavlinkBean.setDevice_name(di.deviceName);
                                loginWavlinkBean.setDevice_mac(di.mac_lan);

                                // Each bind runs on its own, and rows are deleted one by one as
                                // binds succeed, so a partial failure leaves only the failed rows.
                                bindOldDevice(loginWavlinkBean, di.uuid);
                            }


                        }
                    }, new View.OnClickListener() {//取消。就属于不绑定这些设备，直接删除掉记录

                        @Override
                        public void onClick(View view) {

                            // No where clause, so every row in deviceList is removed.
                            String sql = "delete from deviceList ";
                            MyDatabaseHelper myDatabaseHelper = MyDatabaseHelper.getInstance(mActivity, User.class);
                            myDatabaseHelper.execSQL(sql);

                        }
                    });

                }
            }
        }, "deviceUID").check();

    }
    public void setContainerHeight() {
    }




    /**
     * Set by onRefresh and cleared by either list fetch when it completes.
     */
    private boolean refreshing = true;
    /**
     * Pull-to-refresh reruns the Wi-Fi check with type 0, which ends in setDatas; load-more is
     * declined by returning false.
     */
    final RecyclerViewUtils.LoadingListener loadingListener = new RecyclerViewUtils.LoadingListener() {

        @Override
        public void onCheck() {

        }

        @Override
        public boolean onLoadMore() {
            return false;
        }

        @Override
        public boolean onRefresh() {
            refreshing = true;
            checkWifi(0);
            return false;
        }
    };


}
