/*
 * Wraps a ViewPager in a chained builder: setActivity creates the fragment pager adapter for the
 * activity, addFragment calls append pages titled by a string resource id or a literal string, and
 * toTabLayout installs the adapter and links a MyTabLayout to this pager. Calls must follow that
 * order, because addFragment writes to the adapter that setActivity creates. On API 23 and later
 * the tab layout's indicator is also styled from the fields below.
 */
package com.lanmerix.soft.common.utils.SlideMenu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lanmerix.soft.common.R;

public class MenuViewPager extends ViewPager {

    FragmentActivity mActivity;
    MyFragmentPagerAdapter fragmentPagerAdapter;

    public MenuViewPager(@NonNull Context context) {
        super(context);
    }

    public MenuViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the adapter with a new, empty one, so pages added before it are dropped.
     */
    public MenuViewPager setActivity(FragmentActivity activity){
        mActivity = activity;
        fragmentPagerAdapter = MyFragmentPagerAdapter.getInstance(activity);
        return this;
    }

    /**
     * titleId is a string resource id; it is only turned into text when the tab titles are read.
     */
    public MenuViewPager addFragment(Fragment fragment, Integer titleId){
        fragmentPagerAdapter.addFragment(fragment, titleId);
        return this;
    }

    public MenuViewPager addFragment(Fragment fragment, String title){
        fragmentPagerAdapter.addFragment(fragment, title);
        return this;
    }

    /**
     * The adapter is set before setupWithViewPager so the tab layout can build one tab per page,
     * taking each title from getPageTitle.
     */
    public MenuViewPager toTabLayout(MyTabLayout tabLayout){
        setAdapter(fragmentPagerAdapter);

        // formatTabLayout resolves the color through Context.getColor, which exists only from API
        // 23.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) formatTabLayout(tabLayout);

        tabLayout.setupWithViewPager(this);

        return this;
    }

    /**************************************************************************************
     * 设置滑动条格式
     **************************************************************************************/
    int tabIndicatorHeight = 0;
    /**
     * With the indicator height of 0 above, the selected tab shows no indicator bar; the color and
     * text sizes here are resource ids, not raw values.
     */
    int TabIndicatorColor = R.color.blue;
    int TextSize_Selected = R.dimen.text_bigxxx;
    int TextSize_Unselected = R.dimen.text_big;
    private void formatTabLayout(MyTabLayout tabLayout){
        tabLayout.setSelectedTabIndicator(tabIndicatorHeight, TabIndicatorColor);
    }

}
