/*
 * Status page for the selected Firebase project, built once in onCreateView from the host
 * FirebaseActivity's model and app. It shows whether the app is registered in Firebase, whether
 * the debug and release certificate SHA1s are registered, and whether google-services.json matches
 * the project. It also offers hosting, functions and full-deployment screens. Every action (add
 * app, add SHA1, download config, change project) is passed to the activity.
 */
package com.norteren.appbuilder2.ui.firebase;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.norteren.appbuilder2.Keystores;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Stats;
import com.norteren.appbuilder2.databinding.FirebaseInfoFragmentBinding;
import com.norteren.appbuilder2.easyapp.AppInfo;
import com.norteren.appbuilder2.firebase.FirebaseManager;
import com.norteren.appbuilder2.ui.Option;
import com.norteren.appbuilder2.ui.firebase.full.FirebaseFullDeploymentActivity;
import com.norteren.appbuilder2.ui.firebase.functions.FirebaseFunctionsActivity;
import com.norteren.appbuilder2.ui.firebase.hosting.FirebaseHostingActivity;
import com.norteren.fireman.firebase.AndroidAppInfo;

import java.io.File;
import java.io.IOException;

public class ProjectInfoFragment extends Fragment {
    FirebaseInfoFragmentBinding binding;
    FirebaseViewModel model;
    FirebaseActivity activity;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // The host must be a FirebaseActivity; taking its model lets this fragment see the same
        // state that the activity's commands change.
        activity = (FirebaseActivity) getActivity();
        model = activity.getModel();
        Stats.logEvent("firebaseProjectInfo", "projectName", model.getProjectName(),
                "projectId", model.getProjectId());
        binding = FirebaseInfoFragmentBinding.inflate(inflater, container, false);
        updateView();
        setupMenu();
        return binding.getRoot();
    }

    /**
     * Colons are stripped before comparing, so "ab:cd" matches a stored "abcd". The comparison is
     * case-sensitive, and an app with no hashes gives false.
     */
    private boolean haveSha1(AndroidAppInfo appInfo, String sha1) {
        if (appInfo.sha1Hashes == null) return false;
        sha1 = sha1.replace(":", "");
        for (String s : appInfo.sha1Hashes) {
            if (sha1.equals(s))
                return true;
        }
        return false;
    }

    private void updateView() {
        binding.projectName.setText(model.getProjectName());
        binding.projectId.setText(model.getProjectId() + " in " + model.getAccount());
        AppInfo appInfo = activity.getAppInfo();
        AndroidAppInfo androidAppInfo = model.getApp(appInfo.packageName);
        if (androidAppInfo != null) {
            binding.goodOrBadAppKnown.setImageResource(R.drawable.done);
            binding.goodOrBadAppKnown.setImageTintList(activity.getResources()
                    .getColorStateList(R.color.tint_green));
            binding.appKnownToFirebase.setText(
                    "App is added to Firebase");
            binding.addApp.setVisibility(View.GONE);
            binding.debugCertSection.setVisibility(View.VISIBLE);

            // Compares the fixed debug certificate fingerprint written here against the app's
            // registered hashes. The add button passes the same string, with its colons, to the
            // activity.
            boolean haveDebugSha1 = haveSha1(androidAppInfo, "e5:8a:55:bc:fb:7e:44:a0:a8:8d:c1:74:37:85:e6:f7:a8:2e:34:af");
            if (haveDebugSha1) {
                binding.debugSha1StatusImage.setImageResource(R.drawable.done);
                binding.debugSha1StatusImage.setImageTintList(activity.getResources()
                        .getColorStateList(R.color.tint_green));
                binding.debugSha1Status.setText("Debug certificate SHA1 is added.");
                binding.addDebugSha1.setVisibility(View.GONE);
            } else {
                binding.addDebugSha1.setOnClickListener(v -> {
                    activity.cmdAddSha1("e5:8a:55:bc:fb:7e:44:a0:a8:8d:c1:74:37:85:e6:f7:a8:2e:34:af");
                });
            }

            // The release SHA1 is computed only when keystore.cert exists in specialFolder. A read
            // error is logged and treated as not registered.
            String releaseSha1 = null;
            boolean haveReleaseSha1 = false;
            boolean certPresent = new File(appInfo.specialFolder,
                    "keystore.cert").isFile();
            if (certPresent) {
                try {
                    releaseSha1 = Keystores.getSha1(new File(appInfo.specialFolder,
                            "keystore.cert"));
                    haveReleaseSha1 = haveSha1(androidAppInfo, releaseSha1);
                } catch (IOException ex) {
                    Log.e("ProjectInfoFragment", "error", ex);
                }
            }
            if (certPresent) {
                binding.releaseCertSection.setVisibility(View.VISIBLE);
            }
            // A missing certificate counts as nothing to add, so the icon turns green and the add
            // button is hidden. The status text changes only when the hash is actually found, and
            // the release section becomes visible only when a certificate exists.
            if (!certPresent || haveReleaseSha1) {
                binding.releaseSha1StatusImage.setImageResource(R.drawable.done);
                binding.releaseSha1StatusImage.setImageTintList(activity.getResources()
                        .getColorStateList(R.color.tint_green));
                if (haveReleaseSha1) {
                    binding.releaseSha1Status.setText("Release certificate SHA1 is added.");
                }
                binding.addReleaseSha1.setVisibility(View.GONE);
            } else {
                // A final copy is needed because the lambda cannot capture the reassigned
                // releaseSha1.
                final String sha1 = releaseSha1;
                binding.addReleaseSha1.setOnClickListener(v -> {
                    activity.cmdAddSha1(sha1);
                });
            }
        } else {
            // App not registered: only the add-app button is wired, and the download and SHA1
            // buttons are hidden because they need a registered app id.
            binding.addApp.setOnClickListener(v -> {
                activity.cmdAddApp();
            });
            binding.downloadConfig.setVisibility(View.GONE);
            binding.addDebugSha1.setVisibility(View.GONE);
            binding.addReleaseSha1.setVisibility(View.GONE);
        }
        // This check runs whether or not the app is registered. checkGoogleServicesJson returns
        // false for an unknown app, so an existing file is then reported as stale.
        File googleServices = FirebaseManager.getGoogleServicesFile(appInfo.appFolder);
        if (googleServices.isFile()) {
            boolean goodConfig = model.checkGoogleServicesJson(googleServices,
                    appInfo.packageName);
            if (goodConfig) {
                // The download button is hidden only for a good config; otherwise it keeps the
                // visibility set above.
                binding.downloadConfig.setVisibility(View.GONE);
                binding.configStatus.setText("Configuration file (google-services.json) is OK.");
                binding.configStatusImage.setImageResource(R.drawable.done);
                binding.configStatusImage.setImageTintList(activity.getResources()
                        .getColorStateList(R.color.tint_green));
            } else {
                binding.configStatus.setText(
                        "Configuration file (google-services.json) is stale or corrupted.");
                Stats.logEvent("badGoogleServicesJson");
            }
        } else {
            binding.configStatus.setText(
                    "Configuration file (google-services.json) is missing.");
            Stats.logEvent("missingGoogleServicesJson");
        }
        binding.downloadConfig.setOnClickListener(v -> {
            activity.cmdDownloadConfig();
        });
        // One bundle is shared by all three options, giving each screen the app name and project
        // id.
        Bundle bundle = new Bundle();
        bundle.putString("appName", activity.getAppInfo().name);
        bundle.putString("projectId", model.getProjectId());
        Option.setup(binding.featureItems, R.drawable.firebase, R.string.firebase_hosting_title,
                R.string.firebase_hosting_detail, FirebaseHostingActivity.class, bundle);
        Option.setup(binding.featureItems, R.drawable.firebase, R.string.firebase_functions_title,
                R.string.firebase_functions_detail, FirebaseFunctionsActivity.class, bundle);
        Option.setup(binding.featureItems, R.drawable.firebase, R.string.firebase_full_title,
                R.string.firebase_full_detail, FirebaseFullDeploymentActivity.class, bundle);
    }

    private void setupMenu() {
        // Tied to the view lifecycle, so the menu appears only while the view is RESUMED and is
        // removed when the view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                menuInflater.inflate(R.menu.firebase, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Only changeProject is handled here; returning false lets other menu providers
                // handle any other item.
                switch (menuItem.getItemId()) {
                    case (R.id.changeProject):
                        cmdChangeProject();
                        return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }

    private void cmdChangeProject() {
        FirebaseActivity activity = (FirebaseActivity) requireActivity();
        activity.cmdChangeProject();
    }
}
