/*
 * Hosts the main screen: a bottom navigation bar switches between fragments stacked in one
 * container by showing one and hiding the rest rather than replacing them. The tabs depend on the
 * app style: with Wavlink four are built (device, mall, support, my), otherwise two (device, my),
 * and onTabSelected maps positions to fragments in that same order. onCreate creates or recovers
 * the fragments by tag, initView builds the bar, and init registers a network-change receiver and
 * a home-key receiver that onDestroy unregisters. While the mall or support tab is shown, key
 * presses go to that fragment first.
 */
package com.lanmerix.soft.route_new;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity_R;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.AppStyle;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationItem;
import com.lanmerix.soft.route_new.mall.MallFragment;
import com.lanmerix.soft.route_new.my.MyFragment;
import com.lanmerix.soft.route_new.support.SupportFragment;
import com.lanmerix.soft.route_new.utils.ActivityUtil;

import io.socket.emitter.Emitter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity_R implements BottomNavigationBar.OnTabSelectedListener {
    String strLogTag = "MainActivity";

    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;
    @BindView(R.id.main_container)
    FrameLayout mainContainer;
    @BindView(R.id.activity_main)
    RelativeLayout ll_main;

    @BindView(R.id.main_rl)
    RelativeLayout main_rl;
    @BindView(R.id.sp_Menu)
    Spinner sp_Menu;

    private MainFragment mainFragment;
    private MallFragment mallFragment;
    private SupportFragment supportFragment;
    private MyFragment myFragment;

    /**
     * Set by onTabSelected to the listener of a tab that wants first look at key presses, or null
     * when the shown tab does not; onKeyDown reads it.
     */
    private FragmentListener fragmentListener = null;
    NetworkConnectChangedReceiver networkConnectChangedReceiver;

    public interface FragmentListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    //创建fragmentmanager对象
    FragmentManager fragmentManager;
    /**
     * Last selected tab position, kept so refreshSelf can select the same tab again after
     * rebuilding the bar.
     */
    int tabPosition = 0;
    boolean isRefreshSelf = false;//为true时，收到新Intent会重新启动本界面

    @Override
    public int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // Binding must come first, because initBottomNavigation uses the bottomNavigationBar field
        // that ButterKnife fills in.
        ButterKnife.bind(this);
        initBottomNavigation();
        setTitle(R.string.title_main_activity);
        if (AppStyle.isWavlink()) setTitle_gravity(-1);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }
    @Override
    protected void onNewIntent(Intent ins) {
        // When set, the current instance is finished and a fresh MainActivity is started with a
        // new plain intent, so the incoming intent's extras are not carried over; otherwise the
        // normal handling runs.
        if(isRefreshSelf){
            finish();
            startActivity(new Intent(this,MainActivity.class));
        }
        else{
            super.onNewIntent(ins);
        }
        // Cleared after every call, so a requested restart applies to one incoming intent only.
        isRefreshSelf = false;
    }

    @Override
    public void initData() {
        Emitter.Listener onNewMessage = new Emitter.Listener() {
            @Override
            public void call(final Object... args) {
                LogUtil.e("收到参数", args.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject data = (JSONObject) args[0];
                        String arg=null;
                        try {
                          arg = (String)data.get("service_code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                            arg = data.toString();
                        ToastUtil.showLong(MainActivity.this,arg,false);
                    }
                });
            }
        };
        init();
    }

    /**
     * 有保存状态时按tag取回已添加的Fragment，否则新建并添加到容器中
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // The tags looked up here must match those passed to add below; on a mismatch
        // findFragmentByTag returns null.
        if (savedInstanceState != null) {
            //横竖屏切换时防止重叠
            mainFragment = (MainFragment) fragmentManager.findFragmentByTag("mainFragment");
            // mallFragment exists only in the Wavlink style; otherwise it stays null, and the
            // show/hide chains for the other style leave it out.
            if (AppStyle.isWavlink()) {
                mallFragment = (MallFragment) fragmentManager.findFragmentByTag("mallFragment");
            }
            supportFragment = (SupportFragment) fragmentManager.findFragmentByTag("supportFragment");
            myFragment = (MyFragment) fragmentManager.findFragmentByTag("myFragment");
        } else {
            //创建fragment
            mainFragment = new MainFragment();
            //使用fragment事务，添加到容器里面去
            fragmentManager.beginTransaction().add(R.id.main_container, mainFragment, "mainFragment").commit();

            if (AppStyle.isWavlink()) {
                mallFragment = new MallFragment();
                fragmentManager.beginTransaction().add(R.id.main_container, mallFragment, "mallFragment").commit();
            }

            supportFragment = new SupportFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, supportFragment, "supportFragment").commit();

            myFragment = new MyFragment();
            fragmentManager.beginTransaction().add(R.id.main_container, myFragment, "myFragment").commit();
        }

        if (AppStyle.isWavlink()) {
            // Starts on the device tab with only mainFragment visible, matching first selected
            // position 0 in initBottomNavigation; commitAllowingStateLoss lets the transaction go
            // through even after state has been saved.
            fragmentManager.beginTransaction().show(mainFragment).hide(mallFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(mainFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
        }
        setTitle(getString(R.string.label_my_device));
    }

    private void reCreate() {
        //创建fragment
        mainFragment = new MainFragment();
        if (AppStyle.isWavlink()) {
            mallFragment = new MallFragment();
        }

        supportFragment = new SupportFragment();
        myFragment = new MyFragment();

        if (AppStyle.isWavlink()) {
            fragmentManager.beginTransaction().show(mainFragment).hide(mallFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().show(mainFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
        }

        setTitle(getString(R.string.label_my_device));
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * activity被回收时保存的数据被恢复
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The network receiver starts with reading switched off in init, and any touch that
        // reaches the activity switches it on.
        networkConnectChangedReceiver.setReadReceive(true);
        return super.onTouchEvent(event);
    }

    private void initBottomNavigation() {
        // Cleared first so that a rebuild from refreshSelf does not append a second set of items.
        bottomNavigationBar.clearAll();
        bottomNavigationBar.setMode(1);
        bottomNavigationBar.setBackgroundStyle(1);
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_device_select, R.string.menu_device)
                .setInactiveIconResource(R.mipmap.menu_device_unselect)
                .setActiveColorResource(R.color.shallow_black));
        // The order of the addItem calls fixes the tab positions: with Wavlink 0 is device, 1
        // mall, 2 support and 3 my; otherwise 0 is device and 1 is my.
        if (AppStyle.isWavlink()) {
            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_mall_select, R.string.menu_mall)
                    .setInactiveIconResource(R.mipmap.menu_mall_unselect)
                    .setActiveColorResource(R.color.shallow_black));

            bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_support_select, R.string.menu_support)
                    .setInactiveIconResource(R.mipmap.menu_support_unselect)
                    .setActiveColorResource(R.color.shallow_black));
        }
        bottomNavigationBar.addItem(new BottomNavigationItem(R.mipmap.menu_me_select, R.string.menu_my)
                .setInactiveIconResource(R.mipmap.menu_me_unselect)
                .setActiveColorResource(R.color.shallow_black))
                .setFirstSelectedPosition(0)
                .initialise();
        bottomNavigationBar.setTabSelectedListener(this);

    }

    @Override
    public void onTabSelected(int position) {
        // Recorded for refreshSelf before any branch runs.
        tabPosition = position;
        // Each branch shows exactly one fragment, hides the others, then sets the toolbar items
        // and title; fragmentListener is non-null only for mall and support.
        if (AppStyle.isWavlink()) {
            //点击切换时显示或隐藏fragment
            if (position == 0) {
                fragmentManager.beginTransaction().show(mainFragment).hide(mallFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(true);
                setRightImageVisibility(true);
                setTitle(getString(R.string.label_my_device));
                setNavigationShow(true);
                // The ll_main background changes only for positions 0 and 3, so moving to mall or
                // support keeps whichever colour was last set.
                ll_main.setBackgroundColor(getResources().getColor(R.color.white));
                fragmentListener = null;
            } else if (position == 1) {
                fragmentManager.beginTransaction().hide(mainFragment).show(mallFragment).hide(supportFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_mall);
                setNavigationShow(false);
                fragmentListener = mallFragmentListener;
            } else if (position == 2) {
                fragmentManager.beginTransaction().hide(mainFragment).hide(mallFragment).show(supportFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_support);
                setNavigationShow(false);
                fragmentListener = supportFragmentListener;
            } else if (position == 3) {
                fragmentManager.beginTransaction().hide(mainFragment).hide(mallFragment).hide(supportFragment).show(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_my);
                setNavigationShow(false);
                ll_main.setBackgroundColor(getResources().getColor(R.color.gray_bg));
                fragmentListener = null;
            }
        } else if (AppStyle.isMeshGo()) {
            if (position == 0) {
                fragmentManager.beginTransaction().show(mainFragment).hide(myFragment).commitAllowingStateLoss();
                setRightVisibility(true);
                setRightImageVisibility(true);
                setTitle(getString(R.string.label_my_device));
                setNavigationShow(true);
                fragmentListener = null;
            } else if (position == 1) {
                fragmentManager.beginTransaction().hide(mainFragment).show(myFragment).commitAllowingStateLoss();
                setRightVisibility(false);
                setRightImageVisibility(false);
                setTitle(R.string.menu_my);
                setNavigationShow(false);
                fragmentListener = null;
            }
        }
    }

    @Override
    public void onTabUnselected(int position) {

    }

    @Override
    public void onTabReselected(int position) {

    }


    @Override
    protected void onDestroy() {
        LogUtil.e(getLocalClassName(), "onDestroy");
        // Undoes both registrations made in init.
        unregisterReceiver(networkConnectChangedReceiver);
        unregisterHomeKeyReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both fields are static, so these resets are seen by every reader each time this screen
        // resumes: request_type goes back to request_all and jumpToSwitch to -1.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_all;
        ActivityUtil.jumpToSwitch = -1;
    }

    private void init() {
        networkConnectChangedReceiver = new NetworkConnectChangedReceiver(strLogTag);
        // Reading stays off until the first touch event reaches onTouchEvent.
        networkConnectChangedReceiver.setReadReceive(false);
        IntentFilter intentFilter = new IntentFilter();
        // Wi-Fi enabled state, Wi-Fi network state and general connectivity changes all reach the
        // same receiver.
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkConnectChangedReceiver, intentFilter);
        // 注册按home键的广播
        registerHomeKeyReceiver(MainActivity.this);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getState()) {
            case -1:
                break;
            //切换语言的广播
            case MessageEvent.CHANGEAPPLANGUAGE:
                changeAppLanguage();
                break;
            case MessageEvent.HOMEKEY:
                break;
            case MessageEvent.GOTOMAIN://回到首页的tab
                // Goes back to the device tab, which is position 0 in both styles.
                bottomNavigationBar.selectTab(0);
                break;
        }
    }

    public void changeAppLanguage() {
        // Activity.recreate rebuilds the activity so resources load again in the new language;
        // onCreate then takes the saved-state path and recovers the fragments by tag.
        recreate();
    }

    public void refreshSelf() {
        // On API 21 and above the bar and title are rebuilt through initView; on every version the
        // saved tab is then selected again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initView();
        }
        bottomNavigationBar.selectTab(tabPosition);
    }
    //界面切换时不使用退出动画
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Any exit animation a caller passes is replaced by 0, so only the enter animation plays.
        super.overridePendingTransition(enterAnim, 0);
    }

    /**
     * mall界面监听物理返回键
     */
    private FragmentListener mallFragmentListener = new FragmentListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // mallFragment is read when the key arrives, so the instance that onCreate last
            // assigned is used.
            return mallFragment.onKeyDown(keyCode, event);
        }
    };
    /**
     * support界面监听物理返回键
     */
    private FragmentListener supportFragmentListener = new FragmentListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return supportFragment.onKeyDown(keyCode, event);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The mall or support fragment gets the key first; if it returns true the key is consumed,
        // otherwise default activity handling runs.
        if (fragmentListener != null){
            if (fragmentListener.onKeyDown(keyCode, event)){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * 将权限请求结果转交给mainFragment处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Every result goes to mainFragment, whichever fragment made the request.
        mainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
