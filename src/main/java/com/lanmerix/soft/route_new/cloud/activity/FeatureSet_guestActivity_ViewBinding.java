/*
 * Connects a FeatureSet_guestActivity's view fields to views found under a root view, sends clicks
 * on three of them to the activity's OnClick, and undoes all of it in unbind. The constructor
 * fills each target field by id. For the three clickable views it also keeps the view in a private
 * field so that unbind can remove the listener later. unbind clears the target fields and those
 * listeners, and it must come after construction and run only once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_guestActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity whose fields get filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private FeatureSet_guestActivity target;

  private View view7f0902b5;

  private View view7f090102;

  private View view7f090252;

  /**
   * Uses the window's decor view as the search root, so every bound id must exist somewhere in the
   * activity's window.
   */
  public FeatureSet_guestActivity_ViewBinding(FeatureSet_guestActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public FeatureSet_guestActivity_ViewBinding(final FeatureSet_guestActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent or the view has another type. The quoted
    // string names the field in that failure message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    // A clickable view is looked up first as a plain View, so the same instance can be cast into
    // the field and also stored in view7f0902b5 for listener removal.
    view = Utils.findRequiredView(source, R.id.status_st, "field 'status_st' and method 'OnClick'");
    target.status_st = Utils.castView(view, R.id.status_st, "field 'status_st'", Switch.class);
    view7f0902b5 = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.SSID_et = Utils.findRequiredViewAsType(source, R.id.SSID_et, "field 'SSID_et'", EditText.class);
    target.keyPassphrase_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_et, "field 'keyPassphrase_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    view7f090102 = view;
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
    FeatureSet_guestActivity target = this.target;
    // A second call throws instead of returning quietly, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.status_st = null;
    target.SSID_et = null;
    target.keyPassphrase_et = null;
    target.disPwd_iv = null;
    target.round_text = null;

    // Removing the listeners drops the anonymous listeners' references to the activity, so these
    // views no longer keep it reachable.
    view7f0902b5.setOnClickListener(null);
    view7f0902b5 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
