/*
 * Binds LoginMeshgoFragment's view fields and click handling for a given root view. The
 * constructor finds each view by ID, stores it in the fragment's field and routes the three
 * clickable views to the fragment's onClick. unbind reverses this exactly once.
 */
package com.lanmerix.soft.route_new.loginDevice;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmerix.soft.common.utils.RoundTextView;
import com.lanmerix.soft.route_new.R;

public class LoginMeshgoFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private LoginMeshgoFragment target;

    /**
     * The clickable views are kept separately so unbind can detach their listeners after the
     * fragment's fields are cleared.
     */
    private View do1View;
    private View do2View;
    private View roundTextView;

    public LoginMeshgoFragment_ViewBinding(final LoginMeshgoFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw if the ID is missing from the layout or the view has the
        // wrong type, so layout and fields must match.
        target.ssidTv = Utils.findRequiredViewAsType(source, R.id.ssid_tv, "field 'ssidTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.do1_tv, "field 'do1_tv' and method 'onClick'");
        target.do1_tv = Utils.castView(view, R.id.do1_tv, "field 'do1_tv'", TextView.class);
        do1View = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, which avoids double navigation.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.do2_tv, "field 'do2_tv' and method 'onClick'");
        target.do2_tv = Utils.castView(view, R.id.do2_tv, "field 'do2_tv'", TextView.class);
        do2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.round_text, "field 'roundText' and method 'onClick'");
        target.roundText = Utils.castView(view, R.id.round_text, "field 'roundText'", RoundTextView.class);
        roundTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LoginMeshgoFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ssidTv = null;
        target.do1_tv = null;
        target.do2_tv = null;
        target.roundText = null;

        // Removing the listeners stops these views from keeping the fragment reachable through the
        // anonymous listener classes.
        do1View.setOnClickListener(null);
        do1View = null;
        do2View.setOnClickListener(null);
        do2View = null;
        roundTextView.setOnClickListener(null);
        roundTextView = null;
    }
}
