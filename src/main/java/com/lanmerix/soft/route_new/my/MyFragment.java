/*
 * Shows the account tab: a header that reflects login state and a list of three rows, two web test
 * pages and account settings. initData caches context, userInfo and jumpUtils and fills datas;
 * initView binds the views, builds the adapter over that list and calls reload. reload restyles
 * the header from the login check, rebuilds datas and refreshes the adapter, and a pull-to-refresh
 * calls it again. Row taps are dispatched on each item's string resource id, the header text opens
 * login or user info, and the logout button asks for confirmation through an action sheet.
 */
package com.lanmerix.soft.route_new.my;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.ActivityManager;
import com.lanmerix.soft.common.utils.ActivityUtils;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.common.utils.loadingDialog.ActionSheetDialog;
import com.lanmerix.soft.route_new.BaseApplication;
import com.lanmerix.soft.route_new.MainActivity;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.bean.ItemDto;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.utils.UserInfoForApp;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerCommonAdapter;
import com.lanmerix.soft.route_new.utils.adpater.RecyclerViewHolder;
import com.lanmerix.soft.route_new.web.RefreshLayout;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyFragment extends BaseFragment {
    @BindView(R.id.list_view)
    RecyclerView listView;
    /**
     * Holds the ButterKnife binding made in initView.
     */
    Unbinder unbinder;

    @BindView(R.id.swipe_ly)
    RefreshLayout refreshLayout;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.head_iv)
    ImageView head_iv;

    @BindView(R.id.loginOut_tv)
    RoundTextView loginOut_tv;

    @BindView(R.id.login_tv2)
    TextView login_tv2;

    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    @BindView(R.id.ll_list)
    LinearLayout ll_list;

    @BindView(R.id.ll_main)
    LinearLayout ll_main;

    /**
     * The adapter is built over this list, and setData clears and refills this same instance.
     */
    List<ItemDto> datas = new ArrayList<>();
    protected RecyclerCommonAdapter<ItemDto> adapter;

    Context context;
    UserInfoForApp userInfo;

    JumpUtils jumpUtils;

    @Override
    public int initLayout() {
        return R.layout.fragment_my;
    }

    int iTemp = 0;

    /**
     * Uses context and jumpUtils set in initData, so initData has to have run before this method.
     */
    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(MyFragment.this, view);
        refreshLayout.setType(6);
        refreshLayout.setmScrollUpChild(scrollView);

        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int page) {
                // The page number is ignored; each pull simply reruns reload.
                reload();
            }
        });

        // The adapter field outlives the fragment's view, so a re-created view reuses the existing
        // adapter and its datas list.
        if (adapter == null)
            adapter = new RecyclerCommonAdapter<ItemDto>(context, R.layout.mydo_item_layout, datas) {
                @Override
                public void convert(final RecyclerViewHolder helper, final ItemDto item) {
                    helper.setText(R.id.title_tv, item.getName());
                    helper.setImageResource(R.id.image_iv, item.getImagID());
                    helper.setText(R.id.hint_tv, item.getHint());
                    // Visibility is set both ways because a recycled row keeps whatever state it
                    // was last given.
                    if (item.isDis_ic_right())
                        helper.setVisible(R.id.ic_right, true);
                    else
                        helper.setVisible(R.id.ic_right, false);
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            helper.setOnTouchColor(listView);
                            // Rows are told apart by the string resource id set in setData, not by
                            // position; an id with no case here does nothing.
                            switch (item.getNameID()) {
                                case R.string.menu_accountSet:
                                    jumpUtils.startActivity(AccountSetActivity.class);
                                    break;
                                case R.string.menu_nettest_asia:
                                    networkTest_Asia();
                                    break;
                                case R.string.menu_nettest_global:
                                    networkTest_global();
                                    break;
                            }
                        }
                    });
                }
            };

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        listView.setAdapter(adapter);

        // Called after setAdapter because reload notifies the adapter.
        reload();

        login_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login bean is checked at click time, so the choice follows logins made since
                // the last reload.
                if (BaseApplication.getInstance().getLoginBean() == null) {
                    ActivityUtil.getInstance(context).jumpToLoginActivity("isLogin", null);
                } else {
                    jumpUtils.startActivity(UserInfoActivity.class);
                }
            }
        });

        loginOut_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getResources().getString(R.string.menu_logout);
                new ActionSheetDialog(context).builder()
                        .addSheetItem(message, R.color.colorPrimary2,
                                new ActionSheetDialog.OnSheetItemClickListener() {

                                    // Runs only when the logout item is picked; cancelling the
                                    // sheet leaves the session as it is.
                                    @Override
                                    public void onClick(int which) {
                                        LogUtil.e("打印activity数量", "" + ActivityManager.getActivityManager().getActivityStackSize());
                                        ActivityUtil.getInstance(context).logout(MainActivity.class, true);
                                        UserInfoForApp.saveParam(context, "loginOnce", false);
                                    }
                                })
                        .setCancelable(true)
                        .setTextSize(R.dimen.text_bigxxx)
                        .setTitleColor(R.color.text_default2)
                        .setActionColor(R.color.colorPrimary2)
                        .setTitle(getResources().getString(R.string.logout_title)).show();
            }
        });

        // The header is hidden entirely, taking no space, unless ActivityUtils.isUserManager()
        // returns true.
        if (!ActivityUtils.isUserManager()) {
            ll_head.setVisibility(View.GONE);
        }

        ActivityUtil.setShadow(context, listView);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void reload() {
        // When logged in, the logout button shows and the header reads "ID:" plus the account id,
        // for example "ID:1234"; when logged out, the button becomes INVISIBLE, which still
        // reserves its space.
        if (ActivityUtil.isLogin(context, false, 0)) {
            loginOut_tv.setVisibility(View.VISIBLE);
            head_iv.setImageResource(R.mipmap.icon_login_yes);
            login_tv2.setText("ID:" + userInfo.getAccountId());
            login_tv2.setTextColor(context.getResources().getColor(R.color.colorPrimary2));
            login_tv2.setBackgroundResource(R.drawable.shape_bgwhite_30corner);
        } else {
            loginOut_tv.setVisibility(View.INVISIBLE);
            head_iv.setImageResource(R.mipmap.icon_login_no);
            login_tv2.setText(R.string.label_Login_account);
            login_tv2.setTextColor(context.getResources().getColor(R.color.text_default2));
            login_tv2.setBackgroundResource(R.drawable.shape_bg_gray30corner);
        }
        // datas is rebuilt on every reload, and the adapter is then told that any row may have
        // changed.
        setData();
        adapter.notifyDataSetChanged();
        loginOut_tv.setText(R.string.menu_logout);
    }


    private Locale getAppLocale() {
        return context.getResources().getConfiguration().locale;
    }

    /**
     * Clears and refills datas in a fixed order: global test, Asia test, account settings. Only
     * the account settings row gets an explicit empty hint; the others keep ItemDto's default.
     */
    private void setData() {
        iTemp = 0;
        datas.clear();
        ItemDto item = new ItemDto();
        item.setName(context.getResources().getString(R.string.menu_nettest_global));
        item.setNameID(R.string.menu_nettest_global);
        item.setImagID(R.mipmap.speed_test_global);
        item.setDis_ic_right(true);
        datas.add(item);

        item = new ItemDto();
        item.setName(context.getResources().getString(R.string.menu_nettest_asia));
        item.setNameID(R.string.menu_nettest_asia);
        item.setImagID(R.mipmap.speed_test_asia);
        item.setDis_ic_right(true);
        datas.add(item);

        // This row is also stored in the accountSetItem field, which is replaced on each call.
        accountSetItem = new ItemDto();
        accountSetItem.setName(getResources().getString(R.string.menu_accountSet));
        accountSetItem.setNameID(R.string.menu_accountSet);
        accountSetItem.setImagID(R.mipmap.bt_set);
        accountSetItem.setHint("");
        accountSetItem.setDis_ic_right(true);
        datas.add(accountSetItem);
    }

    ItemDto accountSetItem;

    @Override
    public void initData() {
        // getContext() is cached here and used by the rest of the fragment; it is null while the
        // fragment is not attached.
        context = getContext();
        userInfo = new UserInfoForApp(context);
        jumpUtils = new JumpUtils(context);
        setData();
    }

    //网络测试

    private void networkTest_Asia() {
        // Opens WebActivity with the Asia test page, passing url, title, toolBarStyle, footNote
        // and DisplayHomeAsUpEnabled in the bundle.
        Bundle bundle = new Bundle();
        bundle.putString("url", " https://nettest-asia.example/");
        bundle.putString("title", getResources().getString(R.string.menu_nettest_asia));
        bundle.putString("toolBarStyle", "middlelittle");
        bundle.putString("footNote", getResources().getString(R.string.nettest_note));
        bundle.putBoolean("DisplayHomeAsUpEnabled", true);
        jumpUtils.startActivity(WebActivity.class, bundle);
    }

    private void networkTest_global() {
        // Same bundle as networkTest_Asia; only url and title differ.
        Bundle bundle = new Bundle();
        bundle.putString("url", " http://nettest-global.example/");
        bundle.putString("title", getResources().getString(R.string.menu_nettest_global));
        bundle.putString("toolBarStyle", "middlelittle");
        bundle.putString("footNote", getResources().getString(R.string.nettest_note));
        bundle.putBoolean("DisplayHomeAsUpEnabled", true);
        jumpUtils.startActivity(WebActivity.class, bundle);
    }

    @Override
    public void linkFail() {

    }

    @Override
    public void linkedNet() {

    }

    @Override
    public void reLinkNet() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind() throws once its bindings are cleared, so unbinder is nulled to make a repeated
        // onDestroyView do nothing.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

}
