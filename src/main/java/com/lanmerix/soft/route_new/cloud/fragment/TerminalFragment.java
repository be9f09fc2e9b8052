/*
 * Shows the terminal devices as a tab strip over three child fragments (online, mesh and
 * forbidden) and a sectioned list filled from a cloud "getStatus" call. initData builds the
 * adapter, presenter and context, and initView then binds the views, attaches that adapter, starts
 * the first fetch and styles the tabs, so initData's work must already exist when initView runs.
 * Each fetch, whether it is the first one or comes from a pull on the refresh layout, builds a
 * fresh CloudOperating. Its callback stops the loading indicator, hands the deviceList array to
 * the presenter and caches it in preferences. Tapping a device row or the mesh header opens a
 * detail screen, chosen from the device's fields.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.SlideMenu.MenuViewPager;
import com.lanmerix.soft.common.utils.SlideMenu.MyTabLayout;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.cloud.activity.TerminalMeshActivity;
import com.lanmerix.soft.route_new.cloud.activity.TerminalOnlineActivity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalEntity;
import com.lanmerix.soft.route_new.cloud.bean.TerminalItem;
import com.lanmerix.soft.route_new.cloud.function.CloudOperating;
import com.lanmerix.soft.route_new.cloud.presenter.TerminalPresenter;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityAdapter;
import com.lanmerix.soft.route_new.utils.sectionAdapter.BaseEntityHolder;
import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;
import com.lanmerix.soft.route_new.utils.view.SlidingDeleteView;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TerminalFragment extends BaseFragment {
    /**
     * Built in initData and handed to the recycler view in initRecyclerView, so it is null until
     * initData has run.
     */
    public BaseEntityAdapter adapter;
    /**
     * Replaced on every refreshData call; onSuccess reports server errors through whichever
     * instance is current.
     */
    CloudOperating cloudOperating;//接口封装
    JumpUtils jumpUtils;//跳转
    @BindView(R.id.recycler_view)
    XRecyclerView recyclerView;
    /**
     * Assigned from getActivity() in initData and used for resources, messages and preferences, so
     * it must be set before initView builds the tab TextViews.
     */
    Activity mContext;
    Unbinder unbinder;
    @BindView(R.id.swipe_list)
    public RefreshLayout swipe_list;
    @BindView(R.id.tabLayout)
    public MyTabLayout tabLayout;
    @BindView(R.id.menuViewPager)
    public MenuViewPager menuViewPager;
    /**
     * Passed to the adapter in initData as its backing section list.
     */
    public ArrayList<BaseEntity.SectionEntity> entityList = new ArrayList<>();
    private LinearLayoutManager manager;
    protected RecyclerCommonAdapter<TerminalItem> recyclerCommonAdapter;
    /**
     * Holds only the sliding row most recently bound by convertDesc, not any particular row.
     */
    SlidingDeleteView slidingview;
    /**
     * Created in initData with this fragment; onSuccess gives it each deviceList array.
     */
    TerminalPresenter terminalFragmentPresenter;
    int recycler_width = 0;

    @Override
    public int initLayout() {
        return R.layout.fragment_terminal;
    }

    /**
     * The flag is stored under "key" in the arguments, so it is kept if the system re-creates the
     * fragment.
     */
    public static TerminalFragment newInstance(boolean is_btbbind) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("key", is_btbbind);
        TerminalFragment fragment = new TerminalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initView(View rootView) {
        // Binding must come first, because every @BindView field stays null until it returns, and
        // initRecyclerView and refreshData both use them.
        unbinder = ButterKnife.bind(this, rootView);
        jumpUtils = new JumpUtils(getActivity());
        initRecyclerView();
        refreshData();
        menuViewPager.setActivity(getActivity());
        menuViewPager.addFragment(TerminalFragment_online.newInstance(false), R.string.label_equipment_online);
        menuViewPager.addFragment(TerminalFragment_mesh.newInstance(false), R.string.label_equipment_mesh);
        menuViewPager.addFragment(TerminalFragment_forbidden.newInstance(false), R.string.label_equipment_forbidden);
        menuViewPager.toTabLayout(tabLayout);
        // Only the three tabs added above are customised; if a tab or its text is missing, the
        // exception stops the loop and later tabs keep their default view.
        for (int i = 0; i < 3; i++) {
            try {
                String text_tab = tabLayout.getTabAt(i).getText().toString();
                TextView popTextView = new TextView(mContext);
                popTextView.setText(text_tab);
                popTextView.setTextSize(16);
                popTextView.setGravity(Gravity.CENTER);
                popTextView.setSingleLine(true);
                // Tab 0 starts in the selected style (primary colour, larger size) and the others
                // start small, matching what the listener below applies on selection changes.
                if (i == 0) {
                    popTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));
                    popTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_bigxxx));
                } else {
                    popTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_big16));
                }
                tabLayout.getTabAt(i).setCustomView(popTextView);

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only index 1, the mesh tab, shows a red "add" action on the host's title bar,
                // and every other tab clears it with 0; the cast throws if the host is not a
                // BaseActivity.
                if (tab.getPosition()!=1){
                 ((BaseActivity)getActivity()).setRight(0);
                }
                else {
                    ((BaseActivity)getActivity()).setRight(R.string.add);
                    ((BaseActivity)getActivity()).setRightColor(R.color.red);
                }
                // The custom view is the TextView installed in the loop above.
                TextView popTextView = (TextView) tab.getCustomView();
                popTextView.setTextColor(mContext.getResources().getColor(R.color.colorPrimary2));
                popTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_bigxxx));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView popTextView = (TextView) tab.getCustomView();
                popTextView.setTextColor(mContext.getResources().getColor(R.color.text_default2));
                // Only deselection resets the typeface, so a bold style set elsewhere is dropped
                // here.
                popTextView.setTypeface(Typeface.DEFAULT);
                popTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_big16));

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Lets other code switch tabs by index; for index 1 it also sets the red add action directly.
     */
    public void onTabSelected(int i_tab) {
        tabLayout.selectTab(tabLayout.getTabAt(i_tab));
        if (i_tab==1){
            ((BaseActivity)getActivity()).setRight(R.string.add);
            ((BaseActivity)getActivity()).setRightColor(R.color.red);
        }
    }

    private void initRecyclerView() {
        manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // XRecyclerView's own pull-refresh and load-more are off, so swipe_list alone drives
        // reloading: a pull sets loading and calls refreshData, and that call's callback clears
        // it.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        // The adapter comes from initData; if initData has not run yet, the list receives null.
        recyclerView.setAdapter(adapter);
        swipe_list.setType(2);
        swipe_list.setmScrollUpChild(recyclerView);
        swipe_list.setOnLoadListener(new RefreshLayout.OnLoadListener() {

            @Override
            public void onLoad(int i_type) {
                swipe_list.setLoading(true);
                refreshData();
            }
        });
    }

    @Override
    public void initData() {
        mContext = getActivity();
        terminalFragmentPresenter = new TerminalPresenter(getActivity(), this);
        // Headers use the title layout and devices use the item layout; convertHeader and
        // convertDesc fill them.
        adapter = new BaseEntityAdapter<TerminalEntity.EntityTitle, TerminalEntity.EntityInfo>(getContext(), entityList, R.layout.fragment_terminal_item_title, R.layout.fragment_terminal_item) {
            @Override
            public void convertHeader(BaseEntityHolder holder, final TerminalEntity.EntityTitle title) {
                holder.setText(R.id.tv_title, title.title);
                // Only the header whose text equals the mesh tab label becomes clickable, and it
                // opens TerminalMeshActivity with the same "url" extra that a mesh row sends.
                if (title.title.equals(mContext.getResources().getString(R.string.label_equipment_mesh)))
                    holder.setOnClickListener(R.id.tv_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "url");
                            jumpUtils.startActivity(TerminalMeshActivity.class, bundle);
                        }
                    });
            }

            @Override
            public void convertDesc(final BaseEntityHolder holder, final TerminalEntity.EntityInfo entityInfo, int i_section, int i_item) {
                slidingview = holder.getView(R.id.slidingview);
                RelativeLayout lay_container = holder.getView(R.id.lay_container);
                int recycler_width = recyclerView.getWidth();
                // Forces each row's container to the list's current width so the content fills the
                // visible row.
                lay_container.getLayoutParams().width = recyclerView.getWidth();
                slidingview.setOnDeleteViewStateChangedListener(new SlidingDeleteView.OnDeleteViewStateChangedListener() {
                    @Override
                    public void onGone() {
                    }

                    @Override
                    public void onVisibile() {
                    }

                    @Override
                    public void onDownOrMove() {
                    }
                });
                // Swiping is disabled, and setDeleteViewGone below returns each bound row to its
                // closed state.
                slidingview.setEnable(false);
                int tagSize = entityList.get(i_section).getTagInfoList().size();
                String aa = entityInfo.toString();
                // A value of 0 means no icon and keeps the layout's default image, since 0 is
                // never a valid resource id.
                if (entityInfo.terminaIv != 0) {
                    holder.setImageResource(R.id.termina_iv, entityInfo.terminaIv);
                }
                holder.setText(R.id.tv_name, entityInfo.hostName);
                holder.setText(R.id.tv_ip, entityInfo.ipAddress);
                holder.setVisible(R.id.divider_line, true);
                slidingview.setDeleteViewGone();
                holder.setOnClickListener(R.id.lay_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checks run in order and the first match wins: a device whose
                        // interface is "mesh0" with status 1 opens the mesh screen, not the online
                        // one, and only non-mesh devices with status 1 open TerminalOnlineActivity
                        // keyed by their MAC address.
                        if (entityInfo.interfaceX.contains("mesh")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", "url");
                            jumpUtils.startActivity(TerminalMeshActivity.class, bundle);
                        } else if (entityInfo.status == 1) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("macAddress", entityInfo.macAddress);
                            jumpUtils.startActivity(TerminalOnlineActivity.class, bundle1);
                        } else if (entityInfo.blocked == 1) {
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("url", "url");
                        } else if (entityInfo.type == 0) {
                        } else if (entityInfo.status == 0) {
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the @BindView fields through TerminalFragment_ViewBinding, so callbacks that
        // arrive afterwards see swipe_list null and return early; a second unbind throws
        // IllegalStateException.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void linkFail() {

    }

    @Override
    public void cloud_hasnewdata() {
    }

    /**
     * A new CloudOperating and callback are made on each call, so every pull starts its own
     * request.
     */
    private void refreshData() {
        DataCallBack callBack = new DataCallBack() {
            @Override
            public void onError(String message) {
                // swipe_list is null once onDestroy has unbound the views, so late responses are
                // dropped instead of touching views that are gone.
                if (swipe_list == null) return;
                swipe_list.setLoading(false);
                ActivityUtil.showMsg2(mContext, message, true);
            }

            @Override
            public void onSuccess(Object data) {
                if (swipe_list == null) return;
                swipe_list.setLoading(false);
                try {
                    JSONObject jsonObject = (JSONObject) data;
                    // A nonzero resCode goes to dealError2, and only 0 reads result.deviceList; a
                    // missing key throws JSONException, which is only printed, leaving the list
                    // and cache unchanged with loading already cleared.
                    if (jsonObject.getInt("resCode") != 0) {
                        cloudOperating.dealError2(mContext, jsonObject);
                    } else {
                        JSONArray result = jsonObject.getJSONObject("result").getJSONArray("deviceList");
                        terminalFragmentPresenter.setAdapterData(result);
                        // The raw array is cached as a string under "cloud_data_devicelist" after
                        // the presenter has received it.
                        Prefs.with(mContext).write("cloud_data_devicelist", result.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        JSONObject params = new JSONObject();
        cloudOperating = CloudOperating.newInstance(mContext, "TerminalFragment");
        cloudOperating.setmCheckDataBack(callBack);
        // Calls "getStatus" with empty params; the first argument is a JSON string naming the
        // callback "updateStatus" with an empty req.
        cloudOperating.callService("{\"callback\":\"updateStatus\",\"req\":\"\"}", "getStatus", params);
    }
}
