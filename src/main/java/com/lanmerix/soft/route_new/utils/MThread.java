/*
 * Thread that runs a supplied Runnable and uses isBusy to record whether it was started, so
 * interrupt reaches only a started thread, and only once. The context is held through a
 * WeakReference.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;

import java.lang.ref.WeakReference;

public class MThread extends Thread {
    WeakReference<Context> mContext;
    Runnable mRunnable;
    boolean isBusy = false;

    public MThread(Context context) {
        super();
        mContext = new WeakReference<Context>(context);
    }

    public MThread(Context context, Runnable runnable) {
        super();
        mContext = new WeakReference<Context>(context);
        mRunnable = runnable;
    }

    @Override
    public void run() {
        // Needs the two-argument constructor; with the one-argument one, mRunnable stays null.
        mRunnable.run();
    }

    @Override
    public void interrupt() {
        try {
            // isBusy is cleared first, so a second interrupt call, or one made before start, does
            // nothing.
            if (isBusy == true) {
                isBusy = false;
                super.interrupt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public synchronized void start() {
        isBusy = true;
        super.start();
    }
}
