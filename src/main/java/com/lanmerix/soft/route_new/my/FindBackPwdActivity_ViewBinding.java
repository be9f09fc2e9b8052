/*
 * Connects FindBackPwdActivity to its layout. The constructor looks up each view by id under the
 * source view, stores it in the activity's fields, and gives each clickable view a
 * DebouncingOnClickListener that forwards to target.onClick. Clickable views are also kept in
 * private fields so unbind can remove their listeners. unbind clears the activity's fields and the
 * listeners and may run only once; a second call throws IllegalStateException.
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

public class FindBackPwdActivity_ViewBinding implements Unbinder {
  private FindBackPwdActivity target;

  /**
   * The view* fields keep every view that received a click listener, so unbind can remove the
   * listeners without looking the views up again.
   */
  private View viewCodeBt;

  private View viewDeletePwdIv;

  private View viewDisPwdIv;

  private View viewDeleteAccountIv;

  private View viewMoreIv;

  private View viewPhoneIv;

  private View viewRoundText;

  private View viewCountyTv;

  public FindBackPwdActivity_ViewBinding(FindBackPwdActivity target) {
    // Uses the window's decor view as the root, so it must run after the activity's layout is set,
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public FindBackPwdActivity_ViewBinding(final FindBackPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    viewCountyTv = view;
    // The debouncing listener ignores rapid repeat clicks and passes the view to onClick, which
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views that take no clicks are looked up and cast in a single call.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_bt, "field 'code_bt' and method 'onClick'");
    target.code_bt = Utils.castView(view, R.id.code_bt, "field 'code_bt'", TextView.class);
    viewCodeBt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'onClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    viewDisPwdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv' and method 'onClick'");
    target.delete_Pwd_iv = Utils.castView(view, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv'", ImageView.class);
    viewDeletePwdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_iv, "field 'delete_account_iv' and method 'onClick'");
    target.delete_account_iv = Utils.castView(view, R.id.delete_account_iv, "field 'delete_account_iv'", ImageView.class);
    viewDeleteAccountIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    viewRoundText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // phone_iv and more_iv have no field in the activity; only their listeners are bound.
    view = Utils.findRequiredView(source, R.id.phone_iv, "method 'onClick'");
    viewPhoneIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "method 'onClick'");
    viewMoreIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FindBackPwdActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of touching fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countyTv = null;
    target.account_et = null;
    target.code_et = null;
    target.code_bt = null;
    target.pwd_et = null;
    target.disPwd_iv = null;
    target.delete_Pwd_iv = null;
    target.delete_account_iv = null;
    target.logo_iv = null;
    target.roundText = null;

    // The anonymous listeners capture the activity, so removing them drops those references from
    // the views.
    viewCountyTv.setOnClickListener(null);
    viewCountyTv = null;
    viewCodeBt.setOnClickListener(null);
    viewCodeBt = null;
    viewDisPwdIv.setOnClickListener(null);
    viewDisPwdIv = null;
    viewDeletePwdIv.setOnClickListener(null);
    viewDeletePwdIv = null;
    viewDeleteAccountIv.setOnClickListener(null);
    viewDeleteAccountIv = null;
    viewRoundText.setOnClickListener(null);
    viewRoundText = null;
    viewPhoneIv.setOnClickListener(null);
    viewPhoneIv = null;
    viewMoreIv.setOnClickListener(null);
    viewMoreIv = null;
  }
}
