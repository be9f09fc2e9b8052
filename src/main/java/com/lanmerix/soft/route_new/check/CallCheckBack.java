package com.lanmerix.soft.route_new.check;

import com.lanmerix.soft.common.utils.wifi.WifiDevice;
import com.lanmerix.soft.common.utils.wifi.WifiDeviceMeshgo;

/**
 * Outcome of a local router probe: LoadDevice reports a WifiDevice, LoadDeviceMesgo a
 * WifiDeviceMeshgo.
 */
public interface CallCheckBack {

    void ShowStatus(boolean bSuccessful, WifiDevice wifiDevice);

    void ShowStatus(boolean bSuccessful, WifiDeviceMeshgo wifiDeviceMeshgo);
}
