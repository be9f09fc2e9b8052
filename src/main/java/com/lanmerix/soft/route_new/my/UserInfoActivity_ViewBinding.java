/*
 * ButterKnife binder for UserInfoActivity: its constructor looks up the four @BindView views under
 * a root view and stores them in the activity's fields, and unbind clears those fields, once only.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Without an explicit root, the activity window's decor view is searched, which covers the
    // whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoActivity_ViewBinding(UserInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    target.ll_timeZone = Utils.findRequiredViewAsType(source, R.id.ll_timeZone, "field 'll_timeZone'", LinearLayout.class);
    target.tv_timeZone = Utils.findRequiredViewAsType(source, R.id.tv_timeZone, "field 'tv_timeZone'", TextView.class);
    target.tv_systemTime = Utils.findRequiredViewAsType(source, R.id.tv_systemTime, "field 'tv_systemTime'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second unbind throws, since target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.ll_timeZone = null;
    target.tv_timeZone = null;
    target.tv_systemTime = null;
  }
}
