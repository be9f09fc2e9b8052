/*
 * Connects the admin password screen's layout to FeatureSet_adminPwdActivity: the constructor
 * fills ten view fields and sends taps on the three eye icons and the save button to the
 * activity's single OnClick, which tells them apart by view id. The four clickable views are also
 * kept here, so unbind can null every field, detach every listener and refuse to run a second
 * time.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_adminPwdActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; unbind nulls it, and that null marks the binding as already cleared.
   */
  private FeatureSet_adminPwdActivity target;

  /**
   * These four fields hold the clickable views, the three eye icons and round_text, in binding
   * order. Their only use is letting unbind remove the listeners.
   */
  private View view7f090218;

  private View view7f090202;

  private View view7f0900d5;

  private View view7f090252;

  public FeatureSet_adminPwdActivity_ViewBinding(FeatureSet_adminPwdActivity target) {
    // Lookups start at the window's decor view, so this constructor only works once the activity's
    // layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  public FeatureSet_adminPwdActivity_ViewBinding(final FeatureSet_adminPwdActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is missing from the layout or
    // the view is of another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.oldPassword_et = Utils.findRequiredViewAsType(source, R.id.oldPassword_et, "field 'oldPassword_et'", EditText.class);
    target.newPassword_et = Utils.findRequiredViewAsType(source, R.id.newPassword_et, "field 'newPassword_et'", EditText.class);
    target.confirmPassword_et = Utils.findRequiredViewAsType(source, R.id.confirmPassword_et, "field 'confirmPassword_et'", EditText.class);
    // Each eye icon is found once and used as both the field value and the click source.
    view = Utils.findRequiredView(source, R.id.oldDisPwd_iv, "field 'oldDisPwd_iv' and method 'OnClick'");
    target.oldDisPwd_iv = Utils.castView(view, R.id.oldDisPwd_iv, "field 'oldDisPwd_iv'", ImageView.class);
    view7f090218 = view;
    // Debouncing drops quick repeat taps, so a double tap toggles the mask state only once instead
    // of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.newDisPwd_iv, "field 'newDisPwd_iv' and method 'OnClick'");
    target.newDisPwd_iv = Utils.castView(view, R.id.newDisPwd_iv, "field 'newDisPwd_iv'", ImageView.class);
    view7f090202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirmDisPwd_iv, "field 'confirmDisPwd_iv' and method 'OnClick'");
    target.confirmDisPwd_iv = Utils.castView(view, R.id.confirmDisPwd_iv, "field 'confirmDisPwd_iv'", ImageView.class);
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    view7f090252 = view;
    // A debounced save tap opens at most one confirmation dialog per burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FeatureSet_adminPwdActivity target = this.target;
    // Calling unbind twice fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.main_ll = null;
    target.data_ll = null;
    target.oldPassword_et = null;
    target.newPassword_et = null;
    target.confirmPassword_et = null;
    target.oldDisPwd_iv = null;
    target.newDisPwd_iv = null;
    target.confirmDisPwd_iv = null;
    target.round_text = null;

    // Listeners are removed so the views no longer reference the activity through OnClick.
    view7f090218.setOnClickListener(null);
    view7f090218 = null;
    view7f090202.setOnClickListener(null);
    view7f090202 = null;
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
