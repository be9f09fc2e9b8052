/*
 * Finds the register screen's views inside a source view and assigns them to the activity's
 * fields, then sends clicks on nine of them to the activity's single onClick method through
 * debouncing listeners. The constructor does every lookup in one pass and also keeps its own
 * reference to each clickable view. unbind later nulls the activity's fields, detaches the
 * listeners through those saved references and clears the target. Binding happens once per
 * instance, and unbind may succeed only once; a second call throws.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is how unbind detects that bindings
   * were already cleared.
   */
  private RegisterActivity target;

  /**
   * This and the following View fields hold the clickable views apart from the activity's typed
   * fields, so unbind can still reach them to remove listeners after those fields are nulled.
   */
  private View readerProtocalTvView;

  private View phoneIvView;

  private View countyTvView;

  private View moreIvView;

  private View codeBtView;

  private View disPwdIvView;

  private View deletePwdIvView;

  private View deleteAccountIvView;

  private View roundTextView;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent from the source view or the view has another type; the quoted
    // text only names the field in that error message.
    target.reader_protocal_cb = Utils.findRequiredViewAsType(source, R.id.reader_protocal_cb, "field 'reader_protocal_cb'", CheckBox.class);
    // Clickable views are looked up and cast in separate steps so the untyped view can be kept in
    // a field and given a listener.
    view = Utils.findRequiredView(source, R.id.reader_protocal_tv, "field 'reader_protocal_tv' and method 'onClick'");
    target.reader_protocal_tv = Utils.castView(view, R.id.reader_protocal_tv, "field 'reader_protocal_tv'", TextView.class);
    readerProtocalTvView = view;
    // A debouncing listener ignores a click that arrives while an earlier click from any
    // debouncing listener is still being handled, so quick taps on two of these views produce one
    // onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All nine listeners call the same target.onClick, so the activity must tell them apart by
        // the clicked view's id.
        target.onClick(v);
      }
    });
    target.receiveNotifyCb = Utils.findRequiredViewAsType(source, R.id.receive_notify_cb, "field 'receiveNotifyCb'", CheckBox.class);
    target.ll_account_pwd_layout = Utils.findRequiredViewAsType(source, R.id.ll_account_pwd_layout, "field 'll_account_pwd_layout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phoneIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    countyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_bt, "field 'code_bt' and method 'onClick'");
    target.code_bt = Utils.castView(view, R.id.code_bt, "field 'code_bt'", TextView.class);
    codeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'onClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv' and method 'onClick'");
    target.delete_Pwd_iv = Utils.castView(view, R.id.delete_Pwd_iv, "field 'delete_Pwd_iv'", ImageView.class);
    deletePwdIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_account_iv, "field 'delete_account_iv' and method 'onClick'");
    target.delete_account_iv = Utils.castView(view, R.id.delete_account_iv, "field 'delete_account_iv'", ImageView.class);
    deleteAccountIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'onClick'");
    // castView throws unless the view found for round_text is a RoundTextView or a subclass of it.
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Guards against a second unbind, since target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so any later call, including a repeated one, hits the guard
    // above.
    this.target = null;

    // Nulling the activity's fields stops it from holding references to the views after unbinding.
    target.reader_protocal_cb = null;
    target.reader_protocal_tv = null;
    target.receiveNotifyCb = null;
    target.ll_account_pwd_layout = null;
    target.phone_iv = null;
    target.countyTv = null;
    target.moreIv = null;
    target.account_et = null;
    target.code_et = null;
    target.code_bt = null;
    target.pwd_et = null;
    target.disPwd_iv = null;
    target.delete_Pwd_iv = null;
    target.delete_account_iv = null;
    target.logo_iv = null;
    target.round_text = null;

    // Uses the saved references because the activity's fields are already null; removing each
    // listener also drops that listener's reference to the activity.
    readerProtocalTvView.setOnClickListener(null);
    readerProtocalTvView = null;
    phoneIvView.setOnClickListener(null);
    phoneIvView = null;
    countyTvView.setOnClickListener(null);
    countyTvView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    codeBtView.setOnClickListener(null);
    codeBtView = null;
    disPwdIvView.setOnClickListener(null);
    disPwdIvView = null;
    deletePwdIvView.setOnClickListener(null);
    deletePwdIvView = null;
    deleteAccountIvView.setOnClickListener(null);
    deleteAccountIvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
