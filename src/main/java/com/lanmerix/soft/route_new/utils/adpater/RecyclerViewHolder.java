package com.lanmerix.soft.route_new.utils.adpater;

import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.utils.ActivityUtil;

/**
 * Row holder with helpers keyed by view id. Views are looked up once and cached.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view with this id in the row, as the type it is assigned or cast to.
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    /** The row's root view. */
    public View getConvertView() {
        return itemView;
    }

    public void setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
    }

    public void setText(int viewId, int stringRes) {
        ((TextView) getView(viewId)).setText(stringRes);
    }

    public void setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
    }

    public void setImageResource(int viewId, int drawableRes) {
        ((ImageView) getView(viewId)).setImageResource(drawableRes);
    }

    /** Shows the view, or removes it from the layout (GONE). */
    public void setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Sets View.VISIBLE, INVISIBLE or GONE. */
    public void setVisible(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
    }

    public void setChecked(int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
    }

    public void setOnCheckedChangeListener(int viewId, CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) getView(viewId)).setOnCheckedChangeListener(listener);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
    }

    /** Click listener of the whole row. */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    /** A colour value (Color.WHITE), not a resource id; BaseEntityHolder takes resource ids. */
    public void setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    /** Raises the view with a shadow of this colour, as ActivityUtil.setShadow does. */
    public void setShadow(int viewId, int colorRes) {
        ActivityUtil.setShadow(itemView.getContext(), getView(viewId), colorRes);
    }

    /** Touch feedback: the view flashes gray, as ActivityUtil.setOnKeyColor does. */
    public void setOnTouchColor(View view) {
        ActivityUtil.setOnKeyColor(view);
    }
}
