/*
 * Shows a single setup action. It asks WifiGateWay for the gateway address and opens that address
 * in WebActivity. The WifiGateWay callbacks either show an error through ActivityUtil.showMsg or
 * build the WebActivity bundle. Each network-change callback from BaseFragment finishes the host
 * activity. mContext is set in onCreate, and the callbacks and finish calls rely on it.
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

public class LoginWiairFragment extends BaseFragment {
    @BindView(R.id.ssid_tv)
    TextView ssidTv;
    @BindView(R.id.round_text)
    RoundTextView roundText;
    @BindView(R.id.do1_tv)
    TextView do1_tv;
    @BindView(R.id.do2_tv)
    TextView do2_tv;

    JumpUtils jumpUtils;
    Unbinder unbinder;

    /**
     * Holds getActivity() from onCreate. It is used for the gateway check, the error message and
     * finishing the host.
     */
    private Activity mContext;

    String logTag = "LoginFragment";

    public LoginWiairFragment() {
        // Required empty public constructor
    }


    public static LoginWiairFragment newInstance() {
        LoginWiairFragment fragment = new LoginWiairFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        mContext = getActivity();
        jumpUtils = new JumpUtils(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void unLinkNet() {
        //未连接到网络
        mContext.finish();
    }

    @Override
    public void linkedNet() {
        //已经连接到了网络
        mContext.finish();
    }

    @Override
    public void reLinkNet() {
        //已经从一个网络切换到了另外一个网络
        mContext.finish();
    }

    @Override
    public void linkFail() {
        //网络不可用
        mContext.finish();
    }


    /**
     * The opened URL comes from the value WifiGateWay gives to onSuccess. The host activity is
     * finished right after check() is started, whatever the outcome, and the method returns true
     * in every case.
     */
    private boolean openBrowser(String host) {
        new WifiGateWay(mContext, new DataCallBack() {
            @Override
            public void onError(String errorMsg) {
                // The error text from WifiGateWay is shown, with prompt_linkDevice_fail passed as
                // the fallback message resource.
                ActivityUtil.showMsg(mContext, errorMsg, true, R.string.prompt_linkDevice_fail);
            }

            @Override
            public void onSuccess(Object hostIps) {
                Bundle bundle = new Bundle();
                // onSuccess's value is cast to String, so any other type would throw
                // ClassCastException.
                bundle.putString("url", (String) hostIps);
                bundle.putString("title", getResources().getString(R.string.system_set));
                // "middlelittle" and "main_icon2" select WebActivity's toolbar style and icon for
                // this page.
                bundle.putString("toolBarStyle", "middlelittle");
                bundle.putString("main_icon", "main_icon2");
                jumpUtils.startActivity(WebActivity.class, bundle);
            }
        }).check();
        mContext.finish();
        return true;
    }

    public void initView(View view) {
        // Only binds the views. The click routing for the three views comes from the binding.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_login_wiair;
    }


    @OnClick({R.id.round_text, R.id.do1_tv, R.id.do2_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.round_text:
                openBrowser("http" + "://" + "ap" + ".setup?locale=" + "cn");
                break;
            case R.id.do2_tv:
                Bundle bundle = new Bundle();
                bundle.putString("url", "http" + "://" + "ap" + ".setup?locale=" + "cn");
                bundle.putString("title", mContext.getResources().getString(R.string.webTitle));
                break;
            case R.id.do1_tv:
                break;
            default:
        }
    }
}
