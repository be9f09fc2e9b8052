/*
 * Extends the Material TabLayout, keeping the construction context so a color resource id can be
 * turned into a color value for the selected tab indicator. The listener overrides only pass
 * through to TabLayout.
 */
package com.lanmerix.soft.common.utils.SlideMenu;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

public class MyTabLayout extends TabLayout {
    Context mContext;
    public MyTabLayout(@NonNull Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void addOnTabSelectedListener(@NonNull BaseOnTabSelectedListener listener) {
        super.addOnTabSelectedListener(listener);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public void setOnTabSelectedListener(@Nullable BaseOnTabSelectedListener listener) {
        super.setOnTabSelectedListener(listener);
    }



    /**
     * mIndicatorColor is a color resource id, resolved against the stored context with getColor,
     * which needs API 23 or later; mIndicatorHeight is in pixels.
     */
    public void setSelectedTabIndicator(int mIndicatorHeight, int mIndicatorColor) {
        setSelectedTabIndicatorHeight(mIndicatorHeight);
        setSelectedTabIndicatorColor(mContext.getColor(mIndicatorColor));
    }

}
