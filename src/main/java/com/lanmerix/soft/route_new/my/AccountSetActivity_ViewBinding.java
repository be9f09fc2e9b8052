/*
 * Connects AccountSetActivity's view fields and its onClick handler to the views of a layout. The
 * constructor looks up each annotated id under the given root and stores the view in the matching
 * activity field. For the nine tappable labels, it also keeps the view in its own field and
 * attaches a listener that forwards to the activity's onClick. unbind reverses this: it clears the
 * activity's fields, removes those listeners and drops its own references, and it may run only
 * once.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;

public class AccountSetActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the bindings as already cleared.
   */
  private AccountSetActivity target;

  /**
   * Each of these view fields holds a tappable view only so that unbind can remove its listener
   * later.
   */
  private View view2131296729;

  private View view2131296402;

  private View view2131296545;

  private View view2131297073;

  private View view2131297072;

  private View view2131296713;

  private View view2131296709;

  private View view2131296711;

  private View view2131296715;

  public AccountSetActivity_ViewBinding(AccountSetActivity target) {
    // Searches under the window's decor view, so the activity's layout must already be set or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSetActivity_ViewBinding(final AccountSetActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, and the method where one applies, for the error
    // raised when the id is absent from the layout.
    target.curIdTv = Utils.findRequiredViewAsType(source, R.id.cur_id_tv, "field 'curIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_pwd_tv, "field 'modifyPwdTv' and method 'onClick'");
    target.modifyPwdTv = Utils.castView(view, R.id.modify_pwd_tv, "field 'modifyPwdTv'", TextView.class);
    view2131296729 = view;
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap does not, for example, start a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_phone_tv, "field 'bindPhoneTv' and method 'onClick'");
    target.bindPhoneTv = Utils.castView(view, R.id.bind_phone_tv, "field 'bindPhoneTv'", TextView.class);
    view2131296402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.find_back_tv, "field 'findBackTv' and method 'onClick'");
    target.findBackTv = Utils.castView(view, R.id.find_back_tv, "field 'findBackTv'", TextView.class);
    view2131296545 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unregist_tv, "field 'unregistTv' and method 'onClick'");
    target.unregistTv = Utils.castView(view, R.id.unregist_tv, "field 'unregistTv'", TextView.class);
    view2131297073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.unlogin_tv, "field 'unlogin_tv' and method 'onClick'");
    target.unlogin_tv = Utils.castView(view, R.id.unlogin_tv, "field 'unlogin_tv'", TextView.class);
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three layout containers, like the hint labels, are only looked up and cast; they get no
    // listener.
    target.rl_bind = Utils.findRequiredViewAsType(source, R.id.rl_bind, "field 'rl_bind'", RelativeLayout.class);
    target.ll_AccountManager = Utils.findRequiredViewAsType(source, R.id.ll_AccountManager, "field 'll_AccountManager'", LinearLayout.class);
    target.ll_SysManager = Utils.findRequiredViewAsType(source, R.id.ll_SysManager, "field 'll_SysManager'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.menu_language_tv, "field 'menu_language_tv' and method 'onClick'");
    target.menu_language_tv = Utils.castView(view, R.id.menu_language_tv, "field 'menu_language_tv'", TextView.class);
    view2131296713 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hint_language_tv = Utils.findRequiredViewAsType(source, R.id.hint_language_tv, "field 'hint_language_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_about_tv, "field 'menu_about_tv' and method 'onClick'");
    target.menu_about_tv = Utils.castView(view, R.id.menu_about_tv, "field 'menu_about_tv'", TextView.class);
    view2131296709 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hint_about_tv = Utils.findRequiredViewAsType(source, R.id.hint_about_tv, "field 'hint_about_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_clearCache_tv, "field 'menu_clearCache_tv' and method 'onClick'");
    target.menu_clearCache_tv = Utils.castView(view, R.id.menu_clearCache_tv, "field 'menu_clearCache_tv'", TextView.class);
    view2131296711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hint_clearCache_tv = Utils.findRequiredViewAsType(source, R.id.hint_clearCache_tv, "field 'hint_clearCache_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.menu_permissionSetting_tv, "field 'menu_permissionSetting_tv' and method 'onClick'");
    target.menu_permissionSetting_tv = Utils.castView(view, R.id.menu_permissionSetting_tv, "field 'menu_permissionSetting_tv'", TextView.class);
    view2131296715 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.hint_permissionSetting_tv = Utils.findRequiredViewAsType(source, R.id.hint_permissionSetting_tv, "field 'hint_permissionSetting_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AccountSetActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields leaves the activity with no references to the layout's views.
    target.curIdTv = null;
    target.modifyPwdTv = null;
    target.bindPhoneTv = null;
    target.findBackTv = null;
    target.unregistTv = null;
    target.unlogin_tv = null;
    target.rl_bind = null;
    target.ll_AccountManager = null;
    target.ll_SysManager = null;
    target.menu_language_tv = null;
    target.hint_language_tv = null;
    target.menu_about_tv = null;
    target.hint_about_tv = null;
    target.menu_clearCache_tv = null;
    target.hint_clearCache_tv = null;
    target.menu_permissionSetting_tv = null;
    target.hint_permissionSetting_tv = null;

    // Listeners are removed before the references are dropped. Each listener holds the activity,
    // so a view that outlives it would otherwise keep the activity reachable.
    view2131296729.setOnClickListener(null);
    view2131296729 = null;
    view2131296402.setOnClickListener(null);
    view2131296402 = null;
    view2131296545.setOnClickListener(null);
    view2131296545 = null;
    view2131297073.setOnClickListener(null);
    view2131297073 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
    view2131296713.setOnClickListener(null);
    view2131296713 = null;
    view2131296709.setOnClickListener(null);
    view2131296709 = null;
    view2131296711.setOnClickListener(null);
    view2131296711 = null;
    view2131296715.setOnClickListener(null);
    view2131296715 = null;
  }
}
