/*
 * Connects the signal-condition activity's view fields to views found under a root view and sends
 * clicks on round_text to its OnClick method. unbind clears those fields and the click listener
 * and can run only once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.thridSwitchSeekBar.ThridSwitchSeekBar;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_signalConditionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private FeatureSet_signalConditionActivity target;

  /**
   * Keeps the clicked view so that unbind can remove its listener.
   */
  private View view7f090252;

  public FeatureSet_signalConditionActivity_ViewBinding(FeatureSet_signalConditionActivity target) {
    // Uses the window's decor view as the root to search for every id.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_signalConditionActivity_ViewBinding(final FeatureSet_signalConditionActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view has a different type, so layout and fields must
    // match.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.third_switch_seekBar, "field 'seekBar'", ThridSwitchSeekBar.class);
    target.onedot_ll = Utils.findRequiredViewAsType(source, R.id.onedot_ll, "field 'onedot_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    view7f090252 = view;
    // The debouncing listener ignores a click that follows another too closely, which damps double
    // taps on save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_signalConditionActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.seekBar = null;
    target.onedot_ll = null;
    target.round_text = null;

    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
