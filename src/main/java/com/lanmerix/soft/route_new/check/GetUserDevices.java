/*
 * Fetches the logged-in user's device list with a signed "get_devices" request and publishes it in
 * two forms. check() requires a handshake and a login, and signs through getAuth, which sets
 * formatTime. The body adds user_key from the stored FindUserBean and the login token, and the
 * request goes through getApi. On success both the raw GetDevicesBean list and a converted
 * DeviceInfo list are stored in BaseApplication; GetDeviceToken.getMyDeviceInfo reads the
 * converted list.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.encode.AuthUtils;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.DeviceEntity;
import com.lanmerix.soft.route_new.bean.FindUserBean;
import com.lanmerix.soft.route_new.bean.GetDevicesBean;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.function.CheckHandshake;
import com.lanmerix.soft.route_new.net.RetrofitUtils;
import com.lanmerix.soft.route_new.net.RouteApi;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.TimeUtils;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.Uuid;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class GetUserDevices implements CheckData {

    private Context context;
    private DataCallBack dataCallBack;
    UserInfoForApp userInfo;
    private String accountId;
    private String accountType;
    String formatTime = "";
    private Disposable disposable;

    /**
     * Account id and type are read once here, so a later change to the saved account is not seen
     * by this instance.
     */
    public GetUserDevices(final Context context, DataCallBack dataCallBack) {
        this.context = context;
        this.dataCallBack = dataCallBack;
        userInfo = new UserInfoForApp(context);
        accountId = userInfo.getAccountId();
        accountType = userInfo.getAccountType();
    }

    @Override
    public void check() {
        if (!CheckHandshake.isbHandshake(context)) {
            dataCallBack.onError("401");
            return;
        }
        // When isLogin returns false, check() ends without calling dataCallBack.
        if (!ActivityUtil.isLogin(context, true, 0)) {
            return;
        }
        ServiceCodeBean serviceCodeBean = BaseApplication.getInstance().getServiceCodeBean();
        SessionKeyBean sessionKeyBean = BaseApplication.getInstance().getSessionKeyBean();

        // user_key comes from the FindUserBean that FindUserInfo stores in BaseApplication when
        // its updateUserBean is true.
        FindUserBean findUserBean = BaseApplication.getInstance().getFindUserBean();

        // Sets formatTime, which the "time" field below copies, so it must run first.
        String auth = getAuth(serviceCodeBean, sessionKeyBean);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("service_code", serviceCodeBean.getService_code());
            jsonObject.put("api_key", sessionKeyBean.getKey());
            jsonObject.put("time", formatTime);
            jsonObject.put("command", "get_devices");
            jsonObject.put("account_type", accountType);
            jsonObject.put("account_id", accountId);
            jsonObject.put("user_key", findUserBean.getUser_key());
            jsonObject.put("login_token", userInfo.getLoginToken());
            jsonObject.put("auth", auth);
        } catch (Exception e) {
            // The exception is only printed; the request still goes out with the fields set before
            // the failure.
            e.printStackTrace();
        }

        // Serialized before the token is removed, so the body keeps it and only the logged copy
        // lacks it.
        String json = jsonObject.toString();
        // keep the login token out of the log
        jsonObject.remove("login_token");
        LogUtil.e("发送json", jsonObject.toString());
        //第一步构建RequestBody
        RequestBody requestBody = RequestBody.create(MediaType.parse("Content-Type, application/json"), json);
        RouteApi api = RetrofitUtils.getInstance().getApi(context);
        // A false result ends check() here, before any subscription.
        if (!ActivityUtil.checkRouteApi(api, dataCallBack)) {
            return;
        }
        api
                .GetDevices(Uuid.getUUid2(context), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Observer<ArrayList<GetDevicesBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                disposable = d;
                            }

                            @Override
                            public void onNext(ArrayList<GetDevicesBean> getDevicesBeans) {
                                try {
                                    LogUtil.e("getDevicesBeans", getDevicesBeans.size() + "");
                                    // Storing and converting happen only when a callback exists,
                                    // so without one BaseApplication's lists stay unchanged.
                                    if (dataCallBack != null) {
                                        BaseApplication.getInstance().setGetDevicesBeans(getDevicesBeans);
                                        ArrayList<DeviceEntity.DeviceInfo> deviceInfos = DevicesBean2DeviceInfo(getDevicesBeans);
                                        // Replaces the shared device list with the server's
                                        // devices, which later token requests search by UUID
                                        // prefix.
                                        BaseApplication.getInstance().setDeviceInfoList(deviceInfos);
                                        dataCallBack.onSuccess(getDevicesBeans);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception in storing or converting becomes an onError
                                    // with its message.
                                    if (dataCallBack != null) dataCallBack.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                String msg = e.getMessage();
                                if (dataCallBack != null) {
                                    dataCallBack.onError(msg);
                                }

                                e.printStackTrace();
                                if (disposable != null) {
                                    disposable.dispose();
                                }

                            }

                            @Override
                            public void onComplete() {
                                if (disposable != null) {
                                    disposable.dispose();
                                }
                            }
                        }
                );
    }
    /**
     * Uses the same layout as find_user: time, session key, service code, the literal
     * "get_devices", account type and account id, signed with the service secret. For example,
     * "T", "K", "C", "phone" and "123" give "TKCget_devicesphone123".
     */
    private String getAuth(ServiceCodeBean serviceCodeBean, SessionKeyBean sessionKeyBean) {
        formatTime = TimeUtils.formatTime();
        //前台收集String
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(formatTime);
        stringBuilder.append(sessionKeyBean.getKey());
        stringBuilder.append(serviceCodeBean.getService_code());
        stringBuilder.append("get_devices");
        stringBuilder.append(accountType == null ? userInfo.getAccountType() : accountType);
        stringBuilder.append(accountId == null ? userInfo.getAccountId() : accountId);
        String s = stringBuilder.toString();
        String auth = AuthUtils.HMAC_MD5(s, serviceCodeBean.getSecret());
        return auth;

    }
    /**
     * Maps each server bean to a DeviceInfo marked as not local with type 2, empty state and zero
     * icons. Provision key and seed become mkey and seed, which later decide between authDevice
     * and probeDevice. String.replace removes every occurrence of the literal from the uuid, not
     * only a leading one; for example, the literal followed by "ABC" becomes "ABC".
     */
    private ArrayList<DeviceEntity.DeviceInfo> DevicesBean2DeviceInfo(ArrayList<GetDevicesBean> beans) {
        ArrayList<DeviceEntity.DeviceInfo> deviceInfos = new ArrayList<>();
        for (GetDevicesBean devicesBean : beans) {
            DeviceEntity.DeviceInfo deviceInfo = new DeviceEntity.DeviceInfo();
            deviceInfo.uuid = devicesBean.getDevice_uuid().replace("WLINKGW_", "");
            deviceInfo.mac_lan = devicesBean.getMac();
            deviceInfo.deviceName = devicesBean.getDevice_name();
            deviceInfo.mkey = devicesBean.getProvision_key();
            deviceInfo.seed = devicesBean.getProvision_seed();
            deviceInfo.password = devicesBean.getPassword();
            deviceInfo.state = "";
            deviceInfo.iconId = 0;
            deviceInfo.showIcon = 0;
            deviceInfo.isLocal = false;
            deviceInfo.type = 2;

            deviceInfos.add(deviceInfo);
        }
        return deviceInfos;

    }
}
