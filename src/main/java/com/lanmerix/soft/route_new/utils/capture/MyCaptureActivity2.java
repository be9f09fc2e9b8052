package com.lanmerix.soft.route_new.utils.capture;

/**
 * QR scan screen started without a ZxingConfig; it scans and answers as MyCaptureActivity does.
 */
public class MyCaptureActivity2 extends MyCaptureActivity {
}
