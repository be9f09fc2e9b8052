/*
 * Connects ModityPwdActivity's annotated fields to views looked up by id in the layout, and sends
 * clicks from seven of those views to the activity's single onClick. The constructor finds, casts
 * and assigns each view, and it keeps the clickable ones in fields so unbind can detach their
 * listeners later. unbind clears the activity's fields and those listeners, and it may run only
 * once.
 */
package com.lanmerix.soft.route_new.my;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class ModityPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks bindings that are already cleared.
   */
  private ModityPwdActivity target;

  private View roundTextClickView;
  private View disPwdOldClickView;
  private View disPwdNewClickView;
  private View disPwdAgainClickView;
  private View deleteOldClickView;
  private View deleteNewClickView;
  private View deleteAgainClickView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's layout must be set before
   * this runs.
   */
  public ModityPwdActivity_ViewBinding(ModityPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModityPwdActivity_ViewBinding(final ModityPwdActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with the quoted text naming the field in
    // the message.
    target.oldPwdEt = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'oldPwdEt'", EditText.class);
    target.newPwdEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'newPwdEt'", EditText.class);
    target.newPwdAgainEt = Utils.findRequiredViewAsType(source, R.id.new_pwd_again_et, "field 'newPwdAgainEt'", EditText.class);
    // This view is both a field and a click source, so it is cast for the field and also kept in
    // roundTextClickView.
    view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
    target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
    roundTextClickView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap on submit gives
    // one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick, which tells the views apart by id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_old_iv, "field 'disPwd_old_iv' and method 'onClick'");
    target.disPwd_old_iv = Utils.castView(view, R.id.disPwd_old_iv, "field 'disPwd_old_iv'", ImageView.class);
    disPwdOldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_new_iv, "field 'disPwd_new_iv' and method 'onClick'");
    target.disPwd_new_iv = Utils.castView(view, R.id.disPwd_new_iv, "field 'disPwd_new_iv'", ImageView.class);
    disPwdNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disPwd_again_iv, "field 'disPwd_again_iv' and method 'onClick'");
    target.disPwd_again_iv = Utils.castView(view, R.id.disPwd_again_iv, "field 'disPwd_again_iv'", ImageView.class);
    disPwdAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_old_iv, "field 'delete_old_iv' and method 'onClick'");
    target.delete_old_iv = Utils.castView(view, R.id.delete_old_iv, "field 'delete_old_iv'", ImageView.class);
    deleteOldClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_new_iv, "field 'delete_new_iv' and method 'onClick'");
    target.delete_new_iv = Utils.castView(view, R.id.delete_new_iv, "field 'delete_new_iv'", ImageView.class);
    deleteNewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_again_iv, "field 'delete_again_iv' and method 'onClick'");
    target.delete_again_iv = Utils.castView(view, R.id.delete_again_iv, "field 'delete_again_iv'", ImageView.class);
    deleteAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views take no clicks, so only their fields are filled.
    target.logo_iv = Utils.findRequiredViewAsType(source, R.id.logo_iv, "field 'logo_iv'", ImageView.class);
    target.ll_account_pwd_layout = Utils.findRequiredViewAsType(source, R.id.ll_account_pwd_layout, "field 'll_account_pwd_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ModityPwdActivity target = this.target;
    // A second call to unbind fails here instead of clearing anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    target.oldPwdEt = null;
    target.newPwdEt = null;
    target.newPwdAgainEt = null;
    target.roundText = null;
    target.disPwd_old_iv = null;
    target.disPwd_new_iv = null;
    target.disPwd_again_iv = null;
    target.delete_old_iv = null;
    target.delete_new_iv = null;
    target.delete_again_iv = null;
    target.logo_iv = null;
    target.ll_account_pwd_layout = null;

    // Removing each listener drops its reference to the activity before the stored view is
    // forgotten.
    roundTextClickView.setOnClickListener(null);
    roundTextClickView = null;
    disPwdOldClickView.setOnClickListener(null);
    disPwdOldClickView = null;
    disPwdNewClickView.setOnClickListener(null);
    disPwdNewClickView = null;
    disPwdAgainClickView.setOnClickListener(null);
    disPwdAgainClickView = null;
    deleteOldClickView.setOnClickListener(null);
    deleteOldClickView = null;
    deleteNewClickView.setOnClickListener(null);
    deleteNewClickView = null;
    deleteAgainClickView.setOnClickListener(null);
    deleteAgainClickView = null;
  }
}
