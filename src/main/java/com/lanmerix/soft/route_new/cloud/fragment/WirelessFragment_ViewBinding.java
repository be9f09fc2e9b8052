/*
 * Connects WirelessFragment's annotated fields and click handler to the views of an inflated
 * layout, and undoes that on unbind. The constructor looks up each view by ID, which throws
 * through Utils when the view is missing or has the wrong type, and stores it on the target. For
 * the four clickable views it also keeps its own reference and installs a
 * DebouncingOnClickListener that calls target.OnClick. unbind clears the target's fields and these
 * references and removes the listeners; a second call throws IllegalStateException.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class WirelessFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private WirelessFragment target;

  /**
   * Kept only so unbind can detach the click listeners after the target's fields are nulled.
   */
  private View smartSSID_stView;
  private View round_textView;
  private View disPwd_ivView;
  private View disPwd_24g5g_ivView;

  public WirelessFragment_ViewBinding(final WirelessFragment target, View source) {
    this.target = target;

    View view;
    // The description string becomes part of the exception message if the view is absent.
    view = Utils.findRequiredView(source, R.id.smartSSID_st, "field 'smartSSID_st' and method 'OnClick'");
    target.smartSSID_st = Utils.castView(view, R.id.smartSSID_st, "field 'smartSSID_st'", Switch.class);
    smartSSID_stView = view;
    // DebouncingOnClickListener drops a click that arrives right after another one, so a fast
    // double tap on the save text reaches doSave once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call.
    target.title_ll = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'title_ll'", LinearLayout.class);
    target.merge_ll = Utils.findRequiredViewAsType(source, R.id.merge_ll, "field 'merge_ll'", LinearLayout.class);
    target.separate_ll = Utils.findRequiredViewAsType(source, R.id.separate_ll, "field 'separate_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
    target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
    round_textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
    target.SSID_et = Utils.findRequiredViewAsType(source, R.id.SSID_et, "field 'SSID_et'", EditText.class);
    target.keyPassphrase_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_et, "field 'keyPassphrase_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_iv, "field 'disPwd_iv' and method 'OnClick'");
    target.disPwd_iv = Utils.castView(view, R.id.disPwd_iv, "field 'disPwd_iv'", ImageView.class);
    disPwd_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.SSID_5g_et = Utils.findRequiredViewAsType(source, R.id.SSID_5g_et, "field 'SSID_5g_et'", EditText.class);
    target.keyPassphrase_24g5g_et = Utils.findRequiredViewAsType(source, R.id.keyPassphrase_24g5g_et, "field 'keyPassphrase_24g5g_et'", EditText.class);
    target.SSID_24g_et = Utils.findRequiredViewAsType(source, R.id.SSID_24g_et, "field 'SSID_24g_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.disPwd_24g5g_iv, "field 'disPwd_24g5g_iv' and method 'OnClick'");
    target.disPwd_24g5g_iv = Utils.castView(view, R.id.disPwd_24g5g_iv, "field 'disPwd_24g5g_iv'", ImageView.class);
    disPwd_24g5g_ivView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WirelessFragment target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the view hierarchy.
    target.smartSSID_st = null;
    target.title_ll = null;
    target.merge_ll = null;
    target.separate_ll = null;
    target.round_text = null;
    target.main_ll = null;
    target.data_ll = null;
    target.refreshLayout = null;
    target.SSID_et = null;
    target.keyPassphrase_et = null;
    target.disPwd_iv = null;
    target.SSID_5g_et = null;
    target.keyPassphrase_24g5g_et = null;
    target.SSID_24g_et = null;
    target.disPwd_24g5g_iv = null;

    // The listeners are removed after the target's fields are cleared; the stored references still
    // point to the views at this point.
    smartSSID_stView.setOnClickListener(null);
    smartSSID_stView = null;
    round_textView.setOnClickListener(null);
    round_textView = null;
    disPwd_ivView.setOnClickListener(null);
    disPwd_ivView = null;
    disPwd_24g5g_ivView.setOnClickListener(null);
    disPwd_24g5g_ivView = null;
  }
}
