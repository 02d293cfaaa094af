/*
 * Lets the user pick a target app and a folder inside it for received non-app files, then hands
 * the chosen folder to the parent AcceptMainFragment, which moves the files. Each time an app is
 * selected in the app spinner, the folder spinner gets a fresh DirAdapter built from that app's
 * folder tree.
 */
package com.norteren.appbuilder2.ui.accept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.databinding.AcceptFilesFragmentBinding;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.ui.AppListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

public class AcceptFilesFragment extends Fragment {
  private AcceptFilesFragmentBinding binding;
  private AcceptShareViewModel model;
  private AppListAdapter appListAdapter;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    binding = AcceptFilesFragmentBinding.inflate(inflater,
        container, false);
    model = new ViewModelProvider(getActivity()).get(AcceptShareViewModel.class);
    
    binding.fileImportList.setAdapter(new FilesAdapter(model.filesToImport));
    
    appListAdapter = new AppListAdapter();
    binding.appSelection.setAdapter(appListAdapter);
    binding.appSelection.setOnItemSelectedListener(
        new AdapterView.OnItemSelectedListener() {
          @Override public void onItemSelected(
              AdapterView<?> parent, View view, int position, long id
          ) {
            binding.dirSelection.setAdapter(
                new DirAdapter(appListAdapter.getAppInfo(position)));
          }
          @Override public void onNothingSelected(AdapterView<?> parent) {
            
          }
        }
    );
    // Fills the folder spinner for the first app at once instead of waiting for the selection
    // listener; skipped for an empty app list so position 0 is never requested.
    if (!appListAdapter.isEmpty())
      binding.dirSelection.setAdapter(
          new DirAdapter(appListAdapter.getAppInfo(0)));
    
    binding.importFiles.setOnClickListener(v -> cmdImportFiles());
    
    return binding.getRoot();
  }

  private void cmdImportFiles() {
    int appPos = binding.appSelection.getSelectedItemPosition();
    // A negative position means no app is selected, so nothing is imported.
    if (appPos < 0)
      return;
    AppInfo appInfo = appListAdapter.getAppInfo(appPos);
    String dir = binding.dirSelection.getSelectedItem().toString();
    // The entry is relative to the app folder, e.g. "res/layout" gives appFolder/res/layout.
    File destDir = new File(appInfo.appFolder, dir);
    ((AcceptMainFragment) getParentFragment()).cmdImportFiles(destDir);
  }

  private class DirAdapter extends BaseAdapter {

    private final ArrayList<String> dirs = new ArrayList<>();
    private final AppInfo appInfo;

    /**
     * The seven fixed names are offered whether or not they exist on disk; listDirs adds nested
     * folders, and the merged list is sorted by String order, so "res" comes before "res/layout".
     */
    DirAdapter(AppInfo appInfo) {
      this.appInfo = appInfo;
      dirs.add("assets");
      dirs.add("res");
      dirs.add("src");
      dirs.add("firebase");
      dirs.add("special");
      dirs.add("libs");
      dirs.add("tree");
      // rootLen drops the app folder path and its separator: for "/a/app" (length 6) it is 7, so
      // "/a/app/res/values" becomes "res/values".
      listDirs(appInfo.appFolder, appInfo.appFolder.toString().length() + 1);
      
      dirs.sort(new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
          return a.compareTo(b); 
        }
      });
    }

    /**
     * Adds only relative paths containing a slash, so top-level folders come only from the fixed
     * list. A top-level folder starting with a dot is skipped with its whole subtree, but a deeper
     * dot folder is still listed since only the path start is tested. An unlistable folder gives
     * null and is skipped.
     */
    private void listDirs(File folder, int rootLen) {
      File[] files = folder.listFiles();
      if (files == null)
        return;
      for (File f : files)
        if (f.isDirectory()) {
          String fullPath = f.toString();
          String dir = fullPath.substring(rootLen);
          if (!dir.startsWith(".")) {
            if (dir.contains("/")) 
              dirs.add(dir);
            listDirs(f, rootLen);
          }
        }
    }

    @Override
    public int getCount() {
      return dirs.size();
    }

    @Override
    public Object getItem(int position) {
      return dirs.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(
        int position, View convertView, ViewGroup parent
    ) {
      // A new row is inflated on every call; convertView is not reused.
      LayoutInflater inflater = LayoutInflater.from(getContext());
      View view = inflater.inflate(R.layout.accept_item_text, parent, false);
      String dir = dirs.get(position);
      TextView labelView = view.findViewById(R.id.text);
      labelView.setText(dir);
      return view;
    }
  }
}
