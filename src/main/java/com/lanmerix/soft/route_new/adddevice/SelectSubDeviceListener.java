package com.lanmerix.soft.route_new.adddevice;

/**
 * Told which sub-device the user picked, by its title.
 */
public interface SelectSubDeviceListener {

    void SelectSubDevice(String title);
}
