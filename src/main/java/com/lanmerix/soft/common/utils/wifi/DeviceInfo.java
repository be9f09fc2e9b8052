package com.lanmerix.soft.common.utils.wifi;

/**
 * Reply of the router's api=DeviceInfo (RouteApi.getDeviceInfo). Nothing reads its fields yet, so
 * it declares none; Gson fills only what a class declares.
 */
public class DeviceInfo {
}
