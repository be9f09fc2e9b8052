/*
 * Android Service that refuses binding: onBind returns null, so binding clients receive no
 * IBinder.
 */
package com.lanmerix.soft.route_new.wiair.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MainService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
