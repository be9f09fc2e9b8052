/*
 * Abstract base for the app's activities. onCreate loads a shared frame that holds a toolbar app
 * bar, inflates the subclass layout into its content frame, and calls initData, then initLayout,
 * then initView. The title and the right-side text and image are set through setter methods, and
 * the app bar stays hidden until a title is set. Each instance is pushed to ActivityManager and
 * registered with EventBus in onCreate, and onDestroy undoes both and dismisses any loading
 * dialog. The loading dialog and the busy flag each expire on a background timer, and a touch
 * outside a focused EditText hides the soft keyboard.
 */
package com.lanmerix.soft.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.sahooz.library.countrypicker.Country;
import com.sahooz.library.countrypicker.PickCountryCallback;
import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.LangUtils;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must supply initLayout, initData and initView; reload and changeAppLanguage are empty
 * hooks they may override to react to EventBus messages.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolBar;
    AppBarLayout appBarLayout;
    public TextView tvRight;
    public ImageView rightIv;
    TextView tvTitle;
    protected LoadingDialog mLoadingDialog;
    protected HomeKeyReceiver mHomeKeyReceiver = null;
    /**
     * Read through checkBusy on any thread and written by setBusy and its timer threads; volatile
     * makes each write visible across those threads.
     */
    protected volatile boolean busying=false;
    /**
     * Counts setBusy calls so that a sleeping timer thread can tell whether a newer call has
     * happened since it started.
     */
    private volatile long busySeq = 0;
    /**
     * The savedInstanceState passed to onCreate, kept for subclasses; it is null on a first
     * launch.
     */
    protected Bundle bundle;


    private void steepStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // 透明导航栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle=savedInstanceState;
        // Must run before the findViewById calls below, which look up the toolbar, title and
        // content frame inside this shared layout.
        setContentView(R.layout.activity_base);
        ActivityManager.getActivityManager().pushActivity(this);
        // EventBus requires a @Subscribe method on every registered object, and onMessageEvent
        // below supplies one for each subclass; onDestroy unregisters.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // initData runs before the toolbar and title views are looked up, so a subclass must not
        // call setTitle, setRight or the other view setters from it, because those fields are
        // still null here.
        initData();
        appBarLayout =  findViewById(R.id.appBar_layout);
        toolBar = findViewById(R.id.tool_bar);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        FrameLayout contentFl = findViewById(R.id.ContentView);
        toolBar.setTitle("");
        rightIv = findViewById(R.id.rightTitle_iv);

        setSupportActionBar(toolBar);
        // The built-in title is switched off so that only tvTitle shows text; the up arrow enabled
        // next is handled in onOptionsItemSelected, which finishes the activity.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The subclass layout is added as a child of the ContentView frame, so initLayout must
        // return a valid layout resource id.
        LayoutInflater.from(this).inflate(initLayout(), contentFl);
        // The app bar starts hidden, and either setTitle overload makes it visible again.
        setNavigationShow(false);
        // When isUserManager returns true, the light status bar flag makes the status bar icons
        // draw in a dark colour.
        if (ActivityUtils.isUserManager())
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // initView runs last, after both the shared frame and the subclass layout are inflated, so
        // it can look up any view.
        initView();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by setMyLanguage becomes this activity's base context, so resources
        // and strings are resolved through it.
        super.attachBaseContext(LangUtils.setMyLanguage(newBase));
    }

    protected void setAppBarLayoutBackgroundColor(int color) {
        // color is a colour resource id, which is resolved to a colour value before it is applied.
        appBarLayout.setBackgroundColor(getResources().getColor(color));
    }

    public abstract int initLayout();

    public abstract void initData();

    public abstract void initView();

    /**
     * Only one dialog is held at a time: it is created while the field is null and reused
     * otherwise, and its message is cleared on each call. If creating or showing it throws, the
     * method returns without starting the auto-close timer.
     */
    protected void showLoading() {
        try {
            if (mLoadingDialog == null)
                mLoadingDialog = LoadingDialog.createDialog(this);
            mLoadingDialog.setMessage(null);
            if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            return;
        }

        // 5秒后自动关闭加载框
        try {
            // Each call starts its own timer, which closes that call's dialog on the UI thread
            // after 5000 ms if it is still the current one.
            final LoadingDialog shownDialog = mLoadingDialog;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(5000);
                        runOnUiThread(new Runnable(){
                            public void run() {
                                // Comparing with the captured dialog stops an old timer from
                                // closing a newer one. For example, a dialog shown at 0 s and
                                // dismissed at 2 s, with a new one shown at 3 s: the first timer
                                // fires at 5 s, finds a different dialog and leaves it, and the
                                // second timer closes it at 8 s. A call made while the same dialog
                                // is still up does not extend its life.
                                if (mLoadingDialog == shownDialog) dismissLoading();
                            }

                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (Exception e){ }

    }

    protected void showLoading(int res) {
        showLoading();
    }

    /**
     * The field is set to null on every call, whether or not the dialog is showing, so the next
     * showLoading builds a fresh dialog and pending timers that hold the old one do nothing.
     */
    public void dismissLoading() {
        try {
            if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                mLoadingDialog.hide();
                mLoadingDialog.dismiss();
            }
            mLoadingDialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void reload(){}

    public void changeAppLanguage(){ }

    /**
     * Setting a title is what makes the app bar visible, since onCreate hides it.
     */
    public void setTitle(String titleStr) {
        setNavigationShow(true);
        tvTitle.setText(titleStr);
    }

    /**
     * 设置标题显示位置
     *
     * @param location:-1-set Gravity.LEFT
     *                   0-set Gravity.CENTER;
     *                   1-set Gravity.RIGHT;
     */
    public void setTitle_gravity(int location) {
        // Values other than -1, 0 and 1 leave the title unchanged. An exception, such as layout
        // params that are not Toolbar.LayoutParams, is printed and ignored.
        try {
            Toolbar.LayoutParams lp;
            switch (location) {
                case -1:
                    lp = (Toolbar.LayoutParams) tvTitle.getLayoutParams();
                    lp.gravity = Gravity.LEFT;
                    tvTitle.setLayoutParams(lp);
                    break;
                case 0:
                    lp = (Toolbar.LayoutParams) tvTitle.getLayoutParams();
                    lp.gravity = Gravity.CENTER;
                    tvTitle.setLayoutParams(lp);
                    break;
                case 1:
                    lp = (Toolbar.LayoutParams) tvTitle.getLayoutParams();
                    lp.gravity = Gravity.RIGHT;
                    tvTitle.setLayoutParams(lp);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setTitle(int titleId) {
        setNavigationShow(true);
        tvTitle.setText(titleId);
    }

    public void setRight(int rightId) {
        // Resource ids are positive, so 0 or a negative value hides the text instead of setting
        // it.
        if (rightId > 0) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(rightId);
        } else {
            tvRight.setVisibility(View.GONE);
        }
    }

    public void setRightColor(int rightColorId) {
        tvRight.setTextColor(getResources().getColor(rightColorId));
    }

    public void setRightClickListener(View.OnClickListener clickListener) {
        // The same listener is attached to both the right text and the right image.
        tvRight.setOnClickListener(clickListener);
        rightIv.setOnClickListener(clickListener);
    }

    public void setNavigationShow(boolean show) {
        appBarLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setRightImage(int resId) {
        // As with setRight, a value that is not positive hides the image.
        if (resId > 0) {
            rightIv.setVisibility(View.VISIBLE);
            rightIv.setImageResource(resId);
        } else {
            rightIv.setVisibility(View.GONE);
        }
    }

    public void setRightImageVisibility(boolean flag){
        rightIv.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setRightVisibility(boolean flag){
        tvRight.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * 隐藏输入法（软键盘）
     */
    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Does nothing when no view has focus, since the window token is taken from the focused
        // view.
        if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On a touch-down, the keyboard is hidden first when the focused view is an EditText and
        // the touch lands outside it. The event is then dispatched normally, so the touched view
        // still receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideSoftKeyBoard(v, event)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // Other actions go to the window first and reach onTouchEvent only when no view consumed
        // them.
        if (getWindow().superDispatchTouchEvent(event))
            return true;
        return onTouchEvent(event);
    }

    /**
     * Returns true only for a focused EditText and a touch outside its bounds; null or any other
     * view gives false.
     */
    private boolean isShouldHideSoftKeyBoard(View view, MotionEvent event) {
        if ((view != null) && (view instanceof EditText)) {
            // 得到输入框在窗口中上下左右的位置
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            // Each bound is exclusive, so a touch exactly on an edge counts as outside. For
            // example, an EditText at window position (40, 200) sized 300 by 100 spans x 40 to 340
            // and y 200 to 300: a touch at (100, 250) gives false, and one at (100, 320) gives
            // true.
            return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
        }
        return false;
    }

    /**
     * 显示输入法（软键盘）
     */
    public void showInputMethod() {
        if (getCurrentFocus() != null) {
            InputMethodManager service = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            service.showSoftInput(getCurrentFocus(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is acted on; returning true for every item means no item is passed on
        // to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the hooks may touch views; any other state
     * is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getState() == MessageEvent.RELOAD){
            reload();
        } else if (messageEvent.getState() == MessageEvent.CHANGEAPPLANGUAGE){
            changeAppLanguage();
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate. Dismissing the dialog before super.onDestroy
        // keeps it from outliving the activity window.
        EventBus.getDefault().unregister(this);
        ActivityManager.getActivityManager().popActivity(this);
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        // With nonRoot false and an activity that is not the task root, it returns false without
        // moving the task.
        if (!nonRoot && !isTaskRoot()){// 非任务根的 Activity 不移到后台
            return false;
        }
        return super.moveTaskToBack(nonRoot);
    }

    /**
     * 注册HomeKey监听器
     */
    protected void registerHomeKeyReceiver(Context context) {
        // The receiver object is created once and reused, so a later call after unregistering
        // registers the same instance again.
        if (mHomeKeyReceiver == null) {
            mHomeKeyReceiver = new HomeKeyReceiver();
        }
        // The filter matches the system broadcast for closing system dialogs.
        final IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    protected void unregisterHomeKeyReceiver(Context context) {
        // The context must be the one used to register. The field keeps the receiver after
        // unregistering.
        if (null != mHomeKeyReceiver) {
            context.unregisterReceiver(mHomeKeyReceiver);
        }
    }

    protected boolean checkBusy(){
        return busying;
    }

    protected void setBusy(boolean b){
        // Whatever b is, busying becomes false 10000 ms later unless setBusy is called again
        // meanwhile. The background thread writes the flag.
        final long seq = ++busySeq;
        busying=b;
        // 10秒后自动解除忙碌状态
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(10000);
                    // For example, setBusy(true) at 0 s makes seq 1 and setBusy(true) at 6 s makes
                    // seq 2. The first timer wakes at 10 s, sees 2 and leaves busying alone, and
                    // the second clears it at 16 s.
                    if (busySeq == seq) busying=false;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Stays null until a subclass calls setPickCountryCallback, and while it is null, country
     * results are ignored.
     */
    protected PickCountryCallback pickCountryCallback;
    public void setPickCountryCallback(PickCountryCallback callback){
        pickCountryCallback = callback;
    }
    /**
     * Runs only when a subclass passes its activity results here. It acts only on request code 123
     * with RESULT_OK, parses the "country" extra as JSON, and hands the resulting Country to the
     * callback.
     */
    protected void onPickCountryCallback(int requestCode, int resultCode,  Intent data){
        if (pickCountryCallback!=null && requestCode ==123 && resultCode == RESULT_OK){
            Country country = Country.fromJson(data.getStringExtra("country"));
            pickCountryCallback.onPick(country);
        }
    }

}
