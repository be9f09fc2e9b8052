/*
 * Screen that hosts LoginWiairFragment in the fragment_layout container under the localManage
 * title, with an Up arrow and a right icon that leads to AboutActivity. initView reuses a fragment
 * already attached to that container, for example after recreation, and adds a new one only when
 * none is found. jumpUtils is created in initData, and the right icon's click handler depends on
 * it. The name of the current Wi-Fi network is logged only when the phone is on Wi-Fi.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.MenuItem;
import android.view.View;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.about.AboutActivity;

public class LoginWiairActivity extends BaseActivity {
    LoginWiairFragment loginFragment;
    JumpUtils jumpUtils;
    String logtag = "LoginActivity";

    public void initView() {
        // Looking the fragment up by container id keeps a second copy from being added when the
        // activity is recreated.
        loginFragment = (LoginWiairFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (loginFragment == null) {
            //没有添加则添加
            loginFragment = LoginWiairFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    loginFragment, R.id.fragment_layout);
        }
        setTitle(R.string.localManage);
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before AboutActivity starts, so Back from About does not
                // return to it.
                finish();
                jumpUtils.startActivity(AboutActivity.class);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 获取当前连接wifi
        WifiAdmin wifiAdmin = new WifiAdmin(getApplicationContext());
        if (NetworkUtil.isWifi(this)) {
            LogUtil.e("设备信息:", wifiAdmin.getWifiName());
        }
    }

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initData() {
        jumpUtils = new JumpUtils(this);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up button needs no extra handling here and is passed on to the
            // superclass.
            case android.R.id.home:// toolbar返回键
                break;
            default:
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
