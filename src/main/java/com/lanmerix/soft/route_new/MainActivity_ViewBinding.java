/*
 * Looks up the activity's five bound views by id under a root view and stores them in its fields;
 * unbind sets them back to null. Each lookup throws if the view is missing or has another type,
 * and the error message names the field.
 */
package com.lanmerix.soft.route_new;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.bottomnavigation.BottomNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so the ids are searched in the activity's whole
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, "field 'bottomNavigationBar'", BottomNavigationBar.class);
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", FrameLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.activity_main, "field 'll_main'", RelativeLayout.class);
    target.main_rl = Utils.findRequiredViewAsType(source, R.id.main_rl, "field 'main_rl'", RelativeLayout.class);
    target.sp_Menu = Utils.findRequiredViewAsType(source, R.id.sp_Menu, "field 'sp_Menu'", Spinner.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // The first unbind clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomNavigationBar = null;
    target.mainContainer = null;
    target.ll_main = null;
    target.main_rl = null;
    target.sp_Menu = null;
  }
}
