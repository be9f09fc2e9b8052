package com.lanmerix.soft.common.utils.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmerix.soft.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equal tabs, each an icon over a label. Add the items, then initialise() builds the tabs
 * and selects the first position without telling the listener. A tap, or selectTab, selects a
 * tab: the listener hears onTabUnselected(old) and onTabSelected(new), or onTabReselected when it
 * was already selected.
 */
public class BottomNavigationBar extends LinearLayout {
    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<View> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int firstSelectedPosition = 0;
    private int selectedPosition = -1;
    private boolean showImage = true;
    private int blockColorRes = 0;
    private int textSizeRes = 0;

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int position) {
        firstSelectedPosition = position;
        return this;
    }

    /**
     * Kept for the callers' set-up: this bar always has fixed, equal tabs.
     */
    public void setMode(int mode) {
    }

    /**
     * Kept for the callers' set-up: this bar's background does not change with the selection.
     */
    public void setBackgroundStyle(int style) {
    }

    /**
     * false shows the labels only.
     */
    public void dispImage(boolean show) {
        showImage = show;
    }

    /**
     * Colour resource filling the selected tab.
     */
    public void setBlockColor(int colorRes) {
        blockColorRes = colorRes;
    }

    /**
     * Dimension resource of the label size.
     */
    public void setTextSize(int dimenRes) {
        textSizeRes = dimenRes;
    }

    public void setBarBackgroundColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Removes every item and tab, so the bar can be built again.
     */
    public void clearAll() {
        removeAllViews();
        items.clear();
        tabs.clear();
        selectedPosition = -1;
        firstSelectedPosition = 0;
    }

    public void initialise() {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < items.size(); i++) {
            tabs.add(buildTab(items.get(i), i));
        }
        selectedPosition = -1;
        if (firstSelectedPosition >= 0 && firstSelectedPosition < tabs.size()) {
            showSelection(firstSelectedPosition);
        }
    }

    public void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        int old = selectedPosition;
        showSelection(position);
        if (listener == null) {
            return;
        }
        if (old == position) {
            listener.onTabReselected(position);
        } else {
            if (old >= 0) {
                listener.onTabUnselected(old);
            }
            listener.onTabSelected(position);
        }
    }

    private View buildTab(BottomNavigationItem item, final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        tab.setPadding(0, pad, 0, pad);
        ImageView icon = new ImageView(getContext());
        icon.setVisibility(showImage ? VISIBLE : GONE);
        tab.addView(icon);
        TextView label = new TextView(getContext());
        label.setText(item.titleRes);
        label.setGravity(Gravity.CENTER);
        if (textSizeRes != 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textSizeRes));
        }
        tab.addView(label);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(position);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return tab;
    }

    /**
     * Draws the tab at position as selected and every other one as not.
     */
    private void showSelection(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout tab = (LinearLayout) tabs.get(i);
            BottomNavigationItem item = items.get(i);
            boolean selected = i == position;
            ((ImageView) tab.getChildAt(0)).setImageResource(selected ? item.activeIconRes : item.inactiveIconRes);
            TextView label = (TextView) tab.getChildAt(1);
            if (selected && item.activeColorRes != 0) {
                label.setTextColor(getResources().getColor(item.activeColorRes));
            } else {
                label.setTextColor(getResources().getColor(R.color.text_default3));
            }
            if (blockColorRes != 0) {
                tab.setBackgroundColor(selected ? getResources().getColor(blockColorRes) : 0);
            }
            tab.setSelected(selected);
        }
    }
}
