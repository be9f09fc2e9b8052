/*
 * Connects FeatureSet_regionTimeZoneActivity to its layout under a root view. It fills
 * refreshLayout, main_ll, data_ll, localTimeZoneName_tv and round_text, and sends clicks on the
 * last two to the activity's single OnClick, which tells them apart by view id. unbind may run
 * only once; it nulls those fields and removes both listeners so the views no longer reach the
 * activity.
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

public class FeatureSet_regionTimeZoneActivity_ViewBinding implements Unbinder {
    private FeatureSet_regionTimeZoneActivity target;

    /**
     * These two fields keep the clickable views so unbind can detach their listeners after the
     * activity fields are cleared.
     */
    private View view7f0901b6;
    private View view7f090252;

    public FeatureSet_regionTimeZoneActivity_ViewBinding(FeatureSet_regionTimeZoneActivity target) {
        // The window's decor view is the root under which each id is looked up.
        this(target, target.getWindow().getDecorView());
    }

    public FeatureSet_regionTimeZoneActivity_ViewBinding(final FeatureSet_regionTimeZoneActivity target, View source) {
        this.target = target;

        View view;
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
        target.main_ll = Utils.findRequiredViewAsType(source, R.id.main_ll, "field 'main_ll'", LinearLayout.class);
        target.data_ll = Utils.findRequiredViewAsType(source, R.id.data_ll, "field 'data_ll'", LinearLayout.class);
        // The view is fetched once and used both for the typed field and for the listener. The
        // call throws, naming the field and method, when the id is absent.
        view = Utils.findRequiredView(source, R.id.localTimeZoneName_tv, "field 'localTimeZoneName_tv' and method 'OnClick'");
        target.localTimeZoneName_tv = Utils.castView(view, R.id.localTimeZoneName_tv, "field 'localTimeZoneName_tv'", TextView.class);
        view7f0901b6 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier click is still
        // pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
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
        FeatureSet_regionTimeZoneActivity target = this.target;
        // A second unbind fails here rather than touching fields and listeners that are already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.main_ll = null;
        target.data_ll = null;
        target.localTimeZoneName_tv = null;
        target.round_text = null;

        view7f0901b6.setOnClickListener(null);
        view7f0901b6 = null;
        view7f090252.setOnClickListener(null);
        view7f090252 = null;
    }
}
