/*
 * Shows the current SSID and three tap targets inside the meshgo login screen. The second target
 * opens a fixed setup page in WebActivity. The round button asks WifiGateWay for the gateway URL
 * and opens it as the system settings page. Every network-state callback from BaseFragment closes
 * the host activity. The activity is held through a WeakReference, and views are bound with
 * ButterKnife in initView.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.check.DataCallBack;
import com.lanmerix.soft.route_new.check.WifiGateWay;
import com.lanmerix.soft.route_new.utils.ActivityUtil;
import com.lanmerix.soft.route_new.web.WebActivity;

import java.lang.ref.WeakReference;

public class LoginMeshgoFragment extends BaseFragment {
    /**
     * These views are filled in when initView binds the fragment and cleared when the binding is
     * unbound.
     */
    @BindView(R.id.ssid_tv)
    TextView ssidTv;
    @BindView(R.id.do1_tv)
    TextView do1_tv;
    @BindView(R.id.do2_tv)
    TextView do2_tv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    String logTag = "LoginFragment";
    JumpUtils jumpUtils;
    Unbinder unbinder;
    /**
     * The host activity is held weakly; every use calls get() and expects it still to be alive.
     */
    private WeakReference<Activity> mContext;

    public LoginMeshgoFragment() {
        // Requires empty public constructor
    }

    public static LoginMeshgoFragment newInstance() {
        LoginMeshgoFragment fragment = new LoginMeshgoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity is captured before super.onCreate, so the references exist before any
        // base-class setup runs.
        mContext = new WeakReference<>(getActivity());
        jumpUtils = new JumpUtils(getActivity());
        super.onCreate(savedInstanceState);
    }

    /**
     * unLinkNet, linkedNet, reLinkNet and linkFail all close the host activity whatever the
     * network change was.
     */
    @Override
    public void unLinkNet() {
        mContext.get().finish();
    }

    @Override
    public void linkedNet() {
        mContext.get().finish();
    }

    @Override
    public void reLinkNet() {
        mContext.get().finish();
    }

    @Override
    public void linkFail() {
        mContext.get().finish();
    }

    @Override
    public void initView(View view) {
        // The Unbinder is kept so the bindings can later be released.
        unbinder = ButterKnife.bind(LoginMeshgoFragment.this, view);
    }

    @Override
    public void initData() {
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login_meshgo;
    }


    @OnClick({R.id.do1_tv, R.id.do2_tv, R.id.round_text})
    public void onClick(View view) {
        switch (view.getId()) {
            // Taps on do1_tv are received but do nothing.
            case R.id.do1_tv:
                break;
            case R.id.do2_tv:
                String curLang = "cn";
                String url_str = "http" + "://ap.setup?locale=" + curLang;
                Bundle bundle = new Bundle();
                bundle.putString("url", url_str);
                bundle.putString("title", mContext.get().getResources().getString(R.string.webTitle));
                jumpUtils.startActivity(WebActivity.class, bundle);
                break;
            case R.id.round_text:
                String curLang_2 = "cn";
                String url_str_2 = "http" + "://ap.setup?locale=" + curLang_2;
                openBrowser(url_str_2);
                break;
        }
    }

    /**
     * WifiGateWay's success value is cast to a String and used as the page URL, with the
     * system_set title and extra toolbar style and icon names. An error shows its message, with
     * prompt_linkDevice_fail as the fallback text. Always returns true.
     */
    private boolean openBrowser(final String mUrl_str) {
        WifiGateWay mRouteCheck = new WifiGateWay(mContext.get(), new DataCallBack() {
            public void onSuccess(Object object) {
                String url = (String) object;
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", getResources().getString(R.string.system_set));
                bundle.putString("toolBarStyle", "middlelittle");
                bundle.putString("main_icon", "main_icon2");
                jumpUtils.startActivity(WebActivity.class, bundle);
            }

            @Override
            public void onError(String msg) {
                ActivityUtil.showMsg(mContext.get(), msg, true, R.string.prompt_linkDevice_fail);
            }
        });
        mRouteCheck.check();
        // The host activity is finished right after check() is called, so the result callbacks
        // rely on jumpUtils and mContext captured earlier.
        mContext.get().finish();
        return true;
    }
}
