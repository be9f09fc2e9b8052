/*
 * Looks up the swipe list, recycler view and refresh container of a TerminalFragment_online by
 * resource ID in the given root view and fills the fragment's bound fields. unbind() nulls those
 * fields and drops the target so the views can be released.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class TerminalFragment_online_ViewBinding implements Unbinder {
  private TerminalFragment_online target;

  public TerminalFragment_online_ViewBinding(TerminalFragment_online target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes findRequiredViewAsType throw, so binding fails
    // at once.
    target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.refresh_ll = Utils.findRequiredViewAsType(source, R.id.refresh_ll, "field 'refresh_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TerminalFragment_online target = this.target;
    // The target is nulled just below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_list = null;
    target.recyclerView = null;
    target.refresh_ll = null;
  }
}
