/*
 * Backs the app list with one AppInfo for every name from Apps.listApps, sorted with the most
 * recently modified first. loadList empties the list at once, then builds and sorts a new list on
 * a background thread. It then swaps that list in on the main thread and notifies observers.
 * loaded becomes true after the first load finishes and is never reset.
 */
package com.norteren.appbuilder2.ui;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.concurrent.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Comparator;

public class AppListAdapter extends BaseAdapter {
  private ArrayList<AppInfo> list = new ArrayList<>();
  private boolean loaded;

  public AppListAdapter() {
    loadList();
  }

  void update() {
    loadList();
  }

  public boolean isLoaded() {
    return loaded;
  }

  private void loadList() {
    // Clearing and notifying first makes the list show empty while the reload runs.
    list.clear();
    notifyDataSetChanged();
    new Thread(new Runnable() {
      @Override
      public void run() {
        // This local list shadows the field, so the displayed list is untouched until the posted
        // swap replaces it.
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (String name : Apps.listApps()) {
          list.add(AppInfo.get(name));
        }
        // most recently modified first
        list.sort(new Comparator<AppInfo>() {
          @Override
          public int compare(AppInfo i1, AppInfo i2) {
            // Descending order: apps modified at 100 and 200 sort as 200 first, then 100.
            if (i1.lastModified < i2.lastModified) return 1;
            if (i1.lastModified > i2.lastModified) return -1;
            return 0;
          }
        });
        MainThreadExecutor.getMainHandler().post(() -> {
          AppListAdapter.this.list = list;
          loaded = true;
          AppListAdapter.this.notifyDataSetChanged();
        });
      }
    }).start();
  }

  /**
   * Returns null for an out-of-range position, whereas getItem lets the list throw.
   */
  public AppInfo getAppInfo(int position) {
    if (position >= 0 && position < list.size()) return list.get(position);
    return null;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return list.get(position).toString().hashCode();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Each call inflates a fresh row; convertView is not reused.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_list_item, parent, false);
    AppInfo info = list.get(position);
    TextView nameText = view.findViewById(R.id.appName);
    nameText.setText(info.name);
    ImageView iconImage = view.findViewById(R.id.appIcon);
    TextView packText = view.findViewById(R.id.packName);
    if (info.icon != null) {
      iconImage.setImageDrawable(new BitmapDrawable(info.icon.toString()));
    } else iconImage.setImageResource(android.R.mipmap.sym_def_app_icon);
    // When packageName is null, the row keeps whatever text the layout defines.
    if (info.packageName != null) {
      packText.setText(info.packageName);
    }
    return view;
  }
}
