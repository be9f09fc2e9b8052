/*
 * Hosts LoginMeshgoFragment in the shared login layout, titled for local management. It offers an
 * about icon that closes this screen and opens AboutActivity. Each time it resumes, it sets the
 * shared static request type in NetworkConnectChangedReceiver to the meshgo request. The about
 * click handler relies on initData having created jumpUtils.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.about.AboutActivity;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

public class LoginMeshgoActivity extends BaseActivity {
    String logtag = "LoginActivity";
    LoginMeshgoFragment loginFragment;
    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        // The fragment is looked up first so that an activity re-created with its fragment already
        // attached does not add a second copy.
        loginFragment = (LoginMeshgoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        if (loginFragment == null) {
            loginFragment = LoginMeshgoFragment.newInstance();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), loginFragment,
                    R.id.fragment_layout);
        }
        setTitle(R.string.localManage);
        // Finishes this screen before starting AboutActivity, so back navigation from About does
        // not return here.
        rightIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                jumpUtils.startActivity(AboutActivity.class);
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The SSID is only logged while the device is on Wi-Fi.
        WifiAdmin admin = new WifiAdmin(getApplicationContext());
        if (NetworkUtil.isWifi(this))
            LogUtil.e("设备信息:", admin.getWifiName());
    }

    @Override
    public void initData() {
        jumpUtils = new JumpUtils(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Static fields shared with the receiver and ActivityUtil are reset on every resume, so
        // returning to this screen restores its settings.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_meshgo;
        ActivityUtil.jumpToSwitch = 5;
        // Requires the fragment and its bound ssidTv to exist by the time onResume runs.
        String ssid = ((String) loginFragment.ssidTv.getText()).trim();
    }
}
