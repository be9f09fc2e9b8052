/*
 * Connects the touch-link settings screen's layout to its activity: the constructor looks up seven
 * views and stores them in the activity's fields, then sends taps on add_Btn and round_text to the
 * activity's OnClick. The two clickable views are kept here as well, so that unbind can later null
 * every field and remove both listeners. Each view is found inside a root view, which is the
 * window's decor view unless one is passed in.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

/**
 * Binds the views of FeatureSet_TouchLinkActivity and routes clicks on add_Btn and round_text to
 * its OnClick. unbind reverses all of it.
 */
public class FeatureSet_TouchLinkActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private FeatureSet_TouchLinkActivity target;

  /**
   * Kept only so unbind can remove the click listener from the add_Btn view; the next field does
   * the same for round_text.
   */
  private View view7f090110;

  private View view7f090252;

  public FeatureSet_TouchLinkActivity_ViewBinding(FeatureSet_TouchLinkActivity target) {
    // With no root given, views are searched in the whole window through its decor view, so the
    // activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_TouchLinkActivity_ViewBinding(final FeatureSet_TouchLinkActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field description if the id is not in the layout
    // or the view has a different type, so a layout change shows up here at bind time.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.enable_st = Utils.findRequiredViewAsType(source, R.id.enable_st, "field 'enable_st'", Switch.class);
    view = Utils.findRequiredView(source, R.id.add_Btn, "method 'OnClick'");
    view7f090110 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on add_Btn reaches OnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.SSID_tv = Utils.findRequiredViewAsType(source, R.id.SSID_tv, "field 'SSID_tv'", TextView.class);
    target.timer_et = Utils.findRequiredViewAsType(source, R.id.timer_et, "field 'timer_et'", EditText.class);
    // round_text is both a field and a click source, so it is looked up once, cast for the field,
    // and reused for the listener.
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
    FeatureSet_TouchLinkActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.enable_st = null;
    target.SSID_tv = null;
    target.timer_et = null;
    target.round_text = null;

    // Listeners are removed so the views stop holding a reference back to the activity.
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
