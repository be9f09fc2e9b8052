/*
 * Looks up each view of the system upgrade screen by ID in a given root view and stores it in the
 * matching field of a FeatureSet_sysUpgradeActivity. Clicks on the check-upgrade row and on the
 * round text view are both routed to the activity's OnClick. Every lookup is required, so the
 * constructor must run after the activity's layout is set, and it fails on a missing or wrongly
 * typed view. unbind clears every field and detaches both listeners, and may be called only once
 * per binding.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_sysUpgradeActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; null afterwards marks the binding as already cleared.
   */
  private FeatureSet_sysUpgradeActivity target;

  /**
   * Kept only so unbind can remove the click listener from this view; roundTextClickView below
   * follows the same rule.
   */
  private View checkUpgradeRlClickView;

  private View roundTextClickView;

  public FeatureSet_sysUpgradeActivity_ViewBinding(FeatureSet_sysUpgradeActivity target) {
    // Uses the window's decor view as the root, so IDs are searched across the whole window rather
    // than only the content area.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_sysUpgradeActivity_ViewBinding(final FeatureSet_sysUpgradeActivity target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    View view;
    // The description string only feeds the exception message when the ID is absent. The view is
    // found first and cast separately because it is used both as a typed field and as a click
    // source.
    view = Utils.findRequiredView(source, R.id.checkUpgrade_rl, "field 'checkUpgrade_rl' and method 'OnClick'");
    target.checkUpgrade_rl = Utils.castView(view, R.id.checkUpgrade_rl, "field 'checkUpgrade_rl'", RelativeLayout.class);
    checkUpgradeRlClickView = view;
    // The debouncing listener ignores further clicks on debounced views until the main thread has
    // processed the first one, so a quick double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.checkUpgrade_iv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade_iv, "field 'checkUpgrade_iv'", ImageView.class);
    target.checkUpgrade20_iv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade20_iv, "field 'checkUpgrade20_iv'", ImageView.class);
    target.checkUpgrade2_iv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade2_iv, "field 'checkUpgrade2_iv'", ImageView.class);
    target.dataUpgrade_ll = Utils.findRequiredViewAsType(source, R.id.dataUpgrade_ll, "field 'dataUpgrade_ll'", LinearLayout.class);
    target.SoftwareVersion_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_tv, "field 'SoftwareVersion_tv'", TextView.class);
    target.SoftwareVersion_current_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_current_tv, "field 'SoftwareVersion_current_tv'", TextView.class);
    target.SoftwareVersion_new_tv = Utils.findRequiredViewAsType(source, R.id.SoftwareVersion_new_tv, "field 'SoftwareVersion_new_tv'", TextView.class);
    target.releaseLog_tv = Utils.findRequiredViewAsType(source, R.id.releaseLog_tv, "field 'releaseLog_tv'", TextView.class);
    target.status_tv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'status_tv'", TextView.class);
    target.checkUpgrade_tv = Utils.findRequiredViewAsType(source, R.id.checkUpgrade_tv, "field 'checkUpgrade_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    roundTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_sysUpgradeActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on click views that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.checkUpgrade_rl = null;
    target.checkUpgrade_iv = null;
    target.checkUpgrade20_iv = null;
    target.checkUpgrade2_iv = null;
    target.dataUpgrade_ll = null;
    target.SoftwareVersion_tv = null;
    target.SoftwareVersion_current_tv = null;
    target.SoftwareVersion_new_tv = null;
    target.releaseLog_tv = null;
    target.status_tv = null;
    target.checkUpgrade_tv = null;
    target.round_text = null;

    // Removing the listeners stops these views from holding the anonymous listener classes, which
    // capture the activity.
    checkUpgradeRlClickView.setOnClickListener(null);
    checkUpgradeRlClickView = null;
    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
  }
}
