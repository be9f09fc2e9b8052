package com.mob;

import android.content.Context;

/**
 * Stand-in for Mob's SDK core (a service that cannot be had here). The SMS and sign-in stand-ins
 * need no set-up, so init only accepts the context.
 */
public class MobSDK {

    public static void init(Context context) {
    }
}
