/*
 * Reads the current Wi-Fi gateway address with RouteUtil and returns it to a DataCallBack as an
 * HTTP base URL.
 */
package com.lanmerix.soft.route_new.check;

import android.content.Context;

import com.lanmerix.soft.common.utils.RouteUtil;

public class WifiGateWay implements CheckData {

    private DataCallBack dataCallBack;
    private Context mContext;

    public WifiGateWay(Context context, DataCallBack dataCallBack) {
        mContext = context;
        this.dataCallBack = dataCallBack;
    }

    @Override
    public void check() {
        try {
            RouteUtil routeUtil = new RouteUtil(mContext);
            String gateWay = routeUtil.GetMyGateWay();
            if (gateWay == null || gateWay.length() == 0) {
                // A null or empty first result gets one more read before giving up.
                gateWay = routeUtil.GetMyGateWay();
            }
            if (gateWay == null || gateWay.length() == 0) {
                dataCallBack.onError("gateway not available");
                return;
            }
            String baseUrl = "http://" + gateWay + "/";
            dataCallBack.onSuccess(baseUrl);
        } catch (Exception e) {
            // Any exception from RouteUtil is reported as an error message instead of propagating.
            dataCallBack.onError(e.getMessage());
        }
    }
}
