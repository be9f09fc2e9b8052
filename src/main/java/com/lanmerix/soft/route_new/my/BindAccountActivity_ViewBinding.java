/*
 * Binds BindAccountActivity's views to its fields and click handler. The constructor looks up each
 * id under a source view, casts it to the field's type and assigns it; nine of the views also get
 * a debouncing click listener that forwards to target.onClick, and each of those views is kept in
 * its own field. unbind reverses this: it clears the activity's fields, detaches the nine
 * listeners and refuses a second call by having nulled target.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value is how unbind detects that it has
   * already run.
   */
  private BindAccountActivity target;

  /**
   * This and the eight View fields below hold the views that got click listeners, so unbind can
   * still remove those listeners after the activity's own fields are cleared.
   */
  private View view7f090232;

  private View view7f0900de;

  private View view7f0901e2;

  private View view7f0900c8;

  private View view7f090231;

  private View view7f0900dd;

  private View view7f0901e1;

  private View view7f0900ed;

  private View view7f090252;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set; an id
   * that is not found makes the required-view lookup throw.
   */
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view goes through the same steps: find it, cast it to the field's type, keep
    // it, then attach a listener. The debouncing listener drops further clicks posted before the
    // first one has run, and every listener calls the same onClick, which tells the views apart by
    // id.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    view7f090232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    view7f0900de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    view7f0901e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two are bound without click listeners; code_et gets its text watcher in the activity's
    // initView, while account_et is only filled and read there.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_bt, "field 'code_bt' and method 'onClick'");
    target.code_bt = Utils.castView(view, R.id.code_bt, "field 'code_bt'", TextView.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_iv, "field 'phone2_iv' and method 'onClick'");
    target.phone2_iv = Utils.castView(view, R.id.phone2_iv, "field 'phone2_iv'", ImageView.class);
    view7f090231 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county2_tv, "field 'countyTv2' and method 'onClick'");
    target.countyTv2 = Utils.castView(view, R.id.county2_tv, "field 'countyTv2'", TextView.class);
    view7f0900dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2_iv, "field 'moreIv2' and method 'onClick'");
    target.moreIv2 = Utils.castView(view, R.id.more2_iv, "field 'moreIv2'", ImageView.class);
    view7f0901e1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // account2_et is bound the same way; its text watcher is added in the activity's initView.
    target.account2_et = Utils.findRequiredViewAsType(source, R.id.account2_et, "field 'account2_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_account2_iv, "field 'delete_account2_iv' and method 'onClick'");
    target.delete_account2_iv = Utils.castView(view, R.id.delete_account2_iv, "field 'delete_account2_iv'", ImageView.class);
    view7f0900ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only assigned and take no clicks.
    target.ll_account_pwd_layout = Utils.findRequiredViewAsType(source, R.id.ll_account_pwd_layout, "field 'll_account_pwd_layout'", LinearLayout.class);
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind finds target null and throws instead of touching views that were already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity no longer holds its views, and any later use of these fields raises
    // a NullPointerException.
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
    target.ll_account_pwd_layout = null;
    target.logo_iv = null;
    target.roundText = null;

    // Each listener captures target, so removing them releases the views' hold on the activity.
    view7f090232.setOnClickListener(null);
    view7f090232 = null;
    view7f0900de.setOnClickListener(null);
    view7f0900de = null;
    view7f0901e2.setOnClickListener(null);
    view7f0901e2 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f090231.setOnClickListener(null);
    view7f090231 = null;
    view7f0900dd.setOnClickListener(null);
    view7f0900dd = null;
    view7f0901e1.setOnClickListener(null);
    view7f0901e1 = null;
    view7f0900ed.setOnClickListener(null);
    view7f0900ed = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
  }
}
