/*
 * Holds one int state code chosen from the constants below, which take the distinct values 1 to
 * 15; only the constructor sets it and getState reads it back.
 */
package com.lanmerix.soft.common;

public class MessageEvent {
    public static final int UNLINKED = 2;
    public static final int RELINKED = 3;
    public static final int RELOAD = 7;
    public static final int LINK_NEW_FAIL = 4;
    public static final int LINKED_NEW_SUCCESS = 1;
    public static final int FINISHCURRENT = 5;
    public static final int CHANGEAPPLANGUAGE = 6;
    public static final int SHOWMESSAGE = 9;
    public static final int HOMEKEY = 8;
    public static final int GOTOMAIN = 10;
    public static final int IGNORE = 11;
    public static final int WIFISIGNAL_OK = 12;//wifi信号强度正常
    public static final int WIFISIGNAL_NO = 13;//wifi信号强度不正常
    public static final int CLOUD_HASNEWDATA = 14;//有新的无法实时推送到本地的数据
    public static final int RELOAD_DEVICE= 15;
    /**
     * The initializer is always overwritten by the only constructor, so any int passed in, even
     * one outside the constants, becomes the state.
     */
    private int state = LINKED_NEW_SUCCESS;

    public MessageEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
