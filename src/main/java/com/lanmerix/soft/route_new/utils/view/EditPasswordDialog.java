package com.lanmerix.soft.route_new.utils.view;

import android.content.Context;
import android.text.InputType;

/**
 * The EditDialog for a password: the field hides what is typed.
 */
public class EditPasswordDialog extends EditDialog {

    public EditPasswordDialog(Context context) {
        super(context);
    }

    @Override
    public EditDialog builder() {
        super.builder();
        editEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        return this;
    }
}
