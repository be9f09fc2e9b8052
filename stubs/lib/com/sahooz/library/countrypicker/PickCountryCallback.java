package com.sahooz.library.countrypicker;

/**
 * Replacement for the unserved com.sahooz countrypicker library: told the country picked in
 * PickActivity.
 */
public interface PickCountryCallback {
    void onPick(Country country);
}
