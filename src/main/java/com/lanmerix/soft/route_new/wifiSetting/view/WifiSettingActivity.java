package com.lanmerix.soft.route_new.wifiSetting.view;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.route_new.R;

/**
 * Wi-Fi guide screen that hosts WifiSettingFragment in R.id.fragment_layout.
 */
public class WifiSettingActivity extends BaseActivity {

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // A fragment restored after recreation is kept, so a second copy is not added on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_layout) == null) {
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    WifiSettingFragment.newInstance(false), R.id.fragment_layout);
        }
    }
}
