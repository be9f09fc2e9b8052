package com.lanmerix.soft.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to ACTION_CLOSE_SYSTEM_DIALOGS (registered by BaseActivity and BaseActivity_R). When the
 * system closes its dialogs because Home was pressed, MessageEvent.HOMEKEY is posted on EventBus;
 * other reasons (recent apps, lock screen) are ignored.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && SYSTEM_DIALOG_REASON_HOME_KEY.equals(intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY))) {
            EventBus.getDefault().post(new MessageEvent(MessageEvent.HOMEKEY));
        }
    }
}
