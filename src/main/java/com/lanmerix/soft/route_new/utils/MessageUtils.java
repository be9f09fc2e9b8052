/*
 * Message helpers for long toasts, Handler messages that carry text, and simple confirm dialogs.
 * One shared instance is kept: newInstance(Context) always replaces it with one bound to that
 * context, while newInstance() creates a context-free one only when none exists. sendHandler with
 * a resource id and both alertDialog variants use mContext, so they depend on which call created
 * the shared instance.
 */
package com.lanmerix.soft.route_new.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.route_new.R;

import org.greenrobot.eventbus.EventBus;

public class MessageUtils {
    private static MessageUtils instance;
    Context mContext;
    String logTag = "CloudOperating";

    public MessageUtils() {
    }

    public MessageUtils(Context context) {
        mContext = context;
    }

    /**
     * Returns whatever instance exists, including one made earlier with a context.
     */
    public static MessageUtils newInstance() {
        if (instance == null) {
            instance = new MessageUtils();
        }
        return instance;
    }

    public static MessageUtils newInstance(Context context) {
        instance = new MessageUtils(context);
        return instance;
    }

    public void showMessage(Context context, int resId) {
        ToastUtil.showLong(context, resId, false);
    }

    /**
     * Unlike the resource-id version, this also posts a SHOWMESSAGE event after the toast.
     */
    public void showMessage(Context context, String msg) {
        ToastUtil.showLong(context, msg, false);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SHOWMESSAGE));
    }

    public void sendHandler(Handler handler, int what, String msg) {
        Message message = new Message();
        message.what = what;
        message.obj = msg;
        handler.sendMessage(message);
    }

    public void sendHandler(Handler handler, int what, int resId) {
        Message message = new Message();
        message.what = what;
        // Without a context, the resource id itself is sent as text, e.g. id 42 becomes "42"; with
        // one, the id is resolved to its string.
        if (mContext == null) {
            message.obj = "" + resId;
        } else {
            message.obj = mContext.getString(resId);
        }
        handler.sendMessage(message);
    }

    public void saveMessage(Context context, int resId) {

    }

    /**
     * Needs a context-bound instance; the confirm button has an empty listener, so it only closes
     * the dialog.
     */
    public void alertDialog(String msg) {
        new AlertDialog.Builder(mContext).setMessage(msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    /**
     * Same dialog, with the message taken from a string resource.
     */
    public void alertDialog(int resId) {
        new AlertDialog.Builder(mContext).setMessage(resId)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    public void printMessage() {

    }
}
