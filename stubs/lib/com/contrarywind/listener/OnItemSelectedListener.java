package com.contrarywind.listener;

/**
 * Replacement for the unserved com.contrarywind wheelview library: told the index a WheelView
 * settles on after the user scrolls or taps it.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
