package com.lanmerix.soft.route_new.wiair.entities;

/**
 * Reply of opt=device_check.
 */
public class CheckDeviceResponse extends IoosResponse {
}
