/*
 * Wires the activity's layout to its fields and click handler. The constructor looks up each
 * required view by id and stores it, cast, in the activity field. For nine views it also attaches
 * a debouncing listener that forwards to target.onClick. Those nine views are kept in this object
 * only so that unbind can detach their listeners. unbind clears all fourteen activity fields and
 * the listeners, and throws if it is called a second time.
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

public class ModityPhoneActivity_ViewBinding implements Unbinder {

  /**
   * Becomes null in unbind and then serves as the already-unbound marker.
   */
  private ModityPhoneActivity target;

  /**
   * Each clickable view is held here only so that unbind can remove its listener.
   */
  private View phoneIvView;
  private View countyTvView;
  private View moreIvView;
  private View codeBtView;
  private View phone2IvView;
  private View county2TvView;
  private View more2IvView;
  private View deleteAccount2IvView;
  private View roundTextView;

  public ModityPhoneActivity_ViewBinding(ModityPhoneActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ModityPhoneActivity_ViewBinding(final ModityPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method and is used in the library's error if the
    // id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.phone_iv, "field 'phone_iv' and method 'onClick'");
    target.phone_iv = Utils.castView(view, R.id.phone_iv, "field 'phone_iv'", ImageView.class);
    phoneIvView = view;
    // The debouncing listener drops repeated clicks that arrive before it re-enables itself, so a
    // double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county_tv, "field 'countyTv' and method 'onClick'");
    target.countyTv = Utils.castView(view, R.id.county_tv, "field 'countyTv'", TextView.class);
    countyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_iv, "field 'moreIv' and method 'onClick'");
    target.moreIv = Utils.castView(view, R.id.more_iv, "field 'moreIv'", ImageView.class);
    moreIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields get no click listener, so they are bound directly by type and no view is kept
    // for unbind.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.code_bt, "field 'code_bt' and method 'onClick'");
    target.code_bt = Utils.castView(view, R.id.code_bt, "field 'code_bt'", TextView.class);
    codeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone2_iv, "field 'phone2_iv' and method 'onClick'");
    target.phone2_iv = Utils.castView(view, R.id.phone2_iv, "field 'phone2_iv'", ImageView.class);
    phone2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.county2_tv, "field 'countyTv2' and method 'onClick'");
    target.countyTv2 = Utils.castView(view, R.id.county2_tv, "field 'countyTv2'", TextView.class);
    county2TvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2_iv, "field 'moreIv2' and method 'onClick'");
    target.moreIv2 = Utils.castView(view, R.id.more2_iv, "field 'moreIv2'", ImageView.class);
    more2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account2_et = Utils.findRequiredViewAsType(source, R.id.account2_et, "field 'account2_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_account2_iv, "field 'delete_account2_iv' and method 'onClick'");
    target.delete_account2_iv = Utils.castView(view, R.id.delete_account2_iv, "field 'delete_account2_iv'", ImageView.class);
    deleteAccount2IvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The old-number clear icon is bound for visibility changes only. It has no listener, so
    // onClick never receives its id.
    target.delete_account_iv = Utils.findRequiredViewAsType(source, R.id.delete_account_iv, "field 'delete_account_iv'", ImageView.class);
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ModityPhoneActivity target = this.target;
    // A second call finds target null and fails here instead of dereferencing the cleared view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Each stored view is nulled after its listener is removed, so this object keeps no reference
    // to the layout.
    phoneIvView.setOnClickListener(null);
    phoneIvView = null;
    countyTvView.setOnClickListener(null);
    countyTvView = null;
    moreIvView.setOnClickListener(null);
    moreIvView = null;
    codeBtView.setOnClickListener(null);
    codeBtView = null;
    phone2IvView.setOnClickListener(null);
    phone2IvView = null;
    county2TvView.setOnClickListener(null);
    county2TvView = null;
    more2IvView.setOnClickListener(null);
    more2IvView = null;
    deleteAccount2IvView.setOnClickListener(null);
    deleteAccount2IvView = null;
    roundTextView.setOnClickListener(null);
    roundTextView = null;
  }
}
