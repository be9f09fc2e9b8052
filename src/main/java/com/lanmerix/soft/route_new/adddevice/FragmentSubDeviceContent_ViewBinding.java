/*
 * Binds FragmentSubDeviceContent's XRecyclerView and its subDevice text view under the fragment's
 * root view, and clears both fields in unbind. Only a constructor taking that root view is
 * offered, since a fragment has no window of its own.
 */
package com.lanmerix.soft.route_new.adddevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class FragmentSubDeviceContent_ViewBinding implements Unbinder {
  private FragmentSubDeviceContent target;

  public FragmentSubDeviceContent_ViewBinding(FragmentSubDeviceContent target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.subDevice_tv = Utils.findRequiredViewAsType(source, R.id.subDevice_tv, "field 'subDevice_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentSubDeviceContent target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.subDevice_tv = null;
  }
}
