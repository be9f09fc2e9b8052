package com.lanmerix.soft.common.utils.loadingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner in the middle of the screen, with an optional line of text under it, over a dimmed
 * screen. It cannot be cancelled by touching outside.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageTv;

    private LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        messageTv = new TextView(context);
        messageTv.setTextColor(Color.WHITE);
        messageTv.setVisibility(View.GONE);
        root.addView(messageTv);
        setContentView(root);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
    }

    public static LoadingDialog createDialog(Context context) {
        return new LoadingDialog(context);
    }

    /**
     * Shows the text under the spinner; null or empty shows the spinner alone.
     */
    public void setMessage(String message) {
        messageTv.setText(message);
        messageTv.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
