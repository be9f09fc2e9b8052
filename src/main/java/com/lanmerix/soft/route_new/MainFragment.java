/*
 * Shows the home screen's device list as a sectioned RecyclerView and sends taps on each row to
 * local login, binding, a web setup page or cloud access. initData builds the BaseEntityAdapter,
 * whose convertHeader and convertDesc draw section titles and device rows from entityList.
 * initView attaches that adapter, wires the scan and Wi-Fi buttons, and starts a timer that calls
 * setDatas again and again. Network and signal callbacks from the base class all lead to
 * checkWifi(0) or setNetStatus. The row picked on a cloud tap is kept in mSection and mPosition so
 * reload_device can find it later, and a pending share waits in mHolder and mDeviceInfo until the
 * storage permission result arrives.
 */
package com.lanmerix.soft.route_new;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity_R;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.bean.CheckDeviceLiveBean;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.loginDevice.BindDeviceActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.ClipboardUtils;
import com.lanmerix.soft.route_new.utils.MTimerTask;
import com.lanmerix.soft.route_new.utils.ScreenUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.SectionedSpanSizeLookup;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.util.TimerTask;

public class MainFragment extends MainFragmentUtils {
    /**
     * Stores the flag in the arguments Bundle under "key", which the framework keeps when it
     * re-creates the fragment.
     */
    public static MainFragment newInstance(boolean fromMainActivity) {
        Bundle args = new Bundle();
        args.putBoolean("key", fromMainActivity);
        MainFragment fragment = new MainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All four link-state callbacks react the same way, by checking Wi-Fi again with checkWifi(0).
     */
    @Override
    public void unLinkNet() {
        checkWifi(0);
    }

    @Override
    public void linkedNet() {
        checkWifi(0);
    }

    @Override
    public void reLinkNet() {
        checkWifi(0);

    }

    @Override
    public void linkFail() {
        checkWifi(0);

    }

    /**
     * Reloads the list through setDatas, the same call the periodic timer makes.
     */
    @Override
    public void reload() {
        setDatas();
    }

    /**
     * The busy flag is cleared first, then Wi-Fi is checked again as in the link callbacks.
     */
    @Override
    public void gotomain() {
        setBusy(false);
        checkWifi(0);

    }

    /**
     * Both signal callbacks only pass true or false on to setNetStatus.
     */
    @Override
    public void wifiSignal_ok() {
        setNetStatus(true);
    }

    @Override
    public void wifiSignal_no() {
        setNetStatus(false);
    }

    /**
     * Marks the live entry of the cloud device last opened with status "-1" and rebinds the list.
     * mSection and mPosition are set only in the row click handler, just before gotoCloudDevice,
     * so this does nothing until such a tap has happened.
     */
    @Override
    public void reload_device() {
        if(mSection!=-1&&mPosition!=-1){
            DeviceEntity.DeviceInfo deviceinfo=  entityList.get(mSection).getTagInfoList().get(mPosition);
            for (CheckDeviceLiveBean.ResultBean deviceLive:deviceLives ) {
                // compareTo returning 0 means the uuid strings are equal, and every matching live
                // entry is changed, not just the first.
                if(deviceinfo.uuid.compareTo(deviceLive.getUuid())==0){
                    deviceLive.setStatus("-1");
                }
            }
            // Hands entityList back to the adapter so the rows are bound again after the status
            // change.
            adapter.setData(entityList);
        }

    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_main;
    }

    SlidingDeleteView slidingview;


    @Override
    public void initView(View rootView) {
        // Fills the view fields declared in MainFragmentUtils (recycler_view, link_tv,
        // refreshLayout and the rest) before any of them is used below, and keeps the Unbinder so
        // they can be released.
        unbinder = ButterKnife.bind(this, rootView);

        ScreenUtils.getInstance().getDensity(mActivity);


        ActivityUtil.setShadow(mActivity, link_tv);

        /** 头部类型*/
        adapter.setItemCountForSection(30);
        /** 设置扇形展开*/
        adapter.setUnfold(true);
        /**设置网格布局管理器*/
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        // With one span, every header and row takes the full width; SectionedSpanSizeLookup gets
        // both the adapter and the manager to work out span sizes by section.
        gridLayoutManager.setSpanSizeLookup(new SectionedSpanSizeLookup(adapter, gridLayoutManager));
        // adapter is created in initData, so initData must have run before this point or the list
        // gets no adapter.
        recycler_view.setLayoutManager(gridLayoutManager);

        /** 设置布局*/
        recycler_view.setAdapter(adapter);

        /**设置设备列表 */
        setDatas();

        // Kept for the bind-device jump from rows and the product-selection jump in
        // preLoginMeshgo.
        activityUtil = new ActivityUtil(mActivity);

        /**
         * 扫码添加设备
         */
        ((BaseActivity_R) getActivity()).setRightImage(R.mipmap.add);
        ((BaseActivity_R) getActivity()).rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scanning needs a logged-in user, and the click ends here when isLogin returns
                // false.
                if (!ActivityUtil.isLogin(mActivity, true, 0)) {
                    return;
                }

                //动态获取摄像头权限
                if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 pairs with case 1 in onRequestPermissionsResult, which starts
                    // the scan once the grant arrives.
                    ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CAMERA}, 1);
                } else {
                    goScan();
                }
            }
        });
        link_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // request_type is set before the Wi-Fi guide opens, so the receiver already sees
                // 1 when the change arrives.
                NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_route;
                ActivityUtil.getInstance(mActivity).jumpToSetWifi(strLogTag);
            }
        });

        /**
         * 主页刷新
         */
        mTimerTask = new MTimerTask();
        // The task refreshes the device list through setDatas; onDestroy releases this timer,
        // which ends the repeated runs.
        mTimerTask.schedule(new TimerTask() {
            @Override
            public void run() {

                setDatas();

            }
        }, 30000, 10000);
        // The recycler's own pull and load-more gestures are turned off, so refreshLayout handles
        // pulling instead.
        recycler_view.setPullRefreshEnabled(false);//不要自带刷新
        recycler_view.setLoadingMoreEnabled(false);//不要自带加载

        refreshLayout.setType(4);

        refreshLayout.setmScrollUpChild(main_ll);

        /** 执行刷新监听*/
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int page) {
                // A pull only triggers checkWifi(0), and loading is reset right after that call
                // returns.
                checkWifi(0);
                refreshLayout.setLoading(false);
            }
        });

        if (ActivityUtils.isUserManager()) {
            checkOldData();
        }

        rl_note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.getInstance(mActivity).setWifi(strLogTag);
            }
        });

    }



    @Override
    public void initData() {
        // myInitData runs before the adapter is built, and the adapter made here is the one
        // initView attaches to recycler_view.
        myInitData();
        //防止滑动菜单重复执行
        ActivityUtil.setBusy(false);
        // Headers use device_title_item bound to a DeviceTile, and rows use device_desc_item bound
        // to a DeviceInfo, both taken from entityList.
        adapter = new BaseEntityAdapter<DeviceEntity.DeviceTile, DeviceEntity.DeviceInfo>(getContext(), entityList, R.layout.device_title_item, R.layout.device_desc_item) {
            @Override
            public void convertHeader(BaseEntityHolder holder, DeviceEntity.DeviceTile tile) {
                holder.setText(R.id.tv_deviceStatus, tile.deviceStatus);

                if (tile.type == 1) {
                    holder.setTextColorRes(R.id.tv_deviceStatus, R.color.text_default2);
                } else {
                    holder.setTextColorRes(R.id.tv_deviceStatus, R.color.text_default2);
                }
                holder.setShadow(R.id.ll_title, R.color.black);
            }

            @Override
            public void convertDesc(BaseEntityHolder holder, final DeviceEntity.DeviceInfo deviceInfo, final int section, final int position) {

                holder.setShadow(R.id.slidingview, R.color.black);

                // slidingview is overwritten on every bind, so the field points at the row bound
                // most recently, not at a particular device.
                slidingview = holder.getView(R.id.slidingview);
                RelativeLayout fl = holder.getView(R.id.lay_container);
                // Row content takes 93% of the list width, cut down by the int cast: a 1080 px
                // list gives 1004 px (1004.4 truncated).
                fl.getLayoutParams().width = (int) (recycler_view.getWidth() * 0.93);
                slidingview.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onVisibile() {

                    }

                    @Override
                    public void onGone() {

                    }

                    @Override
                    public void onDownOrMove() {

                    }
                });

                // The section index is clamped to the last section for this check and the margin
                // check below.
                int sectionPos = section >= entityList.size() ? entityList.size() - 1 : section;
                // The last row of a section gets no divider and the bottom_layer drawable, and the
                // others get white and a divider. Both branches set each value because holders are
                // reused for other positions.
                if (position == entityList.get(sectionPos).getTagInfoList().size() - 1) {
                    holder.setVisible(R.id.divider_line, false);
                    holder.setBackgroundDrawable(R.id.slidingview, R.drawable.bottom_layer);
                } else {
                    holder.setBackgroundColor(R.id.slidingview, R.color.white);
                    holder.setVisible(R.id.divider_line, true);
                }
                // Only the very last row of the whole list gets a y15 bottom margin, and every
                // other row is set back to 0 so a reused view doesn't keep it. For example, with
                // sections of 2 and 3 rows, only section 1, position 2 gets the margin.
                if (position == entityList.get(sectionPos).getTagInfoList().size() - 1 && section == entityList.size() - 1) {
                    float height = mActivity.getResources().getDimension(R.dimen.y15);
                    ((GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams()).bottomMargin = (int) height;
                } else {
                    ((GridLayoutManager.LayoutParams) holder.getConvertView().getLayoutParams()).bottomMargin = 0;
                }
                deviceInfo.toString();
                holder.setText(R.id.tv_deviceName, deviceInfo.deviceName);/** 设备名称*/
                holder.setText(R.id.tv_uuid, deviceInfo.uuid);/** 设备UUID*/
                holder.setText(R.id.device_des, deviceInfo.device_des);
                holder.setText(R.id.tv_mac_lan, deviceInfo.mac_lan);
                // The delete panel is hidden and swiping is turned off on each bind; only the
                // cloud-device branches below turn swiping back on.
                slidingview.setDeleteViewGone();
                slidingview.setEnable(false);
                /** 灰色条目设置*/
                holder.setBackgroundColor(R.id.lay_container, R.color.transparent);
                //离线状态
                if (deviceInfo.type == 0) {

                    // For type 0 rows only tv_error, holding device_des, is shown on a gray
                    // container, and every other detail view is hidden.
                    holder.setText(R.id.tv_error, deviceInfo.device_des);
                    holder.setVisible(R.id.tv_error, true);
                    holder.setVisible(R.id.tv_deviceName, false);
                    holder.setVisible(R.id.device_iv, false);
                    holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_cloud_offline));
                    holder.setVisible(R.id.goto_iv, false);
                    holder.setVisible(R.id.tv_uuid, false);
                    holder.setVisible(R.id.tv_mac_lan, false);
                    holder.setVisible(R.id.device_des, false);
                    holder.setVisible(R.id.isOffLine, false);
                    holder.setBackgroundColor(R.id.lay_container, R.color.gray_bg);
                    /** 在线状态*/
                } else {
                    // For every type other than 0, the share button follows isOnlineDevice, and
                    // the name shows only when it is not empty.
                    holder.setVisible(R.id.tv_share, isOnlineDevice(deviceInfo.uuid));
                    holder.setVisible(R.id.tv_error, false);
                    holder.setVisible(R.id.device_iv, true);
                    holder.setVisible(R.id.tv_uuid, true);
                    holder.setVisible(R.id.tv_deviceName, (!TextUtils.isEmpty(deviceInfo.deviceName)));
                    holder.setVisible(R.id.device_des, false);
                    // For type 1, a name containing "unknown Device" shows device_des as an error
                    // with the offline device icon and no arrow; otherwise device_des and the
                    // arrow show. The LAN MAC shows when not empty, and the uuid stays hidden.
                    if (deviceInfo.type == 1) {/** 本地设备*/
                        if (deviceInfo.deviceName.indexOf("unknown Device") >= 0) {
                            holder.setVisible(R.id.tv_deviceName, false);
                            holder.setVisible(R.id.device_des, false);
                            holder.setText(R.id.tv_error, deviceInfo.device_des);
                            holder.setVisible(R.id.tv_error, true);

                            holder.setVisible(R.id.device_iv, true);
                            holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_device_offline));
                            holder.setVisible(R.id.goto_iv, false);

                        } else {
                            holder.setVisible(R.id.device_des, true);
                            holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_device_online));
                            holder.setVisible(R.id.goto_iv, true);
                        }
                        holder.setVisible(R.id.tv_mac_lan, (!TextUtils.isEmpty(deviceInfo.mac_lan)));
                        holder.setVisible(R.id.tv_uuid, false);
                        holder.setVisible(R.id.isOffLine, false);
                        /** 在线设备*/
                    } else {
                        // Other types are cloud devices in three cases: online by isOnlineDevice
                        // (swipe enabled), mkey containing "meshgo" (drawn as online but swipe
                        // stays off), or otherwise offline.
                        if (isOnlineDevice(deviceInfo.uuid)) {
                            slidingview.setEnable(true);
                            holder.setVisible(R.id.tv_mac_lan, false);
                            holder.setVisible(R.id.isOffLine, false);
                            holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_cloud_online));
                            holder.setVisible(R.id.goto_iv, true);

                        } else if (deviceInfo.mkey.contains("meshgo")) {
                            holder.setVisible(R.id.tv_mac_lan, false);
                            holder.setVisible(R.id.isOffLine, false);
                            holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_cloud_online));
                            holder.setVisible(R.id.goto_iv, true);
                        } else {
                            // Offline cloud devices can still be swiped and show the isOffLine
                            // label instead of the arrow.
                            slidingview.setEnable(true);
                            holder.setVisible(R.id.tv_mac_lan, false);
                            holder.setVisible(R.id.isOffLine, true);
                            // While deviceLives_isNull is true, the label reads as searching
                            // rather than offline.
                            if (deviceLives_isNull) {
                                holder.setText(R.id.isOffLine, R.string.device_state_searching);
                            } else {
                                holder.setText(R.id.isOffLine, R.string.device_state_offline);
                            }

                            holder.setImageDrawable(R.id.device_iv, mActivity.getResources().getDrawable(R.mipmap.ic_cloud_offline));
                            holder.setVisible(R.id.goto_iv, false);

                        }
                    }
                }

                // isLocal opens the bind screen and passes the device uuid under "data".
                holder.setOnClickListener(R.id.isLocal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle params = new Bundle();
                        params.putString("data", deviceInfo.uuid);
                        activityUtil.jumpToBindDeviceActivity(strLogTag, params);
                    }
                });

                // Taps are sent on by type: 0 does nothing, 1 goes to local login or binding, and
                // any other value takes the cloud path.
                holder.setOnClickListener(R.id.lay_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //离线设备点击
                        if (deviceInfo.type == 0) {
                            return;
                            //本地设备
                        } else if (deviceInfo.type == 1) {
                            // With isBund and isNewWifi both set, a Wavlink success leads to
                            // binding after login, and a Meshgo success opens BindDeviceActivity.
                            // With isBund alone, or without it, the matching login flow starts. If
                            // none of the DeviceManager flags is set, the tap does nothing.
                            if (isBund) {
                                if (isNewWifi) {

                                    if (DeviceManager.getInstance(mActivity).isbSuccessful()) {
                                        //登录或者注册 然后跳转到绑定设备界面
                                        if (ActivityUtil.isLogin(mActivity, true, 0)) {
                                            gotoBoundWavlink();

                                        }

                                    } else if (DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()) {
                                        gotoBoundMeshgo();
                                    }
                                } else {
                                    if (DeviceManager.getInstance(mActivity).isbSuccessful()) {
                                        loginWavlinkForMeshgo(deviceInfo.deviceName);
                                    } else if (DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()) {
                                        preLoginMeshgo(deviceInfo.deviceName);
                                    }
                                }
                            } else {
                                if (DeviceManager.getInstance(mActivity).isbSuccessful_Meshgo()) {
                                    preLoginMeshgo(deviceInfo.deviceName);
                                } else if (DeviceManager.getInstance(mActivity).isbSuccessful_Wiair()) {
                                    preLoginWiair(deviceInfo.deviceName);
                                }
                            }
                            //在线设备
                        } else {

                            // Cloud taps need a login first; here isLogin gets -1, unlike the 0
                            // passed elsewhere.
                            if (!ActivityUtil.isLogin(mActivity, true, -1)) {
                                return;
                            }

                            // After the meshgo web page is started, the password step below is
                            // skipped.
                            if (deviceInfo.mkey.contains("meshgo")) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", "http://" + deviceInfo.seed + "?locale=cn");
                                bundle.putString("title", getResources().getString(R.string.system_set));
                                bundle.putString("toolBarStyle", "rightlittle");

                                jumpUtils.startActivity(WebActivity.class, bundle);
                                return;
                            } else {
                                //在线设备
                                if (!isOnlineDevice(deviceInfo.uuid)) {
                                    // Non-meshgo cloud devices that isOnlineDevice rejects are
                                    // ignored.
                                    return;
                                }
                            }
                            UserInfoForApp user = new UserInfoForApp(mActivity);
                            devicePassword = "admin";
                            devicePassword = deviceInfo.password;
                            devicePassword = user.getWifePwd(deviceInfo.uuid);
                            // The password that counts is the one UserInfoForApp stores for the
                            // uuid. If that is empty, scanDevicePassword is tried, and if that is
                            // also empty the user is asked through setDevicePassword.
                            if (TextUtils.isEmpty(devicePassword)) {
                                devicePassword = scanDevicePassword;
                            }
                            if (TextUtils.isEmpty(devicePassword)) {
                                setDevicePassword(deviceInfo);
                            } else {

                                // The tapped row is remembered only on this path, so reload_device
                                // can find the device afterwards.
                                mSection = section;
                                mPosition = position;

                                gotoCloudDevice(deviceInfo, devicePassword, false);
                            }

                        }

                    }
                });

                holder.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Errors from deleting are caught and printed so a failure doesn't end the
                        // app from the click.
                        try {
                            deleteDevice(deviceInfo, holder);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                holder.setOnClickListener(R.id.tv_share, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            //动态获取相册读写权限
                            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                // Without storage permission, the holder and device wait in
                                // mHolder and mDeviceInfo and request code 2 is sent; case 2 of
                                // the result shares them. A second tap before the result replaces
                                // the waiting pair.
                                mHolder = holder;
                                mDeviceInfo = deviceInfo;
                                ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            } else {
                                shareDevice(holder, deviceInfo);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        };
    }

    /**
     * Share target kept across the storage permission request; set only when permission is
     * missing.
     */
    BaseEntityHolder mHolder;
    DeviceEntity.DeviceInfo mDeviceInfo;
    /**
     * -1 means no cloud device has been opened yet, and reload_device does nothing until both are
     * set.
     */
    int mSection = -1, mPosition = -1;

    //Android6.0以后申请动态权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Codes match the requests above: 1 is the camera, then scan; 2 is storage, then share the
        // waiting device. An empty or denied result does nothing.
        switch (requestCode) {
            case 1:
                //二维码权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goScan();
                }
                break;
            case 2:
                //相册读写权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    shareDevice(mHolder, mDeviceInfo);
                }
                break;
            default:
                break;
        }
    }

    private void gotoBoundMeshgo() {
        jumpUtils.startActivityWithString(BindDeviceActivity.class,"newDevice");
    }

    /**
     * Uses the current Wi-Fi SSID as the web title and as a per-network key. The first visit for
     * an SSID sets the flag and opens product selection, and later visits go straight to the
     * Meshgo login. For SSID Home the key is Home_selectProduct.
     */
    private void preLoginMeshgo(String deviceSSID) {
        new WifiAdmin(mActivity).getBSSID();
        String name = new WifiAdmin(mActivity).getWIFISSID(mActivity);
        Prefs.with(mActivity).write("WebTitle", name);
        boolean isSelected = Prefs.with(mActivity).readBoolean(name + "_selectProduct", false);
        if (isSelected) {
            new ActivityUtil(mActivity).jumpToLoginMeshgo(strLogTag, null);
        } else {
            Prefs.with(mActivity).writeBoolean(name + "_selectProduct", true);
            activityUtil.jumpToSelectProductController(strLogTag, null);
        }
    }

    /**
     * Saves the SSID as WebTitle and always opens the Wiair login.
     */
    private void preLoginWiair(String deviceSSID) {
        new WifiAdmin(mActivity).getBSSID();
        String name = new WifiAdmin(mActivity).getWIFISSID(mActivity);
        Prefs.with(mActivity).write("WebTitle", name);
        Prefs.with(mActivity).readBoolean(name + "_selectProduct", false);
        new ActivityUtil(mActivity).jumpToLoginWiair(strLogTag, null);
    }


    /**
     * Turns the network receiver's reading back on at each resume, then checks the clipboard for a
     * share link.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).networkConnectChangedReceiver.setReadReceive(true);

        LogUtil.e(strLogTag, "=onResume");
        try {
            String copy = ClipboardUtils.getInstance(mActivity).getCopy(mActivity);
            if (!TextUtils.isEmpty(copy)) {
                // Matches only when 7443/v1/shared appears after index 0, so text that starts with
                // it is ignored.
                if (copy.indexOf("7443/v1/shared") > 0) {
                    String cruent = Prefs.with(mActivity).getString("shared_url", "shared_url");
                    // If the copied text contains the stored shared_url, the method returns early
                    // and skips notifyDataSetChanged. With nothing stored, the literal shared_url
                    // is compared.
                    if (copy.contains(cruent)) {
                        return;
                    } else {
                        //重新获取
                        getShareData(copy);
                        // The clipboard is cleared after getShareData so the same link isn't
                        // handled again on the next resume.
                        ClipboardUtils.getInstance(mActivity).copy(mActivity, "");
                    }
                }
            }
        } catch (Exception ex) {

        }
        // Any exception from the clipboard step is ignored, and the list is redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Created in initView, so onDestroy depends on initView having run, or mTimerTask is null.
     */
    MTimerTask mTimerTask;
    Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Releasing the timer ends the periodic setDatas calls started in initView.
        mTimerTask.releaseTimer();
        super.onDestroy();

    }


}
