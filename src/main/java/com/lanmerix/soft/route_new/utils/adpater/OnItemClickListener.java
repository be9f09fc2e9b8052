package com.lanmerix.soft.route_new.utils.adpater;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row clicks of a RecyclerCommonAdapter; position is the index in the adapter's data list.
 */
public interface OnItemClickListener {

    void onItemClick(ViewGroup parent, View view, int position);

    /** Returns true when the long click was handled. */
    boolean onItemLongClick(ViewGroup parent, View view, int position);
}
