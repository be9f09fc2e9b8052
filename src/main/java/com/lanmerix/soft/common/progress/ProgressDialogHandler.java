/*
 * Shows and hides a ProgressDialog in response to Handler messages: SHOW_PROGRESS_DIALOG creates
 * and shows a dialog held in pd, and DISMISS_PROGRESS_DIALOG dismisses it and clears pd. Because
 * pd is the only dialog state, show and dismiss must alternate; each dismiss lets the next show
 * build a fresh dialog. When cancelable is true, a user cancel forwards to the
 * ProgressCancelListener.
 */
package com.lanmerix.soft.common.progress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class ProgressDialogHandler extends Handler {

    public static final int DISMISS_PROGRESS_DIALOG = 2;
    public static final int SHOW_PROGRESS_DIALOG = 1;


    private ProgressDialog pd;
    private Context context;

    private WeakReference<Context> contextWeakReference;

    private boolean cancelable;

    private ProgressCancelListener mProgressCancelListener;

    public ProgressDialogHandler(Context context, ProgressCancelListener mProgressCancelListener,
                                 boolean cancelable) {
        contextWeakReference = new WeakReference<>(context);
        // The context is read from the weak reference at once and kept in a plain field, and that
        // field is what initProgressDialog builds the dialog with.
        this.context = contextWeakReference.get();
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    /**
     * 初始化 ProgressDialog
     */

    private void initProgressDialog() {

        // A second SHOW while a dialog exists does nothing, so the dialog is shown only when it is
        // first created.
        if (pd == null) {
            pd = new ProgressDialog(context) ;
            pd.setCancelable(cancelable);
            if (cancelable) {
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {

                        // This listener is registered only when cancelable is true, so a null
                        // listener is reached only in that case, and only when the user cancels.
                        mProgressCancelListener.onCancelProgress();
                    }
                });
            }

            if (!pd.isShowing()) {
                pd.show();
            }

        }

    }

    /**
     * 隐藏 ProgressDialog
     */
    private void dismissProgressDialog() {

        if (pd != null) {
            pd.dismiss();
            // Clearing pd lets the next SHOW create a new dialog; a DISMISS that arrives with no
            // dialog is ignored.
            pd = null;
        }

    }

    @Override
    public void handleMessage(Message msg) {

        // Any other what value falls through the switch and is ignored.
        switch (msg.what) {
            case SHOW_PROGRESS_DIALOG:
                initProgressDialog();
                break;

            case DISMISS_PROGRESS_DIALOG:
                dismissProgressDialog();
                break;
        }
    }
}
