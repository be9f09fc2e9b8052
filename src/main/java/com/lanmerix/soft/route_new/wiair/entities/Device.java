package com.lanmerix.soft.route_new.wiair.entities;

/**
 * An entry of the cached device list. Nothing reads its content, so it maps no key.
 */
public class Device {
}
