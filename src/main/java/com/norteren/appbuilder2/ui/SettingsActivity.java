/*
 * Binds each control of the settings layout to a Settings getter and setter. Checkbox changes are
 * written through at once, while the cache size is saved only when its button is pressed.
 * showSettings copies every stored value and the sign-in state back into the controls. Signing in
 * starts an activity for result under RC_SIGN_IN, and onActivityResult hands the returned data to
 * GoogleUser with showSettings as the callback.
 */
package com.norteren.appbuilder2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.norteren.appbuilder2.AppBuilder;
import com.norteren.appbuilder2.R;
import com.norteren.appbuilder2.Settings;
import com.norteren.appbuilder2.databinding.ActivitySettingsBinding;

/**
 * The builder's settings: the Google account, auto-commit, the build cache size, the external
 * editor and, for developers, the debug server and translation.
 */
public class SettingsActivity extends CommonActivity {
    /**
     * Request code that ties the sign-in result back to this screen in onActivityResult.
     */
    private static final int RC_SIGN_IN = 1;
    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setActivityLayout(binding);
        setTitle(R.string.top_settings_title);

        boolean developer = AppBuilder.isDeveloper();
        // Only visibility depends on the developer flag; the hidden checkboxes still get their
        // listeners below.
        binding.debugServerSection.setVisibility(developer ? View.VISIBLE : View.GONE);
        binding.translateSection.setVisibility(developer ? View.VISIBLE : View.GONE);

        binding.signIn.setOnClickListener(v -> {
            // One button toggles: signing out is immediate, so the screen is refreshed here, while
            // signing in completes later through onActivityResult.
            if (GoogleUser.isSignedIn()) {
                GoogleUser.signOut(this);
                showSettings();
            } else {
                GoogleUser.signIn(this, RC_SIGN_IN);
            }
        });
        // The listeners are attached before showSettings sets the checked states, so those
        // setChecked calls can fire them too and write the same values back to Settings.
        binding.autoCommit.setOnCheckedChangeListener((v, checked) -> Settings.setAutoCommit(checked));
        binding.extEdit.setOnCheckedChangeListener((v, checked) -> Settings.setUseExternalEditor(checked));
        binding.debugServer.setOnCheckedChangeListener((v, checked) -> Settings.setUseDebugServer(checked));
        binding.translate.setOnCheckedChangeListener((v, checked) -> Settings.setTranslate(checked));
        binding.saveCacheSize.setOnClickListener(v -> saveCacheSize());
        binding.clearSettings.setOnClickListener(v -> {
            // Reset values for every stored setting; the Google account is left untouched, and
            // showSettings then redisplays them.
            Settings.setAutoCommit(true);
            Settings.setUseExternalEditor(false);
            Settings.setCacheLimit(100);
            Settings.setUseDebugServer(false);
            Settings.setTranslate(true);
            showSettings();
        });
        showSettings();
    }

    private void showSettings() {
        String email = GoogleUser.getUserEmail();
        binding.account.setText(email != null ? email : getString(R.string.settings_not_signed_in));
        binding.signIn.setText(GoogleUser.isSignedIn() ? R.string.settings_sign_out : R.string.settings_sign_in);
        binding.autoCommit.setChecked(Settings.getAutoCommit());
        binding.extEdit.setChecked(Settings.getUseExternalEditor());
        binding.cacheSize.setText(String.valueOf(Settings.getCacheLimit()));
        binding.debugServer.setChecked(Settings.getUseDebugServer());
        binding.translate.setChecked(Settings.getTranslate());
    }

    private void saveCacheSize() {
        int size;
        try {
            // Blank, non-numeric or out-of-int-range text fails to parse and is mapped to -1, so
            // it takes the same error path as a negative number; e.g. " 50 " saves 50, while "abc"
            // shows the error.
            size = Integer.parseInt(binding.cacheSize.getText().toString().trim());
        } catch (NumberFormatException e) {
            size = -1;
        }
        if (size < 0) {
            binding.cacheSize.setError(getString(R.string.settings_cache_invalid));
            return;
        }
        // Zero is accepted; only negative values are refused.
        Settings.setCacheLimit(size);
        hideSoftKeyboard();
        Toast.makeText(this, R.string.settings_cache_saved, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes are left to the superclass call above.
        if (requestCode == RC_SIGN_IN)
            GoogleUser.onActivityResult(this, data, this::showSettings);
    }
}
