/*
 * Butter Knife view binding for WebActivity. The constructor looks up four views by id in the
 * given root (the window's decor view by default) and assigns them to the activity's fields,
 * failing if one is missing or has the wrong type; unbind sets those fields back to null.
 */
package com.lanmerix.soft.route_new.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'webProgressBar'", ProgressBar.class);
    target.footNote_tv = Utils.findRequiredViewAsType(source, R.id.footNote_tv, "field 'footNote_tv'", TextView.class);
    target.sp_Menu = Utils.findRequiredViewAsType(source, R.id.sp_Menu, "field 'sp_Menu'", Spinner.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    // unbind may run only once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
    target.webProgressBar = null;
    target.footNote_tv = null;
    target.sp_Menu = null;
  }
}
