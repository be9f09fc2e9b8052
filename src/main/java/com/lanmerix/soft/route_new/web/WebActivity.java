/*
 * Hosts one web page in a WebView, taking its address, title, toolbar style, right icon and
 * footnote from the launching intent. initData reads those extras into fields, and initView binds
 * the views, loads the page and configures the WebView, its page and chrome callbacks, the menu
 * spinner and the toolbar buttons, then clears the app cache and cookies. The back key, the
 * toolbar up arrow and the spinner's second item each call goBack on the WebView. A loading dialog
 * is shown when each page starts and dismissed on page finish, on full progress or on destroy, and
 * EventBus link events can close the screen.
 */
package com.lanmerix.soft.route_new.web;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmerix.soft.common.BaseActivity;
import com.lanmerix.soft.common.MessageEvent;
import com.lanmerix.soft.common.utils.JumpUtils;
import com.lanmerix.soft.common.utils.LogUtil;
import com.lanmerix.soft.common.utils.Prefs;
import com.lanmerix.soft.common.utils.ToastUtil;
import com.lanmerix.soft.common.utils.loadingDialog.LoadingDialog;
import com.lanmerix.soft.route_new.NetworkConnectChangedReceiver;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.utils.CacheManager;
import com.lanmerix.soft.route_new.utils.CertificateCheck;
import com.lanmerix.soft.route_new.utils.CookieManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WebView的页面
 */
public class WebActivity extends BaseActivity {

    /**
     * Tag passed to LogUtil for this screen's log lines.
     */
    String logTag = "WebActivity";
    /**
     * Filled from the "url" extra in initData and loaded unchanged in initView.
     */
    String url = "";
    String title = "";
    private LoadingDialog mLoadingDialog;
    private ActivityManager mAManager;
    /**
     * Null when the intent has no "toolBarStyle" extra; initView treats null as "show the title".
     */
    String toolBarStyle = "";

    @Override
    public int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        // Loads whatever url holds at this point; initData is the method that fills it from the
        // intent.
        webview.loadUrl(url);
        mAManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        try {
            // "middlelittle" shows the title and "rightlittle" blanks it. Any other non-null style
            // leaves the title untouched here, and a null style shows the title.
            if (toolBarStyle != null) {
                if (toolBarStyle.equals("middlelittle")) {
                    setTitle(title);
                } else if (toolBarStyle.equals("rightlittle")) {
                    setTitle("");
                }
            } else {
                setTitle(title);
            }

        } catch (Exception e) {

        }

        // 设置右侧图片按钮
        String main_icon = "";
        // An extra containing "main_icon2" selects that image. Anything else, including a missing
        // or empty extra, falls back to main_icon3.
        String main_icon11 = getIntent().getStringExtra("main_icon");

        if (!TextUtils.isEmpty(main_icon11)) {
            main_icon = main_icon11;
        }
        if (main_icon.contains("main_icon2")) {
            setRightImage(R.mipmap.main_icon2);
        } else if (main_icon.contains("main_icon3")) {
            setRightImage(R.mipmap.main_icon3);
        } else {
            setRightImage(R.mipmap.main_icon3);
        }


