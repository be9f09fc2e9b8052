package com.lanmerix.soft.route_new.utils.sectionAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanmerix.soft.route_new.utils.sectionAdapter.entity.BaseEntity;

import java.util.ArrayList;

/**
 * Sectioned list: each section of the list is a header row (headerLayout, filled by convertHeader
 * from the section's header) followed by its rows (itemLayout, filled by convertDesc). H is the
 * header type and I the row type of the sections.
 */
public abstract class BaseEntityAdapter<H, I> extends RecyclerView.Adapter<BaseEntityHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    protected Context mContext;
    private ArrayList<BaseEntity.SectionEntity> sections;
    private final int headerLayout;
    private final int itemLayout;
    private int itemCountForSection = Integer.MAX_VALUE;
    private boolean unfold;

    public BaseEntityAdapter(Context context, ArrayList<BaseEntity.SectionEntity> sections, int headerLayout, int itemLayout) {
        this.mContext = context;
        this.sections = sections;
        this.headerLayout = headerLayout;
        this.itemLayout = itemLayout;
    }

    public abstract void convertHeader(BaseEntityHolder holder, H header);

    /**
     * Fills the row at position of section (both counted from 0 in the section list).
     */
    public abstract void convertDesc(BaseEntityHolder holder, I item, int section, int position);

    /** Shows this section list instead, at once. */
    public void setData(ArrayList<BaseEntity.SectionEntity> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    /** The most rows a section shows while folded. */
    public void setItemCountForSection(int itemCountForSection) {
        this.itemCountForSection = itemCountForSection;
        notifyDataSetChanged();
    }

    /** Unfolded, every section shows all its rows. */
    public void setUnfold(boolean unfold) {
        this.unfold = unfold;
        notifyDataSetChanged();
    }

    private int shownRows(BaseEntity.SectionEntity section) {
        int rows = section.getTagInfoList().size();
        return unfold ? rows : Math.min(rows, itemCountForSection);
    }

    /**
     * Section index and row index (-1 for the header) of an adapter position, or null past the
     * end.
     */
    private int[] locate(int position) {
        if (sections == null) return null;
        for (int s = 0; s < sections.size(); s++) {
            int size = 1 + shownRows(sections.get(s));
            if (position < size) return new int[]{s, position - 1};
            position -= size;
        }
        return null;
    }

    /** True when the adapter position is a section header. */
    public boolean isHeader(int position) {
        int[] at = locate(position);
        return at != null && at[1] < 0;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (sections != null) for (BaseEntity.SectionEntity section : sections) {
            count += 1 + shownRows(section);
        }
        return count;
    }

    @Override
    public BaseEntityHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? headerLayout : itemLayout;
        return new BaseEntityHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(BaseEntityHolder holder, int position) {
        int[] at = locate(position);
        BaseEntity.SectionEntity section = sections.get(at[0]);
        if (at[1] < 0) {
            convertHeader(holder, (H) section.header);
        } else {
            I item = section.getTagInfoList().get(at[1]);
            convertDesc(holder, item, at[0], at[1]);
        }
    }
}
