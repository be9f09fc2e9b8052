package com.bigkoo.pickerview.adapter;

import java.util.List;

/**
 * Replacement for the unserved com.bigkoo Android-PickerView library: the items a WheelView shows,
 * taken from a list (each item is shown as its toString()).
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        return items.get(index);
    }
}
