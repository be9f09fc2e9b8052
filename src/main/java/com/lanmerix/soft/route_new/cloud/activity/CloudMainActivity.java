/*
 * Hosts the cloud management screen as four fragments in one container, switched by a four-item
 * bottom navigation bar. onCreate either creates and tags the fragments or, when restoring, finds
 * the existing ones by tag, then shows the state fragment and hides the rest. The tab listener
 * repeats that show-one, hide-three pattern for each position and updates the toolbar. A
 * network-change receiver is registered in initView with reading off, switched on by an unconsumed
 * touch, and unregistered in onDestroy. Each resume asks CloudOperating whether a new login is
 * needed and closes the screen if so.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationItem;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.cloud.fragment.AdvancedFragment;
import com.lanmerix.soft.route_new.cloud.fragment.StateFragment;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;
import com.lanmerix.soft.route_new.cloud.fragment.WirelessFragment;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;

public class CloudMainActivity extends BaseActivity {
  /**
   * Passed to the network receiver as its log tag.
   */
  String strLogTag = "CloudMainActivity";
  @BindView(R.id.bottom_navigation_bar) BottomNavigationBar bottomNavigationBar;
  @BindView(R.id.main_container) FrameLayout mainContainer;

  NetworkConnectChangedReceiver networkConnectChangedReceiver;

  private Unbinder mRouteBind;
  Resources resources;
  FragmentManager fragmentManager;
  /**
   * onCreate and the tab listener share these four fields, and every listener transaction
   * references all four, so each must be set before a tab is chosen.
   */
  private StateFragment stateFragment;
  private TerminalFragment terminalFragment;
  private WirelessFragment wirelessFragment;
  private AdvancedFragment setupFragment;

  @Override
  public void initView() {
    mRouteBind = ButterKnife.bind(this);
    //设置toolbar的名称语言
    setTitle(R.string.title_wavlinkState_0);
    setRightImage(0);

    //初始化底部导航栏
    initBottomNavigation();
    initReceiver();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    //添加默认的fragment
    resources = getResources();
    fragmentManager = getSupportFragmentManager();
    // After recreation the FragmentManager has already restored the tagged fragments. They are
    // looked up by tag instead of being added again, which would stack duplicates in
    // main_container.
    if (savedInstanceState != null) {
      stateFragment = (StateFragment) fragmentManager.findFragmentByTag("stateFragment");
      terminalFragment = (TerminalFragment)fragmentManager.findFragmentByTag("terminalFragment");
      wirelessFragment = (WirelessFragment)fragmentManager
          .findFragmentByTag("wirelessFragment");
      setupFragment = (AdvancedFragment)fragmentManager.findFragmentByTag("setupFragment");
    } else {
      // Each tag here must match its lookup above; changing one without the other breaks
      // restoration.
      stateFragment = new StateFragment();
      fragmentManager.beginTransaction().add(R.id.main_container, stateFragment, "stateFragment")
          .commit();
      terminalFragment = new TerminalFragment();
      fragmentManager.beginTransaction()
          .add(R.id.main_container, terminalFragment, "terminalFragment").commit();
      wirelessFragment = new WirelessFragment();
      fragmentManager.beginTransaction()
          .add(R.id.main_container, wirelessFragment, "wirelessFragment").commit();
      setupFragment = new AdvancedFragment();
      fragmentManager.beginTransaction()
          .add(R.id.main_container, setupFragment, "setupFragment").commit();
    }
    // All four fragments stay attached and only their visibility changes, so switching tabs keeps
    // each fragment's state. commitAllowingStateLoss avoids the exception a plain commit throws
    // after state has been saved.
    fragmentManager.beginTransaction().show(stateFragment).hide(terminalFragment)
        .hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
  }

  @Override public int initLayout() {
    return R.layout.activity_cloud_main;
  }

  private void initBottomNavigation() {
    bottomNavigationBar.clearAll();
    bottomNavigationBar.setMode(1);
    bottomNavigationBar.dispImage(false);
    bottomNavigationBar.setBlockColor(R.color.colorPrimary2);
    bottomNavigationBar.setTextSize(R.dimen.x22);
    bottomNavigationBar.setBarBackgroundColor(R.color.gray_bg);
    // Item order must match the positions in onTabSelected, where 0 to 3 show stateFragment,
    // terminalFragment, wirelessFragment and setupFragment in turn.
    bottomNavigationBar
        .addItem(new BottomNavigationItem(R.mipmap.menu_state_select, R.string.title_wavlinkState)
            .setInactiveIconResource(R.mipmap.menu_state_unselect)
            .setActiveColorResource(R.color.shallow_black))
        .addItem(
            new BottomNavigationItem(R.mipmap.menu_terminal_select, R.string.title_terminalManage)
                .setInactiveIconResource(R.mipmap.menu_terminal_unselect)
                .setActiveColorResource(R.color.shallow_black))
        .addItem(
            new BottomNavigationItem(R.mipmap.menu_wireless_select, R.string.title_wirelessSet)
                .setInactiveIconResource(R.mipmap.menu_wireless_unselect)
                .setActiveColorResource(R.color.shallow_black))
        .addItem(
            new BottomNavigationItem(R.mipmap.menu_advanced_select, R.string.title_featureSet)
                .setInactiveIconResource(R.mipmap.menu_advanced_unselect)
                .setActiveColorResource(R.color.shallow_black))
        .setFirstSelectedPosition(0).initialise();

    bottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
      @Override public void onTabSelected(int position) {
        // Only position 1 skips setRight(0) and forwards index 0 to terminalFragment, and only
        // position 3 calls setNavigationShow(true). Any other position changes nothing.
        if (position == 0) {
          fragmentManager.beginTransaction().show(stateFragment).hide(terminalFragment)
              .hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
          setTitle(R.string.title_wavlinkState_0);
          setRight(0);
        } else if (position == 1) {
          fragmentManager.beginTransaction().hide(stateFragment).show(terminalFragment)
              .hide(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
          setTitle(R.string.title_terminalManage);
          terminalFragment.onTabSelected(0);
        } else if (position == 2) {
          fragmentManager.beginTransaction().hide(stateFragment).hide(terminalFragment)
              .show(wirelessFragment).hide(setupFragment).commitAllowingStateLoss();
          setTitle(R.string.title_wirelessSet);
          setRight(0);
        } else if (position == 3) {
          fragmentManager.beginTransaction().hide(stateFragment).hide(terminalFragment)
              .hide(wirelessFragment).show(setupFragment).commitAllowingStateLoss();
          setNavigationShow(true);
          setTitle(R.string.title_featureSet);
          setRight(0);
        }
      }

      @Override public void onTabUnselected(int position) {
      }

      @Override public void onTabReselected(int position) {
      }
    });
  }

  /**
   * Exposes tab selection on the bar to callers holding this activity; i uses the same 0–3
   * positions as the listener.
   */
  public void tabSelected(int i) {
    bottomNavigationBar.selectTab(i);
  }

    @Override
    public void initData() {

    }

    /**
     * Activity.onTouchEvent runs only for touches that no view consumed. Any such touch turns on
     * reading in the receiver, which initReceiver left switched off.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
    networkConnectChangedReceiver.setReadReceive(true);
    return super.onTouchEvent(event);
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    return super.onKeyDown(keyCode, event);
  }

  private  void initReceiver(){
    networkConnectChangedReceiver = new NetworkConnectChangedReceiver(strLogTag);
    networkConnectChangedReceiver.setReadReceive(false);
    // Listens for Wi-Fi state, Wi-Fi network state and connectivity changes. This registration is
    // matched by unregisterReceiver in onDestroy.
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
    filter.addAction("android.net.wifi.STATE_CHANGE");
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    // Register the network state receiver
    registerReceiver(networkConnectChangedReceiver, filter);
  }

  @Override public void onDestroy() {
    // Unregistering and unbinding both happen before super.onDestroy, and both rely on initView
    // having run initReceiver and ButterKnife.bind.
    unregisterReceiver(networkConnectChangedReceiver);
    mRouteBind.unbind();
    super.onDestroy();
  }

  @Override protected void onResume() {
    super.onResume();
    // The relogin check runs on every resume, not only the first, so a screen returned to later
    // can still close at once.
    if (CloudOperating.checkRelogin(this)) {
      finish();
      return;
    }
  }
}
