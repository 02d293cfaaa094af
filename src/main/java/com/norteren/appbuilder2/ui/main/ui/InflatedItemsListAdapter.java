/*
 * Adapts a replaceable list to a list view. Building each row is left to a ListItemInflater, and
 * each row's position serves as its id.
 */
package com.norteren.appbuilder2.ui.main.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose rows are made by a ListItemInflater, one fresh view per item.
 */
public class InflatedItemsListAdapter<T> extends BaseAdapter {
    private final ListItemInflater<T> inflater;
    /**
     * Starts empty, so getCount is 0 until setList is called.
     */
    private List<T> list = new ArrayList<>();

    public InflatedItemsListAdapter(ListItemInflater<T> inflater) {
        this.inflater = inflater;
    }

    /**
     * The list is kept by reference and not copied, so later changes to it show only after another
     * setList or notifyDataSetChanged.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflater.inflateItem(list.get(position), parent);
    }
}
