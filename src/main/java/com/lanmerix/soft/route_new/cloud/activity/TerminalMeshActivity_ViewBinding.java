/*
 * Finds the recycler view and the add icon in a TerminalMeshActivity's view tree and stores them
 * in its fields. Clicks on the icon are debounced and forwarded to OnClick. unbind clears both
 * fields and the listener, and may run only once.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;

public class TerminalMeshActivity_ViewBinding implements Unbinder {
  private TerminalMeshActivity target;

  private View addIvClickView;

  public TerminalMeshActivity_ViewBinding(TerminalMeshActivity target) {
    // Searches the whole window from the decor view, so the activity's content view must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TerminalMeshActivity_ViewBinding(final TerminalMeshActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", XRecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'add_iv' and method 'OnClick'");
    target.add_iv = Utils.castView(view, R.id.add_iv, "field 'add_iv'", ImageView.class);
    addIvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TerminalMeshActivity target = this.target;
    // A repeated unbind throws here rather than touching the already-cleared click view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.add_iv = null;

    addIvClickView.setOnClickListener(null);
    addIvClickView = null;
  }
}
