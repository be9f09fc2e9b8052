package com.lanmerix.soft.route_new.utils.view;

import android.content.Context;

import com.lanmerix.soft.route_new.R;

/**
 * The EditDialog for a full name: the field takes "first-last", the form the caller splits at the
 * first "-", and its hint says so.
 */
public class EditDialog2 extends EditDialog {

    public EditDialog2(Context context) {
        super(context);
    }

    @Override
    public EditDialog builder() {
        super.builder();
        editEt.setHint(R.string.firstLastName_hint);
        return this;
    }
}
