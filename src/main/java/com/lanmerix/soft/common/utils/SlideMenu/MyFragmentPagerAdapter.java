/*
 * Supplies the pager with fragments held in a list in the order they were added, with page titles
 * kept in separate lists for string resource ids and literal strings. getInstance builds a new
 * adapter on the activity's support fragment manager and keeps the activity so resource titles can
 * be resolved. getItem and getCount read the fragment list directly, and getPageTitle picks a
 * title by the same position.
 */
package com.lanmerix.soft.common.utils.SlideMenu;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragmentList = new ArrayList<Fragment>();
    List<Integer> titleList_i = new ArrayList<>();
    List<String> titleList_s = new ArrayList<>();
    FragmentActivity mActivity;
    /**
     * Holds only the most recently built adapter; getInstance overwrites it on each call.
     */
    private static MyFragmentPagerAdapter instance;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public static MyFragmentPagerAdapter getInstance(FragmentActivity activity){
        FragmentManager fm = activity.getSupportFragmentManager();
        instance = new MyFragmentPagerAdapter(fm);
        instance.setActivity(activity);
        return instance;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Replaces the fragment list without touching either title list, so titles still match pages
     * only by position.
     */
    public MyFragmentPagerAdapter setFragmentList(List<Fragment> fragmentList){
        this.fragmentList = fragmentList;
        return this;
    }

    public MyFragmentPagerAdapter addFragment(Fragment fragment, Integer titleId){
        fragmentList.add(fragment);
        titleList_i.add(titleId);
        return this;
    }
    public MyFragmentPagerAdapter addFragment(Fragment fragment,String title){
        fragmentList.add(fragment);
        titleList_s.add(title);
        return this;
    }

    /**
     * Resource id titles take precedence: if any were added, position indexes that list, otherwise
     * the string list, and with neither a fixed placeholder is returned. E.g. after two pages
     * added with ids, position 1 gives the text of the second id.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        if (titleList_i.size()>0){
            // Needs mActivity, which getInstance or setActivity sets.
            return mActivity.getString(titleList_i.get(position));
        }else if(titleList_s.size()>0){
            return titleList_s.get(position);
        }
        return "no tiltle";
    }

    public MyFragmentPagerAdapter setActivity(FragmentActivity activity){
        this.mActivity = activity;
        return this;
    }
}
