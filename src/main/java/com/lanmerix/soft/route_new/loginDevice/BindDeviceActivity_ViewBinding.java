/*
 * Connects BindDeviceActivity's annotated fields to its layout and routes its clicks. The
 * constructor finds each view by id under source, casts it into the matching activity field, and
 * gives the four clickable views a DebouncingOnClickListener that forwards to target.OnClick. It
 * keeps those four views so unbind can remove their listeners. unbind clears the fields and
 * listeners and may run only once per binding.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class BindDeviceActivity_ViewBinding implements Unbinder {
  private BindDeviceActivity target;

  private View view7f090102;

  private View view7f0900f0;

  private View view7f090252;

  private View view7f0901b8;

  public BindDeviceActivity_ViewBinding(BindDeviceActivity target) {
    // Uses the activity's decor view as the root, so every id is searched in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public BindDeviceActivity_ViewBinding(final BindDeviceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so a
    // layout mismatch fails at bind time rather than later.
    target.account_et = Utils.findRequiredViewAsType(source, R.id.account_et, "field 'account_et'", EditText.class);
    target.netIv = Utils.findRequiredViewAsType(source, R.id.net_iv, "field 'netIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    view7f090102 = view;
    // The debouncing listener drops further clicks on debounced views until the main thread has
    // handled the current one, so a quick double tap does not start two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.delete_iv, "field 'delete_iv' and method 'OnClick'");
    target.delete_iv = Utils.castView(view, R.id.delete_iv, "field 'delete_iv'", ImageView.class);
    view7f0900f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'OnClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    view7f090252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_tv, "field 'login_tv' and method 'OnClick'");
    target.login_tv = Utils.castView(view, R.id.login_tv, "field 'login_tv'", RoundTextView.class);
    view7f0901b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindDeviceActivity target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account_et = null;
    target.netIv = null;
    target.disPwd_iv = null;
    target.pwd_et = null;
    target.delete_iv = null;
    target.roundText = null;
    target.login_tv = null;

    // Listeners are detached through the stored view references, which stay valid after the
    // activity fields above are nulled.
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
    view7f0900f0.setOnClickListener(null);
    view7f0900f0 = null;
    view7f090252.setOnClickListener(null);
    view7f090252 = null;
    view7f0901b8.setOnClickListener(null);
    view7f0901b8 = null;
  }
}
