package com.lanmerix.soft.common.utils.bottomnavigation;

/**
 * One tab of BottomNavigationBar: its label, the icon shown while selected and the one shown
 * otherwise, and the label colour while selected. All values are resource ids.
 */
public class BottomNavigationItem {
    final int activeIconRes;
    final int titleRes;
    int inactiveIconRes;
    int activeColorRes;

    public BottomNavigationItem(int activeIconRes, int titleRes) {
        this.activeIconRes = activeIconRes;
        this.titleRes = titleRes;
        this.inactiveIconRes = activeIconRes;
    }

    public BottomNavigationItem setInactiveIconResource(int inactiveIconRes) {
        this.inactiveIconRes = inactiveIconRes;
        return this;
    }

    public BottomNavigationItem setActiveColorResource(int activeColorRes) {
        this.activeColorRes = activeColorRes;
        return this;
    }
}
