/*
 * Shows the received app archives held in the activity-scoped AcceptShareViewModel and passes the
 * import button press up to the parent AcceptMainFragment, which runs the import and replaces this
 * fragment with wait, message or error screens.
 */
package com.norteren.appbuilder2.ui.accept;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.norteren.appbuilder2.databinding.AcceptAppsFragmentBinding;

public class AcceptAppsFragment extends Fragment {

  private AcceptAppsFragmentBinding binding;
  private AcceptShareViewModel model;

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState
  ) {
    binding = AcceptAppsFragmentBinding.inflate(inflater,
        container, false);
    // Scoped to the activity, so this is the same model instance that copied the shared files and
    // that the parent fragment reads.
    model = new ViewModelProvider(getActivity()).get(AcceptShareViewModel.class);
    
    binding.appImportList.setAdapter(new FilesAdapter(model.appsToImport));
    
    binding.importApps.setOnClickListener(v -> cmdImportApps());
    return binding.getRoot();
  }

  private void cmdImportApps() {
    ((AcceptMainFragment) getParentFragment()).cmdImportApps();
  }
}
