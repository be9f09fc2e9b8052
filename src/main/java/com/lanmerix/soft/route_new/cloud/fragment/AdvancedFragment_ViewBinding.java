/*
 * Butter Knife binding for AdvancedFragment: the constructor looks up the three annotated views by
 * id inside source and assigns them to the fragment's fields, and unbind nulls those fields and
 * drops the target. A second unbind throws IllegalStateException, since the first one clears
 * target.
 */
package com.lanmerix.soft.route_new.cloud.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class AdvancedFragment_ViewBinding implements Unbinder {
    private AdvancedFragment target;

    public AdvancedFragment_ViewBinding(AdvancedFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent from source or the view is not of the
        // named class; the quoted field name goes into that error message.
        target.swipe_list = Utils.findRequiredViewAsType(source, R.id.swipe_list, "field 'swipe_list'", RefreshLayout.class);
        target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", XRecyclerView.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AdvancedFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so any later unbind call hits the check above.
        this.target = null;

        target.swipe_list = null;
        target.recycler_view = null;
        target.main_ll = null;
    }
}
