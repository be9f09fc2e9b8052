package com.lanmerix.soft.route_new.loginUser;

import android.content.Intent;

import com.lanmerix.soft.common.BaseActivity;
import com.sahooz.library.countrypicker.PickActivity;
import com.sahooz.library.countrypicker.PickCountryCallback;

/**
 * Country calling-code picker screen. showCountryPicker opens the picker for a result; the
 * activity's onActivityResult hands it to BaseActivity.onPickCountryCallback, which calls the
 * callback with the picked country.
 */
public class MCountryPager {
    /**
     * Request code that BaseActivity.onPickCountryCallback answers.
     */
    private static final int REQUEST_CODE = 123;

    private final CountryCodeListener listener;

    /**
     * The listener receives the calling code (digits only, e.g. "86") of a picked country.
     */
    public MCountryPager(CountryCodeListener listener) {
        this.listener = listener;
    }

    /**
     * The callback replaces any earlier one of this activity and is kept until the next call.
     */
    public static void showCountryPicker(BaseActivity activity, PickCountryCallback callback) {
        activity.setPickCountryCallback(callback);
        activity.startActivityForResult(new Intent(activity, PickActivity.class), REQUEST_CODE);
    }

    public interface CountryCodeListener {
        void itemCode(String mMccCode);
    }
}
