/*
 * Binds LoginActivity's view fields to views found under a root view, and sends clicks from nine
 * of those views to the activity's onclick method. The constructor looks up each view by id with
 * ButterKnife's Utils and casts it to the field's type. For each clickable view it attaches a
 * listener and keeps the view in a private field. unbind then nulls the activity's fields,
 * detaches every listener and drops the kept views. It can run only once.
 */
package com.lanmerix.soft.route_new.loginUser;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as "already cleared" and throws.
   */
  private LoginActivity target;

  /**
   * Each of the nine view fields holds a view that got a click listener, so unbind can detach that
   * listener; all nine are set only in the constructor.
   */
  private View view7f0900de;

  private View view7f090135;

  private View view7f090334;

  private View view7f090102;

  private View view7f0900ec;

  private View view7f0900ee;

  private View view7f090252;

  private View view7f0901e2;

  private View view7f090232;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set; otherwise the required lookups below find nothing and throw.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing under source; the description string only
    // feeds that error message.
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onclick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    view7f0900de = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one is
    // released, so a quick double tap reaches onclick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here calls the same onclick with the clicked view, so onclick must tell
        // the nine views apart by that argument.
        target.onclick(p0);
      }
    });
    // Views bound without a listener need no kept reference, so a single lookup-and-cast call is
    // enough.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_tv, "field 'forgetTv' and method 'onclick'");
    target.forgetTv = Utils.castView(view, R.id.forget_tv, "field 'forgetTv'", TextView.class);
    view7f090135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_regist_tv, "field 'userRegistTv' and method 'onclick'");
    target.userRegistTv = Utils.castView(view, R.id.user_regist_tv, "field 'userRegistTv'", TextView.class);
    view7f090334 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'onclick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.ll_userPsw = Utils.findRequiredViewAsType(source, R.id.ll_userPsw, "field 'll_userPsw'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv' and method 'onclick'");
    target.delete_Pwd_iv = Utils.castView(view, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv'", ImageView.class);
    view7f0900ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_iv, "field 'delete_account_iv' and method 'onclick'");
    target.delete_account_iv = Utils.castView(view, R.id.delete_account_iv, "field 'delete_account_iv'", ImageView.class);
    view7f0900ee = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onclick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // more_iv and phone_iv get only a listener; the activity has no field for them, so the
    // binding's own fields are the only references kept here.
    view = Utils.findRequiredView(source, R.id.more_iv, "method 'onclick'");
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_iv, "method 'onclick'");
    view7f090232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the activity's references lets its views be collected once the activity is gone.
    target.countyTv = null;
    target.account_et = null;
    target.pwd_et = null;
    target.forgetTv = null;
    target.userRegistTv = null;
    target.recyclerView = null;
    target.disPwd_iv = null;
    target.ll_userPsw = null;
    target.delete_Pwd_iv = null;
    target.delete_account_iv = null;
    target.logo_iv = null;
    target.roundText = null;

    // Each anonymous listener captures target, so it is detached before its view reference is
    // dropped; otherwise the views would keep the activity reachable.
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f090135.setOnClickListener(null);
    view7f090135 = null;
    view7f090334.setOnClickListener(null);
    view7f090334 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
    view7f0900ee.setOnClickListener(null);
    view7f0900ee = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f090232.setOnClickListener(null);
    view7f090232 = null;
  }
}
