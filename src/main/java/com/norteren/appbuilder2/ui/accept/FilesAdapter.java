/*
 * Adapts a list of files to a BaseAdapter, using the list position as both the item id and the
 * index. Each file's name is shown through a view binding.
 */
package com.norteren.appbuilder2.ui.accept;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norteren.appbuilder2.databinding.AcceptItemTextBinding;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists received files by name, one text row each. The list is shared with the caller and read
 * on every call, so later additions show after notifyDataSetChanged.
 */
public class FilesAdapter extends BaseAdapter {
    private final ArrayList<File> files;

    public FilesAdapter(ArrayList<File> files) {
        this.files = files;
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public Object getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with a file when the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is rebound instead of inflated again; with a single view type,
        // convertView always comes from this same layout.
        AcceptItemTextBinding binding = convertView == null
                ? AcceptItemTextBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                : AcceptItemTextBinding.bind(convertView);
        // Only the name is shown, so two files with the same name in different folders look alike.
        binding.text.setText(files.get(position).getName());
        return binding.getRoot();
    }
}
