/*
 * Connects CloudMainActivity's bottom navigation bar and fragment container fields to their layout
 * views, and clears them again in unbind. Both lookups are required, so a layout lacking either id
 * fails during binding rather than on first use.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;
import com.lanmerix.soft.route_new.R;

public class CloudMainActivity_ViewBinding implements Unbinder {
  private CloudMainActivity target;

  public CloudMainActivity_ViewBinding(CloudMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CloudMainActivity_ViewBinding(CloudMainActivity target, View source) {
    this.target = target;

    target.bottomNavigationBar =
        Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CloudMainActivity target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationBar = null;
    target.mainContainer = null;
  }
}
