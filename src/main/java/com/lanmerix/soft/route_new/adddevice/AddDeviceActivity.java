/*
 * Hosts two fragments from the add device layout, a sub device list and a sub device content pane,
 * and links them. A selection in the list is forwarded as text to the content fragment, which
 * shows it and reloads its items. On every resume it also sets the shared
 * NetworkConnectChangedReceiver.request_type to request_route.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;

public class AddDeviceActivity extends BaseActivity {

    private FragmentManager fragmentManager;
    private FragmentSubDeviceList fragmentSubDeviceList;
    private FragmentSubDeviceContent fragmentSubDeviceContent;

    /**
     * Calls setTextView on the content fragment, so that fragment's views must already be bound
     * when a selection arrives.
     */
    private SelectSubDeviceListener listener = new SelectSubDeviceListener() {
        @Override
        public void SelectSubDevice(String text) {
            fragmentSubDeviceContent.setTextView(text);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();

        getIntent().getStringExtra("data");

        // The fragments are looked up by their layout ids, so they must exist once super.onCreate
        // returns. A null list fragment would make setListener throw.
        fragmentSubDeviceList = (FragmentSubDeviceList) fragmentManager.findFragmentById(R.id.fragmentSubDeviceList);
        fragmentSubDeviceContent = (FragmentSubDeviceContent) fragmentManager.findFragmentById(R.id.fragmentSubDeviceContent);

        fragmentSubDeviceList.setListener(listener);

    }

    @Override
    public int initLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    public void initView() {

        ButterKnife.bind(this);
        setTitle("\u6dfb\u52a0\u8bbe\u5907");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_route;
    }

    @Override
    public void initData() {

    }

}
