/*
 * Binds the views of TestActivity's layout to its fields and sends clicks on the four
 * RoundTextView buttons to TestActivity.onclick, and unbind undoes all of it. The constructor
 * looks up each view by id under a root view and writes it into the target's fields. Each
 * clickable view is also kept in its own field so that unbind can detach its listener later.
 * unbind may be called only once, and afterwards the target's view fields are null.
 */
package com.lanmerix.soft.route_new;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * Held only so unbind can clear the click listener on the startsWith button; the next three view
   * fields do the same for the contains, fixed and write buttons.
   */
  private View view7f090255;

  private View view7f090253;

  private View view7f090254;

  private View view7f090256;

  /**
   * Uses the window's decor view as the root, so the id lookups search the whole activity
   * hierarchy.
   */
  public TestActivity_ViewBinding(TestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView and findRequiredViewAsType fail if an id is absent under source or the view
   * has the wrong type, and the quoted description names the field in that error.
   */
  public TestActivity_ViewBinding(final TestActivity target, View source) {
    this.target = target;

    View view;
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.result_et = Utils.findRequiredViewAsType(source, R.id.result_et, "field 'result_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.round_text_startsWith, "field 'round_text_startsWith' and method 'onclick'");
    target.round_text_startsWith = Utils.castView(view, R.id.round_text_startsWith, "field 'round_text_startsWith'", RoundTextView.class);
    view7f090255 = view;
    // DebouncingOnClickListener drops a click that comes too soon after another bound click. All
    // four buttons forward to the same onclick and pass it the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text_contains, "field 'round_text_contains' and method 'onclick'");
    target.round_text_contains = Utils.castView(view, R.id.round_text_contains, "field 'round_text_contains'", RoundTextView.class);
    view7f090253 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text_fixed, "field 'round_text_fixed' and method 'onclick'");
    target.round_text_fixed = Utils.castView(view, R.id.round_text_fixed, "field 'round_text_fixed'", RoundTextView.class);
    view7f090254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.round_text_write, "field 'round_text_write' and method 'onclick'");
    target.round_text_write = Utils.castView(view, R.id.round_text_write, "field 'round_text_write'", RoundTextView.class);
    view7f090256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.srcFile_et = Utils.findRequiredViewAsType(source, R.id.srcFile_et, "field 'srcFile_et'", EditText.class);
  }

  @Override
  public void unbind() {
    TestActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_et = null;
    target.result_et = null;
    target.round_text_startsWith = null;
    target.round_text_contains = null;
    target.round_text_fixed = null;
    target.round_text_write = null;
    target.srcFile_et = null;

    // The anonymous listeners capture target, so clearing them stops the views from keeping the
    // activity reachable.
    view7f090255.setOnClickListener(null);
    view7f090255 = null;
    view7f090253.setOnClickListener(null);
    view7f090253 = null;
    view7f090254.setOnClickListener(null);
    view7f090254 = null;
    view7f090256.setOnClickListener(null);
    view7f090256 = null;
  }
}
