package com.lanmerix.soft.route_new.wiair.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RouteUtil;
import com.lanmerix.soft.route_new.wiair.minterface.GetDeviceIdResponse;
import com.lanmerix.soft.route_new.wiair.minterface.HttpResponseHandler;
import com.lanmerix.soft.route_new.wiair.minterface.ServiceCallback;
import com.lanmerix.soft.route_new.wiair.services.MainService;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSON;
import com.lanmerix.soft.route_new.wiair.utils.mjson.JSONException;

public class IoosWorker {

    /**
     * Holds the full URL of the most recent request; every request method overwrites it.
     */
    private String mIp = "";

    private String mGatewayIp;
    String logTag = "IoosWorker";

    private IoosWorker() {
    }

    public static IoosWorker getInstance() {
        return SystemFactory.instance;
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and the
     * JVM's class initialization makes that creation happen once.
     */
    private static class SystemFactory {
        private static IoosWorker instance = new IoosWorker();
    }

    private String getGatewayIp(Context context){
        RouteUtil routeUtil=new RouteUtil(context);
        String gateway=routeUtil.GetMyGateWay();
        if (TextUtils.isEmpty(gateway)){
            return null;
        }
        return  "http://"+gateway+"/" ;
    }



    /**
     * Callback codes: -1 with null when there is no gateway. On a failed request the flag becomes
     * false and the callback gets 0 with null. On success with bindedDeviceId 0 or less, the flag
     * becomes true and the callback gets 0 with the raw response. A positive id defers the
     * decision to the device id comparison.
     */
    public void checkIfInSameWifi(final Context context, final int bindedDeviceId, final ServiceCallback callback) {
        LogUtil.e("checkIfInSameWifi","start checkIfInSame");

        mGatewayIp = getGatewayIp(context);
        LogUtil.d("checkIfInSameWifi","mGatewayIp="+mGatewayIp);
        if (mGatewayIp == null) {
            LogUtil.d("ender","Not the same wifi");
            ApplicationUtil.getInstance().setmIsInSameWifi(false);
            callback.onResult(-1, null);
            return;
        }
        String url =mGatewayIp+ "protocol.csp?fname=system&opt=device_check&function=get&token=" + ACache.get(context).getAsString("Token");
        mIp = url;
        HttpUtil.SendGetRequest(mIp, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(logTag,mGatewayIp+"protocol.csp?fname=system&opt=device_check&function=get");
                LogUtil.d("ender", "Connected with CY-wifi=" + result+bindedDeviceId);
                if (bindedDeviceId > 0) {
                    LogUtil.d("ender", "Checking the device id...");
                    getDeviceId(context, bindedDeviceId, callback);
                }else {
                    LogUtil.d("ender", "bindedDeviceId=0");
                    ApplicationUtil.getInstance().setmIsInSameWifi(true);
                    callback.onResult(0, result);

                }
            }

            @Override
            public void onFailure() {
                LogUtil.d("ender", "using IOOS with transparent pass  deviceId<0");
                ApplicationUtil.getInstance().setmIsInSameWifi(false);
                callback.onResult(0, null);
            }
        });
    }

    /**
     * The callback always gets 0 and the current flag. If fetching or parsing the id fails, the
     * flag keeps whatever value it had before. The bound id is stored in ApplicationUtil whether
     * or not it matches.
     */
    private void getDeviceId(final Context context, final int bindedDeviceId,  final ServiceCallback callback) {
        getDeviceId(context,new ServiceCallback() {
            @Override
            public void onResult(int result, Object object) {
                if (result == 0 && object instanceof GetDeviceIdResponse) {
                    GetDeviceIdResponse getDeviceidResponse = (GetDeviceIdResponse) object;
                    int currentDeviceId = getDeviceidResponse.getDeviceid();

                    LogUtil.d("ender", "current connected wifi's device id=" + currentDeviceId);

                    ApplicationUtil.getInstance().setDeviceId(bindedDeviceId,context);
                    if (bindedDeviceId == currentDeviceId) {
                        ApplicationUtil.getInstance().setmIsInSameWifi(true);
                        LogUtil.d("ender", "using IOOS with direct http");
                    } else {
                        ApplicationUtil.getInstance().setmIsInSameWifi(false);
                        LogUtil.d("ender", "using IOOS with transparent pass");
                    }
                } else {
                    LogUtil.d("ender", "failed to get device id");
                }
                callback.onResult(0, ApplicationUtil.getInstance().ismIsInSameWifi());
            }
        });
    }

    /**
     * A parse failure leaves response null but still reports code 0, so callers must check the
     * object's type, as the private overload does with instanceof.
     */
    public void getDeviceId(Context context, final ServiceCallback callback) {

        mGatewayIp = getGatewayIp(context);
        String urlStr = "protocol.csp?fname=system&opt=deviceid&function=get&token=" + ACache.get(context).getAsString("Token");
        mIp = mGatewayIp + urlStr;
        HttpUtil.SendGetRequest(mIp, new HttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("ender", "getDeviceId succeed---" + result);
                GetDeviceIdResponse response = null;
                try {
                    response = JSON.parseObject(result, GetDeviceIdResponse.class);
                } catch (JSONException e) {
                }
                if (response != null) {
                    LogUtil.d("ender", "getDeviceId error = " + response.getError());
                }
                callback.onResult(0, response);
            }

            @Override
            public void onFailure() {
                LogUtil.d("ender", "getDeviceId failed");
                callback.onResult(-1, null);
            }
        });
    }

    /**
     * When the flag is false this only logs, and the callback is never invoked.
     */
    public void checkWan(Context context, final ServiceCallback callback) {
        mGatewayIp = getGatewayIp(context);

        if (ApplicationUtil.getInstance().ismIsInSameWifi()) {
            String urlStr = "protocol.csp?fname=net&opt=wan_detect&function=get&token=" + ACache.get(context).getAsString("Token");
            mIp = mGatewayIp + urlStr;
            HttpUtil.SendGetRequest(mIp, new HttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    callback.onResult(0, result);
                }

                @Override
                public void onFailure() {
                    LogUtil.d("ender", "checkWan failed");
                    callback.onResult(-1, null);
                }
            });
        } else {
            Log.e("ender","only direct wifi is allowed222");
        }

    }

    /**
     * Sends the request when the flag is true or mainService is null; otherwise the callback is
     * never invoked. This URL carries no token, and the request passes 30000 as an extra argument.
     */
    public void getWanInfo(int deviceId, MainService mainService, final ServiceCallback callback) {
        if (ApplicationUtil.getInstance().ismIsInSameWifi() || mainService == null) {
            String urlStr = "protocol.csp?fname=net&opt=wan_info&function=get";
            mIp = mGatewayIp + urlStr;
            HttpUtil.SendGetRequest(mIp, new HttpResponseHandler() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d("ender", "getWanInfo succeed");
                    callback.onResult(0, result);
                }

                @Override
                public void onFailure() {
                    LogUtil.d("ender", "getWanInfo failed");
                    callback.onResult(-1, null);
                }
            }, 30000);
        }
    }

}
