/*
 * Connects the email activity to its layout. Each constructor looks up the views by id, assigns
 * them to the activity's fields and, for the nine clickable ones, installs listeners that forward
 * to the activity's onClick. It keeps its own reference to every view that got a listener so
 * unbind can detach it, then clears the activity's view fields. Unbind may run only once.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class ModityEmailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ModityEmailActivity target;

  /**
   * Views that received click listeners, kept so unbind can remove the listeners; views without
   * listeners are not stored here.
   */
  private View phone_iv;
  private View county_tv;
  private View more_iv;
  private View code_bt;
  private View phone2_iv;
  private View county2_tv;
  private View more2_iv;
  private View delete_account2_iv;
  private View round_text;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set.
   */
  public ModityEmailActivity_ViewBinding(ModityEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModityEmailActivity_ViewBinding(final ModityEmailActivity target, View source) {
    this.target = target;

    // Shared temporary for each lookup that also needs a listener.
    View view;
    // If the id is absent from the layout, the lookup throws with the field and method named in
    // the message, so every listed view must exist.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phone_iv = view;
    // The debouncing listener drops a click that follows another too quickly, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    county_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    more_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two text fields take no listener, so they are looked up and cast in one step.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_bt, "field 'code_bt' and method 'onClick'");
    target.code_bt = Utils.castView(view, R.id.code_bt, "field 'code_bt'", TextView.class);
    code_bt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_iv, "field 'phone2_iv' and method 'onClick'");
    target.phone2_iv = Utils.castView(view, R.id.phone2_iv, "field 'phone2_iv'", ImageView.class);
    phone2_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county2_tv, "field 'countyTv2' and method 'onClick'");
    target.countyTv2 = Utils.castView(view, R.id.county2_tv, "field 'countyTv2'", TextView.class);
    county2_tv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2_iv, "field 'moreIv2' and method 'onClick'");
    target.moreIv2 = Utils.castView(view, R.id.more2_iv, "field 'moreIv2'", ImageView.class);
    more2_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account2_et = Utils.findRequiredViewAsType(source, R.id.account2_et, "field 'account2_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_account2_iv, "field 'delete_account2_iv' and method 'onClick'");
    target.delete_account2_iv = Utils.castView(view, R.id.delete_account2_iv, "field 'delete_account2_iv'", ImageView.class);
    delete_account2_iv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like account_et and code_et, these views have no listener and are only assigned.
    target.delete_account_iv = Utils.findRequiredViewAsType(source, R.id.delete_account_iv, "field 'delete_account_iv'", ImageView.class);
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    round_text = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Throws if called again after the first call has cleared target.
   */
  @Override
  public void unbind() {
    ModityEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view field the constructor set on the activity, fourteen in all.
    target.phone_iv = null;
    target.countyTv = null;
    target.moreIv = null;
    target.account_et = null;
    target.code_et = null;
    target.code_bt = null;
    target.phone2_iv = null;
    target.countyTv2 = null;
    target.moreIv2 = null;
    target.account2_et = null;
    target.delete_account2_iv = null;
    target.delete_account_iv = null;
    target.logo_iv = null;
    target.roundText = null;

    // Removes each listener before dropping the reference, so the views no longer hold listeners
    // that point at the activity.
    phone_iv.setOnClickListener(null);
    phone_iv = null;
    county_tv.setOnClickListener(null);
    county_tv = null;
    more_iv.setOnClickListener(null);
    more_iv = null;
    code_bt.setOnClickListener(null);
    code_bt = null;
    phone2_iv.setOnClickListener(null);
    phone2_iv = null;
    county2_tv.setOnClickListener(null);
    county2_tv = null;
    more2_iv.setOnClickListener(null);
    more2_iv = null;
    delete_account2_iv.setOnClickListener(null);
    delete_account2_iv = null;
    round_text.setOnClickListener(null);
    round_text = null;
  }
}
