/*
 * Hosts the accept screen's two sections, received app archives and other files, each in a child
 * container that is hidden when its list in the shared AcceptShareViewModel is empty. Child
 * fragments call cmdImportApps or cmdImportFiles here; each first puts a wait screen into its
 * container and later replaces it with a message or error fragment. App imports report back
 * through ImportApp.Progress callbacks, which are posted to the UI thread before fragments are
 * touched.
 */
package com.norteren.appbuilder2.ui.accept;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.Apps;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.databinding.AcceptMainFragmentBinding;
import com.norteren.appbuilder2.easyapp.ImportApp;
import com.norteren.appbuilder2.ui.AppListAdapter;
import com.norteren.fragments.ErrorFragment;
import com.norteren.fragments.MessageFragment;
import com.norteren.fragments.WaitFragment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

public class AcceptMainFragment extends Fragment implements ImportApp.Progress {

  private AcceptMainFragmentBinding binding;
  private AcceptShareViewModel model;
  private AppListAdapter appListAdapter;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    binding = AcceptMainFragmentBinding.inflate(inflater,
        container, false);
    
    model = new ViewModelProvider(getActivity()).get(AcceptShareViewModel.class);
    
    if (model.appsToImport.isEmpty())
      binding.fcvApps.setVisibility(View.GONE);
    else
      setFragment(R.id.fcvApps, new AcceptAppsFragment());
    
    if (model.filesToImport.isEmpty())
      binding.fcvFiles.setVisibility(View.GONE);
    else {
      // Files can only go into an existing app, so with no apps a message replaces the picker.
      if (Apps.haveApps())
        setFragment(R.id.fcvFiles, new AcceptFilesFragment());
      else 
        setFragment(R.id.fcvFiles, MessageFragment.create("There are no apps to import files into.")); 
    }
    
    return binding.getRoot();
  }

  

  private void setFragment(int fcvId, Fragment fragment) {
    getChildFragmentManager().beginTransaction()
        .replace(fcvId, fragment).commit();
  }

  public void cmdImportApps() {
    setFragment(R.id.fcvApps, WaitFragment.create("Importing"));
    
    // ImportApp takes path strings, so the File list is converted in order.
    String[] files = new String[model.appsToImport.size()];
    int k = 0;
    for (File file : model.appsToImport)
      files[k++] = file.toString();
    new ImportApp(this).importApps(files);
  }

  /**
   * Runs synchronously on the calling thread, here the click handler. Files are moved out of the
   * receive folder, overwriting same-named files in the destination. If a move throws, earlier
   * files stay moved and the rest stay put, and only the error is shown.
   */
  public void cmdImportFiles(File destDir) {
    setFragment(R.id.fcvFiles, WaitFragment.create("Importing"));
    try {
      for (File file : model.filesToImport) {
        File dest = new File(destDir, file.getName());
        dest.getParentFile().mkdirs();
        Files.move(Paths.get(file.toString()), Paths.get(dest.toString()),
            StandardCopyOption.REPLACE_EXISTING);
      }
      // Wording follows the count: one file gives "File has been imported", two or more "Files
      // have been imported".
      setFragment(R.id.fcvFiles, 
          MessageFragment.create((model.filesToImport.size() > 1 ? 
              "Files have" : "File has") +" been imported"));
    } catch (IOException e) {
      Log.e("AcceptMainFragment", "error", e);
      setFragment(R.id.fcvFiles, ErrorFragment.create(e));
      
    }
    
  }

  @Override
  public void onDone() {
    getActivity().runOnUiThread(() ->
      setFragment(R.id.fcvApps,
        MessageFragment.create(
            (model.appsToImport.size() > 1 ? "Apps have" : "App has")
          + " been imported")))
    ;
  }
  
  /**
   * Per-file progress is ignored; the wait screen stays until onDone or onImportError.
   */
  @Override
  public void onZipName(String zipName) {}

  @Override
  public void onFileName(String fileName) {}

  @Override
  public void onImportError(Throwable error) {
    Log.e("AcceptMainFragment", "error", error);
    getActivity().runOnUiThread(() ->
      setFragment(R.id.fcvApps, ErrorFragment.create(new IOException(error))));
  }
}
