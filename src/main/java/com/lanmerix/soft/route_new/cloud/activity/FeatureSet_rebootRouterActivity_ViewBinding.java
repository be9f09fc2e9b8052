/*
 * Connects FeatureSet_rebootRouterActivity to its layout: it looks up the refresh layout, the two
 * LinearLayouts and the round_text button under a root view and stores them in the activity's
 * fields. Clicks on round_text go to the activity's OnClick. unbind may run only once; it clears
 * those fields and the listener so the views no longer reach the activity.
 */
package com.lanmerix.soft.route_new.cloud.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.route_new.R;
import com.lanmerix.soft.route_new.web.RefreshLayout;

public class FeatureSet_rebootRouterActivity_ViewBinding implements Unbinder {
    private FeatureSet_rebootRouterActivity target;

    /**
     * Holds the round_text view so unbind can still detach its click listener after the activity's
     * field has been nulled.
     */
    private View view7f090252;

    public FeatureSet_rebootRouterActivity_ViewBinding(FeatureSet_rebootRouterActivity target) {
        // Uses the window's decor view as the lookup root, so every bound id must exist somewhere
        // in the activity's content view.
        this(target, target.getWindow().getDecorView());
    }

    public FeatureSet_rebootRouterActivity_ViewBinding(final FeatureSet_rebootRouterActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
        target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
        // The view is fetched once, untyped, so the same instance serves both the typed field and
        // the listener; the description string appears in the exception thrown when the id is
        // absent.
        view = Utils.findRequiredView(source, R.id.round_text, "field 'round_text' and method 'OnClick'");
        target.round_text = Utils.castView(view, R.id.round_text, "field 'round_text'", TextView.class);
        view7f090252 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        FeatureSet_rebootRouterActivity target = this.target;
        // A second unbind fails here instead of calling into a listener field that is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.main_ll = null;
        target.data_ll = null;
        target.round_text = null;

        view7f090252.setOnClickListener(null);
        view7f090252 = null;
    }
}
