/*
 * Supplies the header row for the WiFi setting list: a LinearLayout that inflates
 * set_header_layout and holds it as its only child, so callers can find views such as title_tv
 * through it.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.lanmerix.soft.route_new.R;

/**
 * 推荐设置WiFi界面的RecyclerView的headerView
 */
public class SetHeaderView extends LinearLayout {
    View view;

    /**
     * Passes a null attribute set so that every constructor ends in the three-argument one, which
     * is the only one that inflates the header.
     */
    public SetHeaderView(Context context) {
        this(context, null);
    }

    public SetHeaderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public SetHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater=LayoutInflater.from(context);
        // With a null root and attachToRoot false, layout params on the XML root are not applied,
        // and addView then gives the child this LinearLayout's default params.
        view=inflater.inflate(R.layout.set_header_layout,null,false);
        addView(view);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


}
