package com.lanmerix.soft.route_new.utils.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog with one text field: a title, an optional message and label above the field, and two
 * buttons. Use builder() first, then the setters, then show(); getMsg() gives the text typed.
 * Either button closes the dialog after its listener has run.
 */
public class EditDialog {

    protected final Context context;
    protected EditText editEt;
    private TextView msgTv;
    private TextView labelTv;
    private AlertDialog.Builder builder;

    public EditDialog(Context context) {
        this.context = context;
    }

    /** Makes the dialog's views; the message and the label stay hidden until set. */
    public EditDialog builder() {
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad / 2, pad, 0);
        msgTv = new TextView(context);
        labelTv = new TextView(context);
        editEt = new EditText(context);
        editEt.setSingleLine();
        msgTv.setVisibility(View.GONE);
        labelTv.setVisibility(View.GONE);
        root.addView(msgTv);
        root.addView(labelTv);
        root.addView(editEt);
        builder = new AlertDialog.Builder(context).setView(root);
        return this;
    }

    public EditDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public EditDialog setTitle(int titleRes) {
        builder.setTitle(titleRes);
        return this;
    }

    /** The message line above the field; an empty one is not shown. */
    public EditDialog setMsg(String msg) {
        msgTv.setText(msg);
        msgTv.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        return this;
    }

    /** The label naming the field. */
    public EditDialog setLable_name(String label) {
        labelTv.setText(label);
        return setLable_visible(!TextUtils.isEmpty(label));
    }

    public EditDialog setLable_visible(boolean visible) {
        labelTv.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** The text the field starts with, cursor at its end. */
    public EditDialog setInit_value(String value) {
        editEt.setText(value);
        editEt.setSelection(editEt.length());
        return this;
    }

    public EditDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)));
        return this;
    }

    public EditDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (dialog, which) -> listener.onClick(((AlertDialog) dialog).getButton(which)));
        return this;
    }

    public void show() {
        builder.show();
    }

    /** The text in the field. */
    public String getMsg() {
        return editEt.getText().toString();
    }
}
