/*
 * Connects FeatureSet_lanSetActivity's five view fields to views under a root view and sends
 * round_text clicks to the activity's OnClick. unbind reverses this by nulling the fields and
 * removing the one listener. It must run once, after construction.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_lanSetActivity_ViewBinding implements Unbinder {
  /**
   * This is set to null by unbind, which lets a repeated unbind be detected.
   */
  private FeatureSet_lanSetActivity target;

  private View view7f090252;

  public FeatureSet_lanSetActivity_ViewBinding(FeatureSet_lanSetActivity activity) {
    // Searches the whole window's decor view for the bound ids.
    this(activity, activity.getWindow().getDecorView());
  }

  public FeatureSet_lanSetActivity_ViewBinding(final FeatureSet_lanSetActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.LanIp_et = Utils.findRequiredViewAsType(source, R.id.LanIp_et, "field 'LanIp_et'", EditText.class);
    // round_text is kept as a plain View in view7f090252 so that unbind can detach its listener.
    // The debouncing listener turns a quick double tap into one OnClick call.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_lanSetActivity target = this.target;
    // Throws on a second call, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.LanIp_et = null;
    target.round_text = null;

    // Detaching the listener removes its reference to the activity.
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
