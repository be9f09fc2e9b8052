/*
 * Binds LoginWavlinkFragment's fields to views in its inflated layout and sends clicks on the
 * login button, eye icon and delete icon to the fragment's onClick. The constructor does the
 * binding, and unbind reverses it by clearing every field and removing every listener. The
 * required lookups fail with an exception when the layout lacks one of the ids. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeated clicks.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginWavlinkFragment_ViewBinding implements Unbinder {
  private LoginWavlinkFragment target;

  /**
   * The clicked views are kept so that unbind can detach their listeners after the fragment's
   * fields are cleared.
   */
  private View view2131296496;

  private View view2131296825;

  private View view2131296850;

  public LoginWavlinkFragment_ViewBinding(final LoginWavlinkFragment target, View source) {
    this.target = target;

    View view;
    target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'ssidTv'", TextView.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    // A single lookup supplies both the typed field and the view that receives the click listener.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    view2131296850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.netIv = Utils.findRequiredViewAsType(source, R.id.net_iv, "field 'netIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.pwd_iv, "field 'pwd_iv' and method 'onClick'");
    target.pwd_iv = Utils.castView(view, R.id.pwd_iv, "field 'pwd_iv'", ImageView.class);
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'delete_iv' and method 'onClick'");
    target.delete_iv = Utils.castView(view, R.id.delete_iv, "field 'delete_iv'", ImageView.class);
    view2131296496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginWavlinkFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssidTv = null;
    target.pwd_et = null;
    target.checkbox = null;
    target.roundText = null;
    target.netIv = null;
    target.pwd_iv = null;
    target.delete_iv = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    view2131296850.setOnClickListener(null);
    view2131296850 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296496.setOnClickListener(null);
    view2131296496 = null;
  }
}
