/*
 * Copies each of StateFragment's bound views out of the inflated layout by id into the fragment's
 * fields, and clears them all again on unbind.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class StateFragment_ViewBinding implements Unbinder {
  private StateFragment target;

  public StateFragment_ViewBinding(StateFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws IllegalStateException when an id is missing or its view
    // has another type, so a layout lacking any of these fourteen ids fails at bind time rather
    // than on first use.
    target.speed_upload_bt = Utils.findRequiredViewAsType(source, R.id.speed_upload_bt, "field 'speed_upload_bt'", TextView.class);
    target.online_device_bt = Utils.findRequiredViewAsType(source, R.id.online_device_bt, "field 'online_device_bt'", TextView.class);
    target.tv_wifi_name = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'tv_wifi_name'", TextView.class);
    target.tv_cpu = Utils.findRequiredViewAsType(source, R.id.tv_cpu, "field 'tv_cpu'", TextView.class);
    target.speed_download_bt = Utils.findRequiredViewAsType(source, R.id.speed_download_bt, "field 'speed_download_bt'", TextView.class);
    target.speed_upload_unit = Utils.findRequiredViewAsType(source, R.id.speed_upload_unit, "field 'speed_upload_unit'", TextView.class);
    target.speed_download_unit = Utils.findRequiredViewAsType(source, R.id.speed_download_unit, "field 'speed_download_unit'", TextView.class);
    target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    target.title_rl = Utils.findRequiredViewAsType(source, R.id.title_rl, "field 'title_rl'", RelativeLayout.class);
    target.ll_speed = Utils.findRequiredViewAsType(source, R.id.ll_speed, "field 'll_speed'", LinearLayout.class);
    target.ll_resources = Utils.findRequiredViewAsType(source, R.id.ll_resources, "field 'll_resources'", LinearLayout.class);
    target.ll_device = Utils.findRequiredViewAsType(source, R.id.ll_device, "field 'll_device'", LinearLayout.class);
    target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    StateFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of silently running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what StateFragment's main_ll checks detect after onDestroy; callbacks read
    // the other views only after passing that check.
    target.speed_upload_bt = null;
    target.online_device_bt = null;
    target.tv_wifi_name = null;
    target.tv_cpu = null;
    target.speed_download_bt = null;
    target.speed_upload_unit = null;
    target.speed_download_unit = null;
    target.main_ll = null;
    target.title_rl = null;
    target.ll_speed = null;
    target.ll_resources = null;
    target.ll_device = null;
    target.swipe_list = null;
    target.recyclerView = null;
  }
}
