/*
 * Binds LoginWiairFragment's title, two text actions and round button to its fields and sends
 * their clicks to its onClick. unbind clears all four fields and detaches the three click
 * listeners. A required lookup throws when its id is missing from the layout. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeated clicks.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginWiairFragment_ViewBinding implements Unbinder {
  private LoginWiairFragment target;

  /**
   * The three clicked views are kept only so that unbind can remove their listeners.
   */
  private View view2131296520;

  private View view2131296521;

  private View view2131296850;

  public LoginWiairFragment_ViewBinding(final LoginWiairFragment target, View source) {
    this.target = target;

    View view;
    target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'ssidTv'", TextView.class);
    // One lookup serves as both the typed field and the click target, and the cast checks the
    // expected type.
    view = Utils.findRequiredView(source, R.id.do1_tv, "field 'do1_tv' and method 'onClick'");
    target.do1_tv = Utils.castView(view, R.id.do1_tv, "field 'do1_tv'", TextView.class);
    view2131296520 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.do2_tv, "field 'do2_tv' and method 'onClick'");
    target.do2_tv = Utils.castView(view, R.id.do2_tv, "field 'do2_tv'", TextView.class);
    view2131296521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWiairFragment target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssidTv = null;
    target.do1_tv = null;
    target.do2_tv = null;
    target.roundText = null;

    // Detaching the listeners stops clicks from reaching the fragment after its fields are
    // cleared.
    view2131296520.setOnClickListener(null);
    view2131296520 = null;
    view2131296521.setOnClickListener(null);
    view2131296521 = null;
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
  }
}
