/*
 * Runs a chain of asynchronous router checks started by check(). It records the current Wi-Fi
 * SSID, creates a handler tied to the context through a weak reference, and calls
 * IoosWorker.checkIfInSameWifi. A parsed CheckDeviceResponse goes to the DataCallBack; with error
 * 0 the chain goes on to fetch the device ID, then queries WAN status, polling through the handler
 * while the mode is 0, or moves to WAN info when the cable link flag is not 1. Failures surface as
 * onError strings or toasts. mCurSSID, mHandler and mMaxTry are shared by the callbacks and the
 * handler, so check() must run first.
 */
package com.lanmerix.soft.route_new.wiair.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.wiair.entities.CheckDeviceResponse;
import com.lanmerix.soft.route_new.wiair.entities.WanInfoResponse;
import com.lanmerix.soft.route_new.wiair.entities.WanStatusResponse;
import com.lanmerix.soft.route_new.wiair.minterface.GetDeviceIdResponse;
import com.lanmerix.soft.route_new.wiair.minterface.ServiceCallback;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSON;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSONException;

import java.lang.ref.WeakReference;

public class HandleConnection implements CheckData {
    /**
     * what codes handled by AvoidLeakHandler: one re-runs the polled WAN check, the other steps
     * the searching animation index.
     */
    public static final int MSG_WHAT_CHECK_WAN_STATUS = 11;
    public static final int MSG_WHAT_SEARCHING_ANIMATION = 12;
    private AvoidLeakHandler mHandler;
    private DataCallBack dataCallBack;
    /**
     * Captured in check(). A null value makes the failure paths report "无法连接", and the value is
     * stored as the binding SSID once a device ID arrives.
     */
    private String mCurSSID;
    private int mDeviceId;
    private Context context;
    /**
     * Counts polled WAN status requests; it is incremented by checkWan_mMaxTry and compared
     * against 15 both there and in the handler. check() does not reset it.
     */
    int mMaxTry = 0;
    private int mSearchingAnimIndex = 0;
    private boolean mAlreadyLogin = false;
    /**
     * Holds the last parsed device-check reply, which is the object handed to onSuccess; it is
     * null when parsing failed.
     */
    CheckDeviceResponse check_device_rsp;

    public HandleConnection(Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        // Read before the request so the callback can branch on whether Wi-Fi has a name and what
        // it starts with.
        mCurSSID = new WifiAdmin(context).getWifiName();
        // Handler's no-argument constructor binds to the calling thread's Looper, so check() must
        // be called on a thread that has one, such as the main thread.
        mHandler = new AvoidLeakHandler(context);
        handleConnection();
    }

