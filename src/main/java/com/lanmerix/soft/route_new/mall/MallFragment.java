/*
 * Shows a mall web page in a WebView inside a pull-to-refresh layout, picking a Chinese or English
 * start page from the app's language setting. initData chooses mUrl_mall and reads the host
 * activity's intent extras, and initView binds the views, configures the WebView and its clients
 * and loads mUrl_mall. The WebView client records each navigated URL in mUrl_mall, so network
 * reconnects and pull-to-refresh reopen the last page rather than the start page.
 * changeappLanguage is the one path that resets it to a start page. Certificate errors are let
 * through only when the certificate matches a pinned fingerprint.
 */
package com.lanmerix.soft.route_new.mall;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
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

public class MallFragment extends BaseFragment {
    @BindView(R.id.swipe_ly)
    RefreshLayout refreshLayout;
    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;
    Unbinder unbinder;
    String logTag = "WebActivity";
    private String mUrl_mall;
    /**
     * Holds the host activity without keeping it alive. It is set in initData, and
     * getContextLanguage and the refresh listener dereference it, so getContextLanguage fails with
     * a null pointer if initData has not run or the activity is gone.
     */
    private WeakReference<Activity> mContext;
    String title = "";
    String toolBarStyle = "";
    /**
     * Stays null unless initData finds a "footNote" extra; null means no footer text and no extra
     * bottom margin on the page.
     */
    String footNote = null;
    /**
     * Last computed language code; getContextLanguage writes it, and each caller then overwrites
     * it with the returned value.
     */
    String sta = "";
    @Override
    public void linkedNet() {
        // Reloads the remembered URL, which may be a page the user navigated to rather than the
        // start page.
        webview.loadUrl(mUrl_mall);
    }

    @Override
    public void unLinkNet() {

    }

    @Override
    public void reLinkNet() {
        webview.loadUrl(mUrl_mall);
    }

    @Override
    public void linkFail() {

    }

