package com.lanmerix.soft.route_new.utils.sectionAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;

/**
 * Holder of a header or item row of BaseEntityAdapter: the id-keyed helpers of RecyclerViewHolder
 * plus drawables.
 */
public class BaseEntityHolder extends RecyclerViewHolder {

    public BaseEntityHolder(View itemView) {
        super(itemView);
    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        ((ImageView) getView(viewId)).setImageDrawable(drawable);
    }

    /** Its callers (MainFragment's rows) pass a colour resource id, not a colour value. */
    @Override
    public void setBackgroundColor(int viewId, int colorRes) {
        super.setBackgroundColor(viewId, ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setBackgroundDrawable(int viewId, int drawableRes) {
        getView(viewId).setBackgroundResource(drawableRes);
    }
}
