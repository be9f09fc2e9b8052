package com.lanmerix.soft.route_new.utils.sectionAdapter.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a sectioned list, in display order. BaseEntityAdapter shows each section as its
 * header row followed by its rows.
 */
public class BaseEntity {

    protected ArrayList<SectionEntity> allSectionList;

    public BaseEntity() {
        allSectionList = new ArrayList<>();
    }

    public BaseEntity(ArrayList<SectionEntity> list) {
        allSectionList = list;
    }

    /**
     * Appends a section after the ones already added and returns this entity.
     */
    public BaseEntity addSectionEntity(SectionEntity section) {
        allSectionList.add(section);
        return this;
    }

    public ArrayList<SectionEntity> getAllSectionList() {
        return allSectionList;
    }

    /**
     * One section: the header value and the list of its rows.
     */
    public static class SectionEntity<H, I> {
        public H header;
        public ArrayList<I> itemInfoList;

        public SectionEntity(H header, ArrayList<I> itemInfoList) {
            this.header = header;
            this.itemInfoList = itemInfoList;
        }

        /**
         * The rows, seen through TagInfoList. Its return type does not depend on H or I, so it
         * keeps its get even where the section is held raw (the callers' ArrayList of raw
         * SectionEntity), where an ArrayList of I would give only Object.
         */
        public TagInfoList getTagInfoList() {
            return new TagInfoList(itemInfoList);
        }
    }

    /**
     * A view of a section's rows: changes go to the section's own list.
     */
    public static class TagInfoList {
        private final List<?> rows;

        TagInfoList(List<?> rows) {
            this.rows = rows;
        }

        /**
         * The row at position, as the type the caller assigns it to (the section's row type).
         */
        @SuppressWarnings("unchecked")
        public <T> T get(int position) {
            return (T) rows.get(position);
        }

        public int size() {
            return rows.size();
        }

        public boolean remove(Object row) {
            return rows.remove(row);
        }
    }
}
