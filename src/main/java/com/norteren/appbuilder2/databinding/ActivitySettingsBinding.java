/*
 * Binds the activity_settings layout, a ScrollView root holding four Switches, three LinearLayout
 * sections, two MaterialButtons, an EditText, an ImageButton and a TextView. Callers get an
 * instance from inflate, which inflates the layout and hands the root to bind, or from bind on a
 * view tree built elsewhere. bind resolves the twelve ids one after another. It returns a binding
 * holding all of them, or throws a NullPointerException naming the first id not found. The binding
 * holds only references and attaches no listeners or state to the views.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.norteren.appbuilder2.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView account;

  /**
   * The Switch fields use the platform android.widget.Switch class. The views with these ids must
   * be that class or a subclass of it, or the assignments in bind fail with ClassCastException.
   */
  @NonNull
  public final Switch autoCommit;

  /**
   * cacheSize is an EditText and saveCacheSize an ImageButton. Reading and applying the typed
   * value is left to the code that uses this binding.
   */
  @NonNull
  public final EditText cacheSize;

  @NonNull
  public final MaterialButton clearSettings;

  @NonNull
  public final Switch debugServer;

  @NonNull
  public final LinearLayout debugServerSection;

  @NonNull
  public final Switch extEdit;

  @NonNull
  public final LinearLayout featureItems;

  @NonNull
  public final ImageButton saveCacheSize;

  @NonNull
  public final MaterialButton signIn;

  @NonNull
  public final Switch translate;

  @NonNull
  public final LinearLayout translateSection;

  /**
   * Arguments arrive from bind already checked for null and in declaration order. The constructor
   * is private, so every instance goes through bind.
   */
  private ActivitySettingsBinding(@NonNull ScrollView rootView, @NonNull TextView account,
      @NonNull Switch autoCommit, @NonNull EditText cacheSize,
      @NonNull MaterialButton clearSettings, @NonNull Switch debugServer,
      @NonNull LinearLayout debugServerSection, @NonNull Switch extEdit,
      @NonNull LinearLayout featureItems, @NonNull ImageButton saveCacheSize,
      @NonNull MaterialButton signIn, @NonNull Switch translate,
      @NonNull LinearLayout translateSection) {
    this.rootView = rootView;
    this.account = account;
    this.autoCommit = autoCommit;
    this.cacheSize = cacheSize;
    this.clearSettings = clearSettings;
    this.debugServer = debugServer;
    this.debugServerSection = debugServerSection;
    this.extEdit = extEdit;
    this.featureItems = featureItems;
    this.saveCacheSize = saveCacheSize;
    this.signIn = signIn;
    this.translate = translate;
    this.translateSection = translateSection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself. When attachToParent is true, the root is added to
    // parent here, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so that, after a break, the error can name it.
    int id;
    missingId: {
      id = R.id.account;
      TextView account = ViewBindings.findChildViewById(rootView, id);
      if (account == null) {
        break missingId;
      }

      id = R.id.autoCommit;
      Switch autoCommit = ViewBindings.findChildViewById(rootView, id);
      if (autoCommit == null) {
        break missingId;
      }

      id = R.id.cacheSize;
      EditText cacheSize = ViewBindings.findChildViewById(rootView, id);
      if (cacheSize == null) {
        break missingId;
      }

      id = R.id.clearSettings;
      MaterialButton clearSettings = ViewBindings.findChildViewById(rootView, id);
      if (clearSettings == null) {
        break missingId;
      }

      id = R.id.debugServer;
      Switch debugServer = ViewBindings.findChildViewById(rootView, id);
      if (debugServer == null) {
        break missingId;
      }

      id = R.id.debugServerSection;
      LinearLayout debugServerSection = ViewBindings.findChildViewById(rootView, id);
      if (debugServerSection == null) {
        break missingId;
      }

      id = R.id.extEdit;
      Switch extEdit = ViewBindings.findChildViewById(rootView, id);
      if (extEdit == null) {
        break missingId;
      }

      id = R.id.featureItems;
      LinearLayout featureItems = ViewBindings.findChildViewById(rootView, id);
      if (featureItems == null) {
        break missingId;
      }

      id = R.id.saveCacheSize;
      ImageButton saveCacheSize = ViewBindings.findChildViewById(rootView, id);
      if (saveCacheSize == null) {
        break missingId;
      }

      id = R.id.signIn;
      MaterialButton signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      // The twelve lookups run in alphabetical order of id name, so if both translate and
      // translateSection are missing, only translate is reported.
      id = R.id.translate;
      Switch translate = ViewBindings.findChildViewById(rootView, id);
      if (translate == null) {
        break missingId;
      }

      id = R.id.translateSection;
      LinearLayout translateSection = ViewBindings.findChildViewById(rootView, id);
      if (translateSection == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ScrollView, matching the type getRoot
      // returns.
      return new ActivitySettingsBinding((ScrollView) rootView, account, autoCommit, cacheSize,
          clearSettings, debugServer, debugServerSection, extEdit, featureItems, saveCacheSize,
          signIn, translate, translateSection);
    }
    // The message joins the fixed prefix with the full resource name, such as one ending in
    // id/signIn when that MaterialButton is the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
