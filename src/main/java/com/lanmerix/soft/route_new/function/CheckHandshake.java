/*
 * Runs a two-step handshake: a ServiceCode request, then on its success a SessionKey request,
 * reporting to a DataCallBack2 that gets init() when the check starts. Either failure reports an
 * error prefixed with the failing step and clears the stored beans and handshake flag through
 * intiNull. A static busy flag with a generation counter rejects overlapping handshakes for up to
 * two seconds. isbHandshake needs both the flag and both stored beans.
 */
package com.lanmerix.soft.route_new.function;

import android.content.Context;

import com.lanmerix.soft.common.utils.wifi.DeviceManager;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.bean.ServiceCodeBean;
import com.lanmerix.soft.route_new.bean.SessionKeyBean;
import com.lanmerix.soft.route_new.check.CheckData;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.DataCallBack2;
import com.lanmerix.soft.route_new.check.ServiceCode;
import com.lanmerix.soft.route_new.check.SessionKey;

public class CheckHandshake implements CheckData {
    private Context mContext;
    private DataCallBack2 dataCallBack;
    private String srcId = "";
    static boolean busy;
    private static int busyGeneration;

    public CheckHandshake(Context mContext, DataCallBack2 dataCallBack) {
        this.mContext = mContext;
        this.dataCallBack = dataCallBack;
    }

    public CheckHandshake(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Resets all three values isbHandshake checks, so a failed handshake reads as not done.
     */
    private void intiNull() {
        BaseApplication.getInstance().setServiceCodeBean(null);
        BaseApplication.getInstance().setSessionKeyBean(null);
        DeviceManager.getInstance(mContext).setbHandshake(false);
    }

    @Override
    public void check() {
        // dataCallBack is used without a null check, so this needs the two-argument constructor. A
        // rejected call gets only onError, never init().
        if (checkBusy()) {
            dataCallBack.onError("CheckHandshake_isBusy");
            return;
        }
        dataCallBack.init();
        serviceCode();
    }

    /**
     * service_code
     * Requests the service code, then continues with the session key.
     */
    private void serviceCode() {
        ServiceCode serviceCode = new ServiceCode(mContext, new DataCallBack<ServiceCodeBean>() {
            @Override
            public void onError(String str) {
                dataCallBack.onError("serviceCode_" + str);
                setBusy(false);
                intiNull();
            }

            @Override
            public void onSuccess(ServiceCodeBean object) {
                sessionKey();
            }

        });
        serviceCode.check();
    }

    /**
     * session_key
     * Requests the session key and marks the handshake as done on success.
     */
    private void sessionKey() {
        SessionKey sessionKey = new SessionKey(mContext, new DataCallBack<SessionKeyBean>() {
            @Override
            public void onError(String str) {
                dataCallBack.onError("sessionKey_" + str);
                setBusy(false);
                intiNull();
            }

            @Override
            public void onSuccess(SessionKeyBean object) {
                // The flag is set before onSuccess, so code run from the callback already sees the
                // handshake as done.
                DeviceManager.getInstance(mContext).setbHandshake(true);
                dataCallBack.onSuccess(object);
                setBusy(false);
            }
        });
        sessionKey.check();
    }

    public static void setBusy(boolean busy) {
        CheckHandshake.busy = busy;
    }

    /**
     * Every call, even a rejected one, starts a thread that clears busy after 2000 ms unless a newer
     * handshake has started since. The flag therefore lasts about that long even if no callback arrives.
     */
    private boolean checkBusy() {
        // A fresh check bumps the generation, say from 4 to 5, and its timer clears busy after
        // 2000 ms only if the generation is still 5. A call rejected while busy captures the same
        // 5, so its timer can only clear that same handshake's flag.
        final int generation = busy ? busyGeneration : ++busyGeneration;
        Thread timer = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                clearBusy(generation);
            }
        });
        timer.start();
        if (busy) return true;
        setBusy(true);
        return false;
    }

    /**
     * Synchronized so the comparison and the clear run under one lock; a timer from an older
     * generation leaves a newer handshake's flag alone.
     */
    private static synchronized void clearBusy(int generation) {
        if (busyGeneration == generation) setBusy(false);
    }

    public static boolean isbHandshake(Context context) {
        if (DeviceManager.getInstance(context).isbHandshake() && BaseApplication.getInstance().getServiceCodeBean() != null
                && BaseApplication.getInstance().getSessionKeyBean() != null) {
            return true;
        }
        return false;
    }
}
