/*
 * Connects TerminalOnlineActivity's view fields to the views found by id under a root view. It
 * also routes clicks on round_text, XRecyclerView_iv and disTime_rl to the activity's OnClick. The
 * constructor looks up each view and puts a debouncing click listener on the three clickable ones,
 * keeping them in fields so unbind can detach those listeners. unbind clears every bound field on
 * the activity and may run only once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class TerminalOnlineActivity_ViewBinding implements Unbinder {
  private TerminalOnlineActivity target;

  private View view7f090252;

  private View view7f090105;

  private View view7f09003c;

  /**
   * Uses the activity window's decor view as the root to search, so the content view must already
   * be set when this runs.
   */
  public TerminalOnlineActivity_ViewBinding(TerminalOnlineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing under source or the view has the wrong
   * type, so all eleven views must exist in the layout.
   */
  public TerminalOnlineActivity_ViewBinding(final TerminalOnlineActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.note_tv = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'note_tv'", TextView.class);
    target.hostName_et = Utils.findRequiredViewAsType(source, R.id.hostName_et, "field 'hostName_et'", EditText.class);
    target.blocked_st = Utils.findRequiredViewAsType(source, R.id.blocked_st, "field 'blocked_st'", Switch.class);
    target.ipAddress_tv = Utils.findRequiredViewAsType(source, R.id.ipAddress_tv, "field 'ipAddress_tv'", TextView.class);
    target.macAddress_tv = Utils.findRequiredViewAsType(source, R.id.macAddress_tv, "field 'macAddress_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    // view7f090252 keeps the round_text view so unbind can remove its listener.
    view7f090252 = view;
    // DebouncingOnClickListener filters clicks that arrive in quick succession before forwarding
    // to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.XRecyclerView_iv, "field 'XRecyclerView_iv' and method 'OnClick'");
    target.XRecyclerView_iv = Utils.castView(view, R.id.XRecyclerView_iv, "field 'XRecyclerView_iv'", ImageView.class);
    view7f09003c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.XRecyclerView_rl = Utils.findRequiredViewAsType(source, R.id.XRecyclerView_rl, "field 'XRecyclerView_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.disTime_rl, "field 'disTime_rl' and method 'OnClick'");
    target.disTime_rl = Utils.castView(view, R.id.disTime_rl, "field 'disTime_rl'", RelativeLayout.class);
    view7f090105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TerminalOnlineActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.note_tv = null;
    target.hostName_et = null;
    target.blocked_st = null;
    target.ipAddress_tv = null;
    target.macAddress_tv = null;
    target.round_text = null;
    target.main_ll = null;
    target.XRecyclerView_iv = null;
    target.XRecyclerView_rl = null;
    target.disTime_rl = null;

    // Detach the three click listeners so the views no longer hold a reference to the activity.
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
    view7f09003c.setOnClickListener(null);
    view7f09003c = null;
    view7f090105.setOnClickListener(null);
    view7f090105 = null;
  }
}
