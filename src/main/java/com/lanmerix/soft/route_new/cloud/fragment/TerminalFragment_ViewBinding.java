/*
 * Connects TerminalFragment's four @BindView fields to views in its inflated layout: the
 * constructor looks up each field by id and type, and unbind later clears them so the fragment no
 * longer holds those views.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.common.utils.SlideMenu.MenuViewPager;
import com.lanmerix.soft.common.utils.SlideMenu.MyTabLayout;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class TerminalFragment_ViewBinding implements Unbinder {
  private TerminalFragment target;

  public TerminalFragment_ViewBinding(TerminalFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", RefreshLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MyTabLayout.class);
    target.menuViewPager = Utils.findRequiredViewAsType(source, R.id.menuViewPager, "field 'menuViewPager'", MenuViewPager.class);
  }

  @Override
  public void unbind() {
    TerminalFragment target = this.target;
    // unbind works only once, because target is nulled first and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.swipe_list = null;
    target.tabLayout = null;
    target.menuViewPager = null;
  }
}
