/*
 * The constructor finds recycler_view under the given root and stores it in the fragment's
 * recyclerView field, and unbind clears both that field and the stored target.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

/**
 * Binds recycler_view under the fragment's own view, which is passed in as the root.
 */
public class FragmentSubDeviceList_ViewBinding implements Unbinder {
  private FragmentSubDeviceList target;

  public FragmentSubDeviceList_ViewBinding(FragmentSubDeviceList target, View source) {
    this.target = target;

    // Throws when the root has no view with this id or when the view is not an XRecyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentSubDeviceList target = this.target;
    // A second unbind throws, since the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
