package com.lanmerix.soft.route_new.cloud.presenter;

import android.app.Activity;

import com.lanmerix.soft.route_new.cloud.bean.TerminalItem;
import com.lanmerix.soft.route_new.cloud.fragment.TerminalFragment;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;

public class TerminalFragmentPresenter {

    public Activity mContext;
    public TerminalFragment mView;
    protected RecyclerCommonAdapter<TerminalItem> recyclerCommonAdapter;

    /**
     * Drops any adapter the view already holds.
     */
    public TerminalFragmentPresenter(Activity mContext, TerminalFragment mView) {
        this.mContext = mContext;
        this.mView = mView;
        mView.adapter = null;
    }

    private void initData() {
    }

}
