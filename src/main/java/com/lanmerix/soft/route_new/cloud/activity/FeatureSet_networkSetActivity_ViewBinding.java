/*
 * Connects FeatureSet_networkSetActivity to its layout. The constructor looks up each bound view
 * by id and stores it in the activity's fields. It also routes clicks on disPwd_iv and round_text
 * to the activity's OnClick. unbind reverses this by clearing the fields and listeners, after
 * which the binding cannot be used again.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_networkSetActivity_ViewBinding implements Unbinder {
  private FeatureSet_networkSetActivity target;

  /**
   * Kept so unbind can remove the click listener from this view.
   */
  private View disPwdIvView;

  private View roundTextView;

  public FeatureSet_networkSetActivity_ViewBinding(FeatureSet_networkSetActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_networkSetActivity_ViewBinding(final FeatureSet_networkSetActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different type; the
    // quoted field name is used in that error message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.DHCP_ll1 = Utils.findRequiredViewAsType(source, R.id.DHCP_ll1, "field 'DHCP_ll1'", LinearLayout.class);
    target.PPPoE_ll2 = Utils.findRequiredViewAsType(source, R.id.PPPoE_ll2, "field 'PPPoE_ll2'", LinearLayout.class);
    target.Static_ll3 = Utils.findRequiredViewAsType(source, R.id.Static_ll3, "field 'Static_ll3'", LinearLayout.class);
    target.sp_WanType = Utils.findRequiredViewAsType(source, R.id.sp_WanType, "field 'sp_WanType'", Spinner.class);
    target.PppoeUser_et = Utils.findRequiredViewAsType(source, R.id.PppoeUser_et, "field 'PppoeUser_et'", EditText.class);
    target.PppoePwd_et = Utils.findRequiredViewAsType(source, R.id.PppoePwd_et, "field 'PppoePwd_et'", EditText.class);
    target.WanIpaddr_et = Utils.findRequiredViewAsType(source, R.id.WanIpaddr_et, "field 'WanIpaddr_et'", EditText.class);
    target.WanMask_et = Utils.findRequiredViewAsType(source, R.id.WanMask_et, "field 'WanMask_et'", EditText.class);
    target.WanGw_et = Utils.findRequiredViewAsType(source, R.id.WanGw_et, "field 'WanGw_et'", EditText.class);
    target.PrimDns_et = Utils.findRequiredViewAsType(source, R.id.PrimDns_et, "field 'PrimDns_et'", EditText.class);
    target.SecDns_et = Utils.findRequiredViewAsType(source, R.id.SecDns_et, "field 'SecDns_et'", EditText.class);
    // Looked up as a plain View first because the same view both fills the field and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwdIvView = view;
    // DebouncingOnClickListener ignores a further click that arrives before the previous one has
    // been handled, so a quick double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_networkSetActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.DHCP_ll1 = null;
    target.PPPoE_ll2 = null;
    target.Static_ll3 = null;
    target.sp_WanType = null;
    target.PppoeUser_et = null;
    target.PppoePwd_et = null;
    target.WanIpaddr_et = null;
    target.WanMask_et = null;
    target.WanGw_et = null;
    target.PrimDns_et = null;
    target.SecDns_et = null;
    target.disPwd_iv = null;
    target.round_text = null;

    // Removing the listeners drops the anonymous classes that hold target, so the views no longer
    // keep the activity reachable.
    disPwdIvView.setOnClickListener(null);
    disPwdIvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
