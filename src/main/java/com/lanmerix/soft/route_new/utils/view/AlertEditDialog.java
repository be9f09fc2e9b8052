package com.lanmerix.soft.route_new.utils.view;

import android.content.Context;

/**
 * The EditDialog without a label: a title and one field, empty unless set.
 */
public class AlertEditDialog extends EditDialog {

    public AlertEditDialog(Context context) {
        super(context);
    }
}
