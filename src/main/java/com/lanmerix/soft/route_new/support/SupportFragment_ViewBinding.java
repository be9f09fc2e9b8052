/*
 * ButterKnife binding for SupportFragment: the constructor finds four views in the inflated layout
 * by ID and stores them in the fragment's fields, and unbind nulls them again. It must be
 * constructed before the fragment touches those fields, and unbind may run once.
 */
package com.lanmerix.soft.route_new.support;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    // Throws when the ID is absent or the view has another type; the quoted text names the field
    // in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'refreshLayout'", RefreshLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.webProgressBar = Utils.findRequiredViewAsType(source, R.id.web_progressBar, "field 'webProgressBar'", ProgressBar.class);
    target.footNote_tv = Utils.findRequiredViewAsType(source, R.id.footNote_tv, "field 'footNote_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.webview = null;
    target.webProgressBar = null;
    target.footNote_tv = null;
  }
}
