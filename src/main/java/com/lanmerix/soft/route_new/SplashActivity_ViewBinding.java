/*
 * Binds SplashActivity's sp_Menu Spinner from a view hierarchy and clears it on unbind.
 */
package com.lanmerix.soft.route_new;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // With no source view, the lookup uses the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.sp_Menu = Utils.findRequiredViewAsType(source, R.id.sp_Menu, "field 'sp_Menu'", Spinner
        .class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind throws, because the target is cleared after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_Menu = null;
  }
}
