/*
 * Connects FeatureSet_ledTipActivity's five view fields to views under a root view and sends
 * clicks on status_st and round_text to the activity's OnClick. The two clickable views are kept
 * in private fields so that unbind can remove their listeners after it nulls the activity fields.
 * unbind is valid only once, after construction.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_ledTipActivity_ViewBinding implements Unbinder {
  /**
   * This is cleared by unbind, and that null is how a second call is detected.
   */
  private FeatureSet_ledTipActivity target;

  private View view7f0902b5;

  private View view7f090252;

  public FeatureSet_ledTipActivity_ViewBinding(FeatureSet_ledTipActivity activity) {
    // Searches the activity window's decor view, so every id must be inside that window.
    this(activity, activity.getWindow().getDecorView());
  }

  public FeatureSet_ledTipActivity_ViewBinding(final FeatureSet_ledTipActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    // The switch is found as a plain View, cast into status_st and kept in view7f0902b5 for later
    // listener removal. The debouncing listener turns a fast double tap into one OnClick call.
    view = Utils.findRequiredView(source, R.id.status_st, "field 'status_st' and method 'OnClick'");
    target.status_st = Utils.castView(view, R.id.status_st, "field 'status_st'", Switch.class);
    view7f0902b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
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
    FeatureSet_ledTipActivity target = this.target;
    // Throws on a second call, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.status_st = null;
    target.round_text = null;

    // Removing both listeners drops their references to the activity.
    view7f0902b5.setOnClickListener(null);
    view7f0902b5 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
