/*
 * ButterKnife binding for TerminalFragment_forbidden. The constructor finds three views by id in
 * the inflated layout and writes them into the fragment's fields, and unbind() clears those fields
 * again.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class TerminalFragment_forbidden_ViewBinding implements Unbinder {
  private TerminalFragment_forbidden target;

  public TerminalFragment_forbidden_ViewBinding(TerminalFragment_forbidden target, View source) {
    this.target = target;

    // Throws if a view is missing from the layout or has another type.
    target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.refresh_ll = Utils.findRequiredViewAsType(source, R.id.refresh_ll, "field 'refresh_ll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TerminalFragment_forbidden target = this.target;
    // A second unbind() throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipe_list = null;
    target.recyclerView = null;
    target.refresh_ll = null;
  }
}
