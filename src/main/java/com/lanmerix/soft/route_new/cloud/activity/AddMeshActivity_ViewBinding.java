/*
 * Connects AddMeshActivity's annotated fields to views in its layout and routes round_text clicks
 * to its OnClick, then undoes both in unbind. Lookups use the window's decor view unless another
 * root is given. Each lookup is required, so a missing id fails at bind time rather than on first
 * use.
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

public class AddMeshActivity_ViewBinding implements Unbinder {
  private AddMeshActivity target;

  private View view2131296850;

  public AddMeshActivity_ViewBinding(AddMeshActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddMeshActivity_ViewBinding(final AddMeshActivity target, View source) {
    this.target = target;

    View view;
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.macAddress_et = Utils.findRequiredViewAsType(source, R.id.macAddress_et, "field 'macAddress_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    // Kept so that unbind can remove the click listener from this same view.
    view2131296850 = view;
    // The debouncing wrapper filters rapid repeat taps, so a quick double tap is less likely to
    // start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddMeshActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main_ll = null;
    target.macAddress_et = null;
    target.round_text = null;
    target.data_ll = null;

    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
