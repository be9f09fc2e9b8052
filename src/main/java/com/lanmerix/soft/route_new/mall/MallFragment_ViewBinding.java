/*
 * Connects MallFragment's four annotated view fields to views found by id under the given root
 * view, and sets them back to null on unbind.
 */
package com.lanmerix.soft.route_new.mall;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has a
    // different type, so a layout change surfaces at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'refreshLayout'", RefreshLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'webProgressBar'", ProgressBar.class);
    target.footNote_tv = Utils.findRequiredViewAsType(source, R.id.footNote_tv, "field 'footNote_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    // Clearing target first makes unbind work only once: a second call throws instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.webview = null;
    target.webProgressBar = null;
    target.footNote_tv = null;
  }
}