        // Tapping the right image closes the screen rather than going back in the WebView.
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });

        // 不时首页, 显示返回上一页箭头
        if (getIntent().getBooleanExtra("DisplayHomeAsUpEnabled", false)) {
            // When the extra is true, the up arrow is shown and the right text and image are
            // hidden, leaving the up arrow (handled in onOptionsItemSelected) as the toolbar
            // control.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            tvRight.setVisibility(View.GONE);
            rightIv.setVisibility(View.GONE);
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        sp_Menu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The flag starts true, so the first callback only clears it and returns. Later
                // selections hide the spinner, then position 1 goes back a page and position 0
                // closes the screen; any other position only hides the spinner.
                if (disable_sp_Menu) {
                    disable_sp_Menu = false;
                    return;
                }
                sp_Menu.setVisibility(View.INVISIBLE);
                switch (position) {
                    case 1:
                        webview.goBack();
                        break;
                    case 0:
                        finish();
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        WebSettings settings = webview.getSettings();
        // Pages receive this fixed user agent string instead of the WebView default.
        settings.setUserAgentString("wcloud_app_android");
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        settings.setLoadWithOverviewMode(true); // 和setUseWideViewPort(true)一起解决网页自适应问题

        // 关闭webview中缓存
        settings.setAppCacheEnabled(false);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes a WebJs instance, built with this activity and the WebView, to page JavaScript
        // under the name messageHandlers.
        webview.addJavascriptInterface(new WebJs(this, webview), "messageHandlers");
        settings.setDomStorageEnabled(true);

        // On API level 11 and above the WebView draws in a software layer; only older devices get
        // the hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // 提高渲染优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // 允许从网络加载图片
        settings.setBlockNetworkImage(false);
        // 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 不显示屏幕上的缩放控件
        settings.setDisplayZoomControls(false);

        settings.setAllowFileAccess(true); // 设置允许访问文件数据
        settings.setBuiltInZoomControls(true); // 启用内置缩放
        settings.setSupportZoom(true); // 支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 支持内容重新布局

        DisplayMetrics metrics = new DisplayMetrics();
        WebActivity.this.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
        int densityDpi = metrics.densityDpi;
        LogUtil.d("maomao", "densityDpi = " + densityDpi);

        // 240, 320 and 213 dpi map to FAR, 160 to MEDIUM and 120 to CLOSE. Any other density, for
        // example 480, falls through to MEDIUM.
        if (densityDpi == 240) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 160) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if (densityDpi == 120) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else if (densityDpi == 320) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else if (densityDpi == 213) {
            settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        } else {
            // 默认设置为中等
            settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Runs on every page start, including later navigations; onPageFinished and
                // onProgressChanged both dismiss it.
                showLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e("连接地址", url);
                // Returns the default decision, so the WebView loads the link itself; the override
                // only logs the address.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // For an untrusted or invalid certificate, loading continues only when
                // CertificateCheck.isSSLCertOk matches the certificate against the fixed
                // fingerprint string. Every other error type, such as an expired certificate or a
                // host mismatch, cancels the load.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                    case SslError.SSL_INVALID: {
                        // 仅在证书与固定指纹匹配时继续
                        if (CertificateCheck.isSSLCertOk(error.getCertificate(), "c464cb5193f2ee400b9b9a60d5bf97464618869160939a4db487f07884269992")) {
                            handler.proceed();
                        } else {
                            handler.cancel();
                        }
                        break;
                    }
                    default: {
                        handler.cancel();
                        break;
                    }
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden and the loading dialog dismissed, so the dialog closes
                // from whichever of this or onPageFinished runs first. Below 100 the bar shows the
                // percentage.
                if (newProgress == 100) {
                    webProgressBar.setVisibility(View.GONE);
                    dismissLoading();
                } else {
                    webProgressBar.setVisibility(View.VISIBLE);
                    webProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The page title is not applied; the toolbar keeps the title set in initView.
                super.onReceivedTitle(view, title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);

                // With a null listener the confirm button only closes the dialog.
                builder.setMessage(message).setPositiveButton(getResources().getString(R.string.confirm), null);
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
                result.confirm();// 因为没有绑定事件，需要强行confirm,否则页面会变黑显示不了内容。
                // Returning true tells the WebView the alert was handled, so it shows no dialog of
                // its own.
                return true;
            }

        });



        // Non-null only when the intent carried a "footNote" extra. The text is then shown and the
        // WebView gets a bottom margin of 100 pixels.
        String footNote = this.footNote;
        if (footNote != null) {
            footNote_tv.setText(footNote);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webview.getLayoutParams();
            layoutParams.bottomMargin = 100;
            webview.setLayoutParams(layoutParams);
        }

        // Runs at the end of setup, after loadUrl has already been called.
        CacheManager.clearAllCache(this);
        CookieManager.clearCookie(getApplicationContext());
    }


    @BindView(R.id.webview)
    WebView webview;
    @BindView(R.id.web_progressBar)
    ProgressBar webProgressBar;
    @BindView(R.id.footNote_tv)
    TextView footNote_tv;
    /**
     * Stays null unless initData finds a "footNote" extra.
     */
    String footNote = null;

    @BindView(R.id.sp_Menu)
    Spinner sp_Menu;
    /**
     * Starts true so the spinner's first selection callback is ignored.
     */
    private boolean disable_sp_Menu = true;

    private JumpUtils jumpUtils;

    @Override
    public void initData() {
        url = getIntent().getStringExtra("url");
        toolBarStyle = getIntent().getStringExtra("toolBarStyle");

        LogUtil.i(logTag, "initDataurl=" + url);
        title = getIntent().getStringExtra("title");
        // A stored "WebTitle" value, when present, replaces the intent title. It is removed right
        // after, so it applies to one opening only.
        title = Prefs.with(this).read("WebTitle", title);
        Prefs.with(this).remove("WebTitle");

        footNote = getIntent().getStringExtra("footNote");
        goback = getIntent().getStringExtra("goback");

        jumpUtils = new JumpUtils(this);

    }

    String goback;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only a first back press (repeat count 0) while the WebView has history goes back a page.
        // Otherwise the key goes to the default handling.
        if (webview.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            webview.goBack();
            return true;
        }


        return super.onKeyDown(keyCode, event);

    }



    /*EventBus*/
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // LINKED_NEW_SUCCESS and RELINKED need nothing beyond the base handling. UNLINKED closes
        // the screen, and LINK_NEW_FAIL shows a network error toast and then closes it.
        if (event.getState() == MessageEvent.LINKED_NEW_SUCCESS) {
        } else if (event.getState() == MessageEvent.UNLINKED) {
            WebActivity.this.finish();
        } else if (event.getState() == MessageEvent.RELINKED) {
        } else if (event.getState() == MessageEvent.LINK_NEW_FAIL) {
            ToastUtil.showLong(this, R.string.network_error);
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {


            case android.R.id.home:
                // The up arrow goes back a page, and the item is still passed on to the
                // superclass, whose result is returned.
                webview.goBack();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so a dialog still open from a page load is not left attached to the
        // destroyed activity's window.
        dismissLoading();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground resets the receiver's shared static request_type to
        // request_none.
        NetworkConnectChangedReceiver.request_type = NetworkConnectChangedReceiver.request_none;
    }

}
