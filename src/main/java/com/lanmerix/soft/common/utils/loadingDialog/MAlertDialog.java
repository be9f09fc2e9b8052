package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lanmerix.soft.common.R;

/**
 * The app's confirm dialog. The static show forms open a message with OK and Cancel at once; the
 * instance form is built with builder() and its setters, then show().
 */
public class MAlertDialog {
    private final Context context;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;
    private boolean cancelable = true;

    public MAlertDialog(Context context) {
        this.context = context;
    }

    public MAlertDialog builder() {
        builder = new AlertDialog.Builder(context);
        return this;
    }

    public MAlertDialog setMsg(int msgRes) {
        builder.setMessage(msgRes);
        return this;
    }

    /**
     * The button closes the dialog and then calls listener with the button view.
     */
    public MAlertDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        builder.setPositiveButton(textRes, clickOf(listener));
        return this;
    }

    public MAlertDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    /**
     * The dialog is made on the first call; later calls show the same one again.
     */
    public void show() {
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * @param titleRes 0 for no title
     * @param msgRes   the message
     * @param ok       called after OK closes the dialog
     * @param cancel   called after Cancel closes the dialog; null leaves OK as the only button
     */
    public static void show(Context context, int titleRes, int msgRes,
                            View.OnClickListener ok, View.OnClickListener cancel) {
        show(context, titleRes == 0 ? null : context.getString(titleRes), context.getString(msgRes), ok, cancel);
    }

    /**
     * Same as the resource form; a null or empty title shows none.
     */
    public static void show(Context context, String title, String msg,
                            View.OnClickListener ok, View.OnClickListener cancel) {
        AlertDialog.Builder b = new AlertDialog.Builder(context).setMessage(msg)
                .setPositiveButton(R.string.confirm, clickOf(ok));
        if (title != null && !title.isEmpty()) {
            b.setTitle(title);
        }
        if (cancel != null) {
            b.setNegativeButton(R.string.cancel, clickOf(cancel));
        }
        b.show();
    }

    private static DialogInterface.OnClickListener clickOf(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(((AlertDialog) d).getButton(which));
                }
            }
        };
    }
}
