/*
 * Shows a three-step guide for setting up the WiFi, using an XRecyclerView whose header is a
 * SetHeaderView and whose rows come from SetModel objects. initData builds the three rows and the
 * adapter. initView binds the views, attaches the header and adapter, and draws the error state.
 * The network callbacks from BaseFragment then rewrite the second row's network name and icon
 * through setNetReady or setNetError. The bottom button hands control to ActivityUtil.setWifi.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.NetworkUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.wifi.WifiAdmin;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.wifiSetting.model.SetModel;

import java.util.ArrayList;

/**
 * 推荐设置WiFi碎片
 */

public class WifiSettingFragment extends BaseFragment {


    /**
     * Argument key written by newInstance and read back in initData.
     */
    private static final String NEED_DIMISS = "need_dimiss";
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;

    RecyclerCommonAdapter<SetModel>adapter;

    private ArrayList<SetModel> datas = new ArrayList<>();
    private LinearLayoutManager manager;

    @BindView(R.id.login_tv)
    RoundTextView loginTv;
    Unbinder unbinder;
    /**
     * Copied from the arguments in initData; nothing shown here reads it afterwards.
     */
    boolean mIsNeedJumpToLogin;

    /**
     * Stores the flag in the fragment's arguments, so it is restored with the fragment and is not
     * lost along with a constructor field.
     */
    public static WifiSettingFragment newInstance(boolean needDismiss) {

        WifiSettingFragment fragment = new WifiSettingFragment();
        Bundle args = new Bundle();
        args.putBoolean(NEED_DIMISS,needDismiss);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void unLinkNet() {
        setNetError();
    }

    @Override
    public void linkedNet() {
        setNetReady();
    }

    @Override
    public void reLinkNet() {
        setNetReady();
    }

    @Override
    public void linkFail() {
        setNetError();
    }

    /**
     * Needs initData to have filled datas, because index 1 is the step-two row, the only one with
     * showNet true. It updates that shared model in place and refreshes the whole adapter, instead
     * of building a new row.
     */
    private void setNetReady() {
        WifiAdmin admin = new WifiAdmin(getContext());
        SetModel model = datas.get(1);
        String netName = admin.getWifiName();
        // An empty name, a null name, or one containing "No Connection" all show the localized
        // no_connect string, so the row never shows a blank or raw placeholder name.
        if (netName == null || netName.length() == 0 || netName.contains("No Connection")) {
            netName = getResources().getString(R.string.no_connect);
        }
        model.setNetName(netName);
        model.setNetId(R.mipmap.wifi_linked);
        adapter.notifyDataSetChanged();
        loginTv.setText(R.string.finish_setting);
    }

    /**
     * Works like setNetReady but sets the error icon.
     */
    private void setNetError() {
        WifiAdmin admin = new WifiAdmin(getContext());
        SetModel model = datas.get(1);
        String netName = admin.getWifiName();
        if (netName == null || netName.length() == 0 || netName.contains("No Connection")) {
            netName = getResources().getString(R.string.no_connect);
        }
        // When WiFi is off, no_connect replaces any name the WifiAdmin still reports.
        if (!NetworkUtil.isWifiEnabled(getContext())) {
            netName = getResources().getString(R.string.no_connect);
        }
        model.setNetName(netName);
        model.setNetId(R.mipmap.wifi_icon_error);
        adapter.notifyDataSetChanged();
        loginTv.setText(R.string.finish_setting);
    }

    @Override
    public void initView(View view) {
        // The Unbinder is kept so onDestroyView can clear recyclerView and loginTv.
        unbinder = ButterKnife.bind(this, view);
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Pull-to-refresh and load-more are both off, because the list is a fixed three-row guide.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        //处理recyclerview头部的header
        SetHeaderView setHeaderView = new SetHeaderView(getContext());
        TextView headerTitle = setHeaderView.findViewById(R.id.title_tv);
        recyclerView.addHeaderView(setHeaderView);
        // adapter is created in initData. If it were still null here, the list would have no rows
        // and the setNetError call below would fail on datas.get(1).
        recyclerView.setAdapter(adapter);
        loginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtil.getInstance(getContext()).setWifi("WifiSettingFragment");
            }
        });
        // Starts in the error state, so before any network callback arrives the step-two row shows
        // wifi_icon_error and the name resolved from WifiAdmin.
        setNetError();
    }







    @Override
    public void initData() {
        // Defaults to false if the key is missing. getArguments() is non-null only when the
        // fragment was built through newInstance.
        mIsNeedJumpToLogin=getArguments().getBoolean(NEED_DIMISS,false);
        SetModel model = new SetModel();
        model.setStepName(R.string.finish_step1);
        model.setSetImgId(R.mipmap.setting_icon);
        model.setTitle(R.string.finish_title1);
        model.setSubTitle(R.string.finish_content1);
        model.setShowNet(false);
        model.setShoeLine(false);
        // Row 0 is the first step: no network panel and no line.
        datas.add(model);

        SetModel model1 = new SetModel();
        model1.setStepName(R.string.finish_step2);
        model1.setNetId(R.mipmap.wifi_icon_error);
        model1.setSetImgId(R.mipmap.wifi_iflag);
        model1.setTitle(R.string.finish_title2);
        model1.setSubTitle(R.string.finish_content2);
        model1.setShowNet(true);
        model1.setNetName(getResources().getString(R.string.no_connect));
        model1.setShoeLine(true);
        // Row 1 is the only row with the network panel shown. Its name and icon are what
        // setNetReady and setNetError overwrite.
        datas.add(model1);

        SetModel model2 = new SetModel();
        model2.setStepName(R.string.finish_step3);
        model2.setSetImgId(R.mipmap.logo_icon);
        model2.setTitle(R.string.finish_title3);
        model2.setSubTitle(R.string.finish_content3);
        model2.setShowNet(false);
        model2.setShoeLine(true);
        datas.add(model2);

        // Every row goes through convert. The visibility of net_rl and line_tv is set in both
        // directions, so a recycled holder never keeps the state of a previous row.
        adapter = new RecyclerCommonAdapter<SetModel>(getContext(), R.layout.wifi_settingitem_layout, datas) {
            @Override
            public void convert(RecyclerViewHolder holder, SetModel setModel) {
                holder.setText(R.id.step_tv,setModel.getStepName());
                holder.setImageResource(R.id.set_iv,setModel.getSetImgId());
                holder.setText(R.id.title_tv,setModel.getTitle());
                holder.setText(R.id.titlesub_tv,setModel.getSubTitle());
                // Writes titlesub_tv a second time, with the string resolved from the resource id,
                // so this value is the one that stays on screen.
                holder.setText(R.id.titlesub_tv, WifiSettingFragment.this.getResources().getString(setModel.getSubTitle()));
                holder.setText(R.id.net_name_tv,setModel.getNetName());
                holder.setImageResource(R.id.net_iv,setModel.getNetId());
                RelativeLayout rlNetView = holder.getView(R.id.net_rl);
                rlNetView.setVisibility(setModel.isShowNet() ? View.VISIBLE : View.GONE);
                TextView tvLine = holder.getView(R.id.line_tv);
                tvLine.setVisibility(setModel.isShoeLine() ? View.VISIBLE : View.GONE);
            }
        };
    }

    @Override
    public void onDestroyView() {
        // Clears the bound view fields before the view hierarchy goes away. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(getClass().getSimpleName() + "OnDestroy()", "-->");
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_wifi_setting;
    }




}
