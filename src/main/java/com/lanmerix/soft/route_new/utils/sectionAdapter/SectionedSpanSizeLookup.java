package com.lanmerix.soft.route_new.utils.sectionAdapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Section headers take the whole width of the grid; rows take one span each.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    private final BaseEntityAdapter adapter;
    private final GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(BaseEntityAdapter adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
    }
}
