/*
 * Fills MyFragment's view fields from an inflated view and clears them again. The constructor
 * looks up each id in source and casts the view to the field's type; unbind sets every field to
 * null and drops the target, so the fragment must not use these views afterwards.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  /**
   * Each lookup throws if the id is absent or the view has another type, and the quoted field name
   * goes into that error.
   */
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'refreshLayout'", RefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.loginOut_tv = Utils.findRequiredViewAsType(source, R.id.loginOut_tv, "field 'loginOut_tv'", RoundTextView.class);
    target.login_tv2 = Utils.findRequiredViewAsType(source, R.id.login_tv2, "field 'login_tv2'", TextView.class);
    target.ll_head = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'll_head'", LinearLayout.class);
    target.ll_list = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'll_list'", LinearLayout.class);
    target.ll_main = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'll_main'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyFragment target = this.target;
    // A second call throws instead of repeating the work, which is why MyFragment nulls its
    // unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.head_iv = null;
    target.loginOut_tv = null;
    target.login_tv2 = null;
    target.ll_head = null;
    target.ll_list = null;
    target.ll_main = null;
  }
}
