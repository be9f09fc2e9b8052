/*
 * Abstract base for the app's fragments. The view comes from the initLayout resource, initData
 * runs in onCreate before any view exists, and initView receives the root once it is created. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy, routing each
 * MessageEvent state to a hook; the four network hooks are abstract and the rest do nothing by
 * default. A loading dialog stays up until dismissLoading, and a busy flag clears itself ten
 * seconds after the latest setBusy call.
 */
package com.lanmerix.soft.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {
    protected static BaseFragment instance;
    LoadingDialog mLoadingDialog;
    protected volatile boolean busying=false;
    /**
     * Counts setBusy calls; it is read and written only while holding this fragment's monitor.
     */
    private int busyToken=0;

    public static BaseFragment newInstance(boolean c) {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return LayoutInflater.from(getContext()).inflate(initLayout(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initView runs before super.onViewCreated and gets the inflated root, so it can look up
        // child views.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before onCreateView, so a hook can be called while the fragment has
        // no view yet.
        EventBus.getDefault().register(this);
        initData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.getState() == MessageEvent.LINKED_NEW_SUCCESS) {
            linkedNet();
        } else if (messageEvent.getState() == MessageEvent.UNLINKED){
            unLinkNet();
        } else if (messageEvent.getState() == MessageEvent.RELINKED) {
            reLinkNet();
        }else if (messageEvent.getState() == MessageEvent.LINK_NEW_FAIL) {
            linkFail();
        } else if (messageEvent.getState() == MessageEvent.CHANGEAPPLANGUAGE){
            changeappLanguage();
        } else if (messageEvent.getState() == MessageEvent.RELOAD){
            reload();
        } else if (messageEvent.getState() == MessageEvent.GOTOMAIN){
            gotomain();
        } else if (messageEvent.getState() == MessageEvent.WIFISIGNAL_OK){
            wifiSignal_ok();
        } else if (messageEvent.getState() == MessageEvent.WIFISIGNAL_NO){
            wifiSignal_no();
        }else if (messageEvent.getState() == MessageEvent.CLOUD_HASNEWDATA){
            cloud_hasnewdata();
        }else if (messageEvent.getState() == MessageEvent.RELOAD_DEVICE){
            reload_device();
        }
    }

    public void wifiSignal_ok(){}

    public void wifiSignal_no(){}

    public void reload_device(){}

    public void cloud_hasnewdata(){}

    public void gotomain(){}

    public void reload(){}

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public abstract int initLayout();

    public abstract void initData();

    public abstract void initView(View view);

    public abstract void linkedNet();

    public abstract void unLinkNet();

    public abstract void reLinkNet();

    public abstract void linkFail();

    public void changeappLanguage(){}

    /**
     * Creates the dialog from getContext only while none is held. There is no timer here: the
     * dialog stays up until dismissLoading clears it.
     */
    protected void showLoading() {
        try {
            if (mLoadingDialog == null)
                mLoadingDialog = LoadingDialog.createDialog(getContext());
            mLoadingDialog.setMessage(null);
            if (!mLoadingDialog.isShowing()) mLoadingDialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void showLoading(String msg) {
        showLoading();
    }

    protected void showLoading(int res) {
        showLoading();

    }

    protected void dismissLoading() {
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

    protected boolean checkBusy(){
        return busying;
    }

    protected void setBusy(boolean b){
        // busying returns to false 10000 ms after the latest call, whatever b was.
        final int token;
        // The flag write and the counter bump happen together under the fragment's lock, and the
        // timer checks and clears under the same lock, so a stale timer cannot clear a flag set by
        // a newer call between its check and its write.
        synchronized (this) {
            busying=b;
            token=++busyToken;
        }
        // 10秒后自动解除忙碌状态
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(10000);
                    synchronized (BaseFragment.this) {
                        // For example, calls at 0 s and 4 s make tokens 1 and 2. The first timer
                        // wakes at 10 s, finds 2 and does nothing, and the second clears busying
                        // at 14 s.
                        if (busyToken==token) busying=false;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
