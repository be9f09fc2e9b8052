/*
 * Looks up seven views in a root view by id and stores them in fields of MainFragmentUtils, then
 * clears all of them again on unbind. Each binding instance can be unbound once.
 */
package com.lanmerix.soft.route_new;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class MainFragmentUtils_ViewBinding implements Unbinder {
  private MainFragmentUtils target;

  @UiThread
  public MainFragmentUtils_ViewBinding(MainFragmentUtils target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", XRecyclerView.class);
    target.rl_note = Utils.findRequiredViewAsType(source, R.id.rl_note, "field 'rl_note'", RelativeLayout.class);
    target.note_tv = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'note_tv'", TextView.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.nodeviceNote_ll = Utils.findRequiredViewAsType(source, R.id.nodeviceNote_ll, "field 'nodeviceNote_ll'", LinearLayout.class);
    target.link_tv = Utils.findRequiredViewAsType(source, R.id.link_tv, "field 'link_tv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFragmentUtils target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler_view = null;
    target.rl_note = null;
    target.note_tv = null;
    target.main_ll = null;
    target.nodeviceNote_ll = null;
    target.link_tv = null;
    target.refreshLayout = null;
  }
}
