/*
 * Binds WifiSettingFragment's recyclerView and loginTv fields to views found in the given source
 * view, and clears them again in unbind.
 */
package com.lanmerix.soft.route_new.wifiSetting.view;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class WifiSettingFragment_ViewBinding implements Unbinder {
  private WifiSettingFragment target;

  @UiThread
  public WifiSettingFragment_ViewBinding(WifiSettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, so the
    // layout must contain both ids.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.loginTv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'loginTv'", RoundTextView.class);
  }

  @Override
  public void unbind() {
    WifiSettingFragment target = this.target;
    // A nulled target marks the binding as already cleared, so a second call throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loginTv = null;
  }
}