    private void handleConnection() {
        IoosWorker.getInstance().checkIfInSameWifi(context, 0, new ServiceCallback() {
                    @Override
                    public void onResult(int status, Object data) {
                        LogUtil.d("ender",
                                "checkIfInSameWifi data = " + data);
                        // A status of 0 means the request itself succeeded. A parse failure leaves
                        // check_device_rsp null and falls through to the SSID-based error branch.
                        if (status == 0) {
                            check_device_rsp = null;
                            try {
                                check_device_rsp = JSON.parseObject((String) data,
                                        CheckDeviceResponse.class);
                            } catch (JSONException e) {
                                check_device_rsp = null;
                            }
                            if (check_device_rsp != null) {
                                {
                                    // Error 0 starts the device-ID chain before reporting success;
                                    // that chain is asynchronous, so onSuccess normally runs
                                    // before its result arrives. Error 10007 is also reported as
                                    // success but starts no further checks, and any other code
                                    // becomes an error message.
                                    if (check_device_rsp.getError() == 0) {
                                        getDeviceId();
                                        dataCallBack.onSuccess(check_device_rsp);
                                    } else if (check_device_rsp.getError() == 10007) {
                                        dataCallBack.onSuccess(check_device_rsp);
                                    } else {
                                        // %1s turns the code into a string padded to at least one
                                        // character, so error 3 gives "路由器出错,错误码为3".
                                        dataCallBack.onError(String.format("路由器出错,错误码为%1s", check_device_rsp.getError()));
                                    }
                                }
                            } else {
                                if (null == mCurSSID) {
                                    dataCallBack.onError("无法连接");
                                } else {
                                    // The error text depends on the ApplicationUtil flag. In both
                                    // branches onError is called only when the SSID does not start
                                    // with WAVLINK.
                                    if (ApplicationUtil.getInstance()
                                            .isToChuyun()) {
                                        if (mCurSSID.startsWith("WAVLINK")) {
                                        } else {
                                            dataCallBack.onError("手机无线不可用，请重新关闭再启动");
                                        }
                                    } else {
                                        if (mCurSSID.startsWith("WAVLINK")) {
                                        } else {
                                            dataCallBack.onError("此路由不能被绑定");
                                        }
                                    }
                                }
                            }
                        } else {
                            // The request itself failed. This uses the same SSID rule, with one
                            // fixed message regardless of the flag.
                            if (null == mCurSSID) {
                                dataCallBack.onError("无法连接");
                            } else {
                                if (!mCurSSID.startsWith("WAVLINK")) {
                                    dataCallBack.onError("手机无线不可用，请重新关闭再启动");
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * On success it stores the current SSID as the binding SSID and the ID as the temporary bind
     * ID; on failure it sets the device ID to -1, and mDeviceId becomes 0. Either way, checkWan
     * runs next.
     */
    private void getDeviceId() {
        IoosWorker.getInstance().getDeviceId(context, new ServiceCallback() {

            @Override
            public void onResult(int status, Object data) {
                LogUtil.d("ender", "getDeviceId data = " + JSON.toJSONString(data));
                int deviceId = 0;
                if (0 == status && data instanceof GetDeviceIdResponse) {
                    GetDeviceIdResponse response = (GetDeviceIdResponse) data;
                    deviceId = response.getDeviceid();
                    ApplicationUtil.getInstance().setBindingSsid(
                            "" + mCurSSID, context);
                    ApplicationUtil.getInstance().setTemp_bind_id(deviceId,
                            context);
                } else {
                    LogUtil.d("ender", "failed to get device id");
                    ApplicationUtil.getInstance().setDeviceId(-1, context);
                }
                mDeviceId = deviceId;
                checkWan();
            }
        });
    }

    /**
     * This first WAN status query only confirms that a parseable reply comes back before polling
     * starts. A non-zero error or a parse failure ends the chain with no callback.
     */
    private void checkWan() {
        IoosWorker.getInstance().checkWan(context,
                new ServiceCallback() {
                    @Override
                    public void onResult(int error, Object data) {
                        if (error == 0) {
                            WanStatusResponse wanStatusResponse = null;
                            try {
                                wanStatusResponse = JSON.parseObject(
                                        (String) data, WanStatusResponse.class);
                            } catch (JSONException e) {
                                Log.e("ender",
                                        "getWanStatus json parse error!");
                            }
                            if (wanStatusResponse != null) {
                                LogUtil.d("ender",
                                        wanStatusResponse.toString());
                                checkWan_mMaxTry();
                            }
                        }
                    }
                });
    }

    private void checkWan_mMaxTry() {
        // Incremented before the request is sent, so the counter equals the number of polled
        // requests issued so far.
        mMaxTry++;
        IoosWorker.getInstance().checkWan(context,
                new ServiceCallback() {

                    @Override
                    public void onResult(int error, Object data) {
                        LogUtil.d("ender", "checkWan data = "
                                + data);
                        if (error == 0) {
                            WanStatusResponse wanStatusResponse = null;
                            try {
                                wanStatusResponse = JSON.parseObject(
                                        (String) data, WanStatusResponse.class);
                                if (wanStatusResponse != null) wanStatusResponse.getMode();
                            } catch (JSONException e) {
                                Log.e("ender",
                                        "getWanStatus json parse error!");
                            }
                            if (wanStatusResponse != null) {
                                LogUtil.d("ender",
                                        wanStatusResponse.toString());
                                // Three outcomes: link 1 with connected 0 goes to the mode check;
                                // link 1 with any other connected value goes to
                                // handleLoginOrBinding; any other link value goes to getWanInfo.
                                if (wanStatusResponse.getWan_link() == 1) {// 网线连接
                                    if (wanStatusResponse.getConnected() == 0) { //上网方式设置错误
                                        int mode = wanStatusResponse.getMode();
                                        switch (mode) {
                                            case 0: // unkown
                                                // Mode 0 keeps polling, with
                                                // MSG_WHAT_CHECK_WAN_STATUS scheduled one second
                                                // later. Trace: the 15th request raises mMaxTry to
                                                // 15, 15 > 15 is false so another poll is scheduled,
                                                // then the handler sees 15 < 15 as false and calls
                                                // jumpToWanPage(0) instead of sending again.
                                                if (mMaxTry > 15) {
                                                    jumpToWanPage(2);
                                                } else {
                                                    LogUtil.d("ender",
                                                            "mode unkonwn");
                                                    mHandler.sendEmptyMessageDelayed(1,
                                                            2000);
                                                    mHandler.sendEmptyMessageDelayed(
                                                            MSG_WHAT_CHECK_WAN_STATUS,
                                                            1000);
                                                }
                                                break;
                                            // Any non-zero mode is passed straight to
                                            // jumpToWanPage.
                                            default:
                                                jumpToWanPage(mode);
                                                break;
                                        }
                                    } else {
                                        LogUtil.d("ender", "mAlreadyLogin="
                                                + mAlreadyLogin);
                                        handleLoginOrBinding();
                                    }
                                } else {
                                    getWanInfo();
                                }
                            } else {
                                // Reached when the reply cannot be parsed; a non-zero request
                                // error below shows the same toast.
                                ToastUtil.showLong(
                                        context, "设置失败");
                            }
                        } else {
                            ToastUtil.showLong(context,
                                    "设置失败");
                        }
                    }
                });
    }

    /**
     * Only a reply with error 0 and connected 1 leads to handleLoginOrBinding. A request error, a
     * parse failure (the empty catch leaves response null), a non-zero error code or any other
     * connected value all lead to showWireUnPlugged.
     */
    private void getWanInfo() {
        IoosWorker.getInstance().getWanInfo(0, null,
                new ServiceCallback() {
                    @Override
                    public void onResult(int error, Object data) {
                        if (error == 0) {
                            WanInfoResponse response = null;
                            try {
                                response = JSON.parseObject(
                                        (String) data, WanInfoResponse.class);
                            } catch (JSONException e) {
                            }
                            if (response != null) {
                                if (response.getError() == 0) {
                                    if (response.getConnected() == 1) {
                                        handleLoginOrBinding();
                                    } else {
                                        showWireUnPlugged();
                                    }
                                } else {
                                    showWireUnPlugged();
                                }
                            } else {
                                showWireUnPlugged();
                            }
                        } else {
                            showWireUnPlugged();
                        }

                    }
                });
    }

    private void jumpToWanPage(int mode) {
    }

    private void handleLoginOrBinding() {
    }

    private void showWireUnPlugged() {
    }



    /**
     * As an inner class it reads and updates the outer mMaxTry and mSearchingAnimIndex. The
     * context is held weakly; once it has been collected, incoming messages are ignored and
     * nothing is rescheduled.
     */
    private class AvoidLeakHandler extends Handler {
        private WeakReference<Context> mActivity;

        public AvoidLeakHandler(Context activity) {
            mActivity = new WeakReference<Context>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Context activityLeak = mActivity.get();
            if (activityLeak == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_CHECK_WAN_STATUS:
                    // Keeps the WAN poll going until 15 requests have been sent, then calls
                    // jumpToWanPage(0).
                    if (mMaxTry < 15) {
                        checkWan_mMaxTry();
                    } else {
                        LogUtil.d("ender", "reach max try");
                        jumpToWanPage(0);
                    }
                    break;
                case MSG_WHAT_SEARCHING_ANIMATION:
                    // The index runs 1 to 6: once it is above 5 it resets to 0 and is then
                    // incremented to 1. The message reschedules itself every 200 ms for as long as
                    // the context stays reachable.
                    if (mSearchingAnimIndex > 5) {
                        mSearchingAnimIndex = 0;
                    }
                    mSearchingAnimIndex++;
                    sendEmptyMessageDelayed(MSG_WHAT_SEARCHING_ANIMATION, 200);
                    break;
            }
        }
    }
}