    @Override
    public int initLayout() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initView(View view) {
        unbinder = ButterKnife.bind(this, view);

        webview.loadUrl(mUrl_mall);
        WebSettings webSettings = webview.getSettings();
        String UserAgent = "wcloud_app_android";
        // Replaces the whole default user agent with this fixed string, so pages see this value
        // instead of the device's browser identity.
        webSettings.setUserAgentString(UserAgent);
        webSettings.setJavaScriptEnabled(true);

        //下面两个方法，可以设置当加载网页的图片需要缩放的时候，执行图片缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);//开启DOM存储功能
        // With the app cache off and LOAD_NO_CACHE, every load and refresh goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webSettings.setBlockNetworkImage(false);//解决图片不显示
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDisplayZoomControls(false);//是否隐藏缩放控件
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);//是否可对网页进行缩放
        webSettings.setSupportZoom(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted( view, url, favicon );
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                LogUtil.e( "连接地址", url );
                // Storing the URL here makes linkedNet, reLinkNet and pull-to-refresh reload the
                // page last navigated to. Returning the superclass result lets the WebView load
                // the link itself.
                mUrl_mall = url;
                return super.shouldOverrideUrlLoading( view, mUrl_mall );
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished( view, url );
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                int errCode = error.getPrimaryError();

                // Only invalid or untrusted certificate errors get the fingerprint check. Every
                // other SSL error type is cancelled outright, and so is a checked certificate that
                // doesn't match.
                if ((errCode == SslError.SSL_INVALID) || (errCode == SslError.SSL_UNTRUSTED)) {
                    // 证书指纹匹配时才继续加载
                    if (CertificateCheck.isSSLCertOk( error.getCertificate(),
                            "c464cb5193f2ee400b9b9a60d5bf97464618869160939a4db487f07884269992" )
                    ) {
                        handler.proceed();
                    } else {
                        handler.cancel();
                    }
                } else {
                    handler.cancel();
                }
            }
        } );

        webview.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 both the progress bar and the refresh spinner are cleared, so a refresh
                // started by the listener ends when the page finishes loading.
                if (newProgress == 100) {
                    webProgressBar.setVisibility( View.GONE );//加载完网页进度条消失
                    refreshLayout.setLoading( false );
                } else {
                    webProgressBar.setVisibility( View.VISIBLE );//开始加载时让进度条显示
                    webProgressBar.setProgress( newProgress );
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String tiltle) {
                super.onReceivedTitle( view, tiltle );
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Confirms the alert at once and returns true, so no dialog appears and the page's
                // script carries on as if the user had pressed OK.
                result.confirm();
                return true;
            }
        } );

        if (footNote != null) {
            footNote_tv.setText( footNote );
            // The cast requires the WebView's parent in the layout to be a RelativeLayout. The 100
            // px bottom margin leaves room for the footer text below the page.
            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
            lParams.bottomMargin = 100;
            webview.setLayoutParams( lParams );
        }

        refreshLayout.setType( 3 );
        refreshLayout.setmScrollUpChild( webview );
        refreshLayout.setOnLoadListener( new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad(int type) {
                boolean isConnect = WifiConnect.getInstance().isNetworkConnected( mContext.get() );
                // Reloads only for type 0 with a live connection. Any other type, or no network,
                // just stops the loading indicator so it doesn't spin forever.
                if (isConnect && type == 0) {
                    webview.loadUrl( mUrl_mall );
                } else
                    refreshLayout.setLoading( false );
            }
        } );
    }


    @Override
    public void initData() {
        mContext = new WeakReference<>( getActivity() );
        // The start page is chosen only when no URL is set yet, so a URL already recorded by
        // navigation in this fragment instance survives a rebuilt view.
        if (TextUtils.isEmpty( mUrl_mall )) {
            sta = getContextLanguage();
            // For example, a device locale of "zh" gives "cn" and the zh_cn page; "en" or any code
            // other than "cn" gets the en_us page.
            if (sta.compareTo( "cn" ) == 0) {
                mUrl_mall = "https://mall.example/zh_cn/index.html";
            } else {
                mUrl_mall = "https://mall.example/en_us/index.html";
            }
        }


        // Both values come from the host activity's intent; a missing extra yields null.
        title = mContext.get().getIntent().getStringExtra( "title" );
        footNote = mContext.get().getIntent().getStringExtra( "footNote" );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webview != null) {
            // The WebView is destroyed before unbinding because unbind sets the bound webview
            // field to null, and after that it could no longer be reached.
            webview.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private String getContextLanguage() {
        // The code is derived in steps: the device language is lowercased and "zh" becomes "cn", a
        // stored "param_appLang" preference overrides it if one exists, and "tw" becomes "cn".
        // Examples: device "zh" with no preference gives "cn"; preference "tw" gives "cn";
        // preference "en" gives "en".
        Resources res = mContext.get().getResources();
        Configuration config = res.getConfiguration();
        String lang = config.locale.getLanguage();
        lang = lang.toLowerCase();
        String lang2 = lang.replace( "zh", "cn" );
        sta = lang2;
        lang2 = Prefs.with(mContext.get()).getString("param_appLang",lang2);
        lang2 = lang2.replace( "tw", "cn" );
        return lang2;
    }

    @Override
    public void changeappLanguage() {
        sta = getContextLanguage();
        // Unlike initData, this always resets the URL, so a page the user navigated to is dropped
        // in favour of the start page for the new language.
        if (sta.compareTo( "cn" ) == 0) {
            mUrl_mall = "https://mall.example/zh_cn/index.html";
        } else {
            mUrl_mall = "https://mall.example/en_us/index.html";
        }
        webview.loadUrl( mUrl_mall );
    }

    //返回键的监听，网页可后退时先后退
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 means a held key steps back only one page. The method
        // returns true when it consumed the key and false when the caller should handle it.
        if (webview.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            webview.goBack();
            return true;
        }
        return false;
    }

}
