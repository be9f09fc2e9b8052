package com.lanmerix.soft.route_new.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Plain-text access to the system clipboard.
 */
public class ClipboardUtils {

    private static ClipboardUtils instance;

    public static ClipboardUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ClipboardUtils();
        }
        return instance;
    }

    /**
     * Puts text on the clipboard; "" clears what was there.
     */
    public void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's text, or "" when it holds none.
     */
    public String getCopy(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }
}
