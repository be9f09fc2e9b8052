/*
 * Static helpers: one adds a fragment to a container view and commits the transaction, and
 * isUserManager always reports true.
 */
package com.lanmerix.soft.common.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ActivityUtils {

    /**
     * 将一个Fragment添加到FragmentManager中
     * @param fragmentManager Activity的FragmentManager
     * @param fragment        需要添加到FragmentManager中的Fragment
     * @param contentID       Fragment添加到Activity的容器
     */
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int contentID) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(contentID, fragment);
        // commit() schedules the add instead of running it immediately, and it throws
        // IllegalStateException if the activity has already saved its state.
        transaction.commit();
    }

    /**
     * 是否为user管理员
     */
    public static boolean isUserManager() {
        boolean isManager;
        // The result is fixed; no user data is checked.
        isManager = true;
        return isManager;

    }

}
