/*
 * Shows a support FAQ web page in a WebView inside a pull-to-refresh layout. mUrl_support is the
 * shared state: initData picks a Chinese or English page from the app language when it is empty,
 * changeappLanguage replaces it, shouldOverrideUrlLoading overwrites it with each followed link,
 * and the network callbacks and pull-to-refresh all reload whatever it holds. The chrome client
 * drives the progress bar and ends the refresh indicator at 100 percent, and onKeyDown lets a Back
 * press step through the WebView history before anything else handles it.
 */
package com.lanmerix.soft.route_new.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lanmerix.soft.common.BaseFragment;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.wifi.WifiConnect;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.CertificateCheck;
import com.lanmerix.soft.route_new.web.RefreshLayout;

import java.lang.ref.WeakReference;

public class SupportFragment extends BaseFragment {
    String logTag = "WebActivity";
    private String                mUrl_support;
    /**
     * Held weakly so the fragment does not keep the Activity alive; get() returns null once the
     * Activity is collected, and the callers here assume it is still present.
     */
    private WeakReference<Activity> mContext;
    String title            = "";
    String toolBarStyle     = "";
    /**
     * Null means no footnote; a non-null value is shown in footNote_tv and pushes the WebView up
     * in initView.
     */
    String footNote = null;    //是否有提示在页面底部
    String sta = "";
    @BindView(R.id.swipe_ly)
    RefreshLayout refreshLayout;
    Unbinder unbinder;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;

    @Override
    public void linkFail() {

    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void linkedNet() {
        // Reloads whatever mUrl_support holds now, which after navigation is the last followed
        // link rather than the first FAQ page.
        webview.loadUrl(mUrl_support);
    }

    @Override
    public void reLinkNet() {
        webview.loadUrl(mUrl_support);
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_support;
    }

    @Override
    public void initView(View view) {
        // Fills the @BindView fields through SupportFragment_ViewBinding; every later use of
        // webview, refreshLayout, webProgressBar or footNote_tv depends on this running first.
        unbinder = ButterKnife.bind(this, view);
        webview.loadUrl(mUrl_support);
        WebSettings settings = webview.getSettings();
        settings.setUserAgentString("wcloud_app_android");
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE | WebSettings.LOAD_NO_CACHE);
        settings.setBlockNetworkImage(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view,String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Records every link the page follows so later reloads reopen that page; returning the
            // default decision lets the WebView load the link itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("连接地址",url);
                mUrl_support = url;
                return super.shouldOverrideUrlLoading(view, mUrl_support);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Only SSL_INVALID and SSL_UNTRUSTED go to the fixed-hash check; any other primary
            // error, such as an expired certificate or a host mismatch, is cancelled directly and
            // the page does not load.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 仅在证书与固定的公钥哈希匹配时继续加载
                if (error.getPrimaryError() == SslError.SSL_INVALID || error.getPrimaryError() == SslError.SSL_UNTRUSTED){
                    if (CertificateCheck.isSSLCertOk(error.getCertificate(), "c464cb5193f2ee400b9b9a60d5bf97464618869160939a4db487f07884269992")){
                        handler.proceed();
                    }else {
                        handler.cancel();
                    }

                }else {
                    handler.cancel();
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides and setLoading(false) ends the pull-to-refresh indicator
                // started by onLoad; any lower value, for example 40, shows the bar at 40.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                    refreshLayout.setLoading(false);
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                    webProgressBar.setProgress(newProgress);
                }


            }

            @Override
            public void onReceivedTitle(WebView view, String t) {
                super.onReceivedTitle(view, t);
            }


            // Confirms each JavaScript alert at once and returns true, so no dialog appears and
            // the page script carries on as if OK were pressed.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                result.confirm();
                return true;
            }
        });
        // The 100-pixel bottom margin keeps the WebView off the footnote text; the cast holds only
        // while the WebView's parent is a RelativeLayout.
        if (footNote!=null){
            footNote_tv.setText(footNote);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webview.getLayoutParams();
            params.bottomMargin = 100;
            webview.setLayoutParams(params);
        }


        refreshLayout.setType(3);
        refreshLayout.setmScrollUpChild(webview);  //设置底部刷新上拉子view
        refreshLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int loadType) {
                // Without a network no load starts, so onProgressChanged would never reach 100;
                // the indicator has to be stopped here instead.
                if (WifiConnect.getInstance().isNetworkConnected(mContext.get())){
                    webview.loadUrl(mUrl_support);
                }else {
                    refreshLayout.setLoading(false);
                }
            }
        });
    }

    @Override
    public void initData() {
        // getContextLanguage and the refresh listener read the Activity through this reference.
        mContext = new WeakReference<>(getActivity());
        // An existing URL, such as a followed link, is kept; only an empty one is replaced.
        if (TextUtils.isEmpty(mUrl_support)){
            sta = getContextLanguage();
            // Only the exact code "cn" selects the zh_cn page; "en", "de" or any other code gets
            // en_us.
            if (sta.compareTo("cn") == 0) {
                mUrl_support = "https://www.vendor.example/zh_cn/faq.html";
            } else {
                mUrl_support = "https://www.vendor.example/en_us/faq.html";
            }
        }
        title = mContext.get().getIntent().getStringExtra("title");
        footNote = mContext.get().getIntent().getStringExtra("footNote");
    }


    /**
     * Resolves the app language: the device locale lowercased with "zh" turned into "cn",
     * overridden by the saved param_appLang preference when present, then "tw" turned into "cn".
     * Device "zh" gives "cn", saved "tw" gives "cn", and "en" stays "en". Also leaves the result
     * in sta.
     */
    private String getContextLanguage(){
        String language = mContext.get().getResources().getConfiguration().locale.getLanguage().toLowerCase();
        sta = language.replace("zh","cn");

        sta = Prefs.with(mContext.get()).getString("param_appLang", sta);
        sta = sta.replace("tw","cn");
        return sta;
    }

    /**
     * Reloads the FAQ for the current language, discarding any followed link held in mUrl_support.
     */
    @Override
    public void changeappLanguage() {
        sta = getContextLanguage();
        if (sta.compareTo("cn") == 0) {
            mUrl_support = "https://www.vendor.example/zh_cn/faq.html";
        } else {
            mUrl_support = "https://www.vendor.example/en_us/faq.html";
        }

        webview.loadUrl(mUrl_support);
    }

    /**
     * Returns true only when it went back one page: Back key, first event of a press (repeat count
     * 0), and history present; otherwise false so the caller handles the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        if ((webview.canGoBack())
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }
}
