/*
 * Binds the activity_release layout: a ScrollView root holding twelve Buttons, six LinearLayout
 * sections and one ProgressBar. inflate builds the view tree and hands its root to bind, and bind
 * can also be called on a tree inflated elsewhere. bind fetches every required id in a fixed order
 * and constructs the binding only after all nineteen lookups succeed, so a returned instance never
 * holds a null field. A missing view stops the search at that point and raises a
 * NullPointerException carrying that view's resource name.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class ActivityReleaseBinding implements ViewBinding {
  /**
   * Stored with the ScrollView type so that getRoot can return it without a cast at the call site.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The binding only stores these views. It sets no listeners, text or visibility on any of them.
   */
  @NonNull
  public final LinearLayout aabSection;

  @NonNull
  public final LinearLayout apkSection;

  @NonNull
  public final Button buildAab;

  @NonNull
  public final Button buildApk;

  @NonNull
  public final Button genKeystore;

  @NonNull
  public final LinearLayout haveKeystoreSection;

  @NonNull
  public final Button importKeystore;

  @NonNull
  public final Button installApk;

  @NonNull
  public final ProgressBar installProgress;

  @NonNull
  public final LinearLayout noKeystoreSection;

  @NonNull
  public final Button removeKeystore;

  @NonNull
  public final Button shareAab;

  @NonNull
  public final LinearLayout shareAabSection;

  @NonNull
  public final Button shareApk;

  @NonNull
  public final Button shareKey;

  @NonNull
  public final Button shareKeystore;

  @NonNull
  public final Button subscribe;

  @NonNull
  public final LinearLayout subscriptionSection;

  @NonNull
  public final Button viewKeystore;

  /**
   * Receives the views bind has already checked, in the same order as the field declarations, and
   * only assigns them.
   */
  private ActivityReleaseBinding(@NonNull ScrollView rootView, @NonNull LinearLayout aabSection,
      @NonNull LinearLayout apkSection, @NonNull Button buildAab, @NonNull Button buildApk,
      @NonNull Button genKeystore, @NonNull LinearLayout haveKeystoreSection,
      @NonNull Button importKeystore, @NonNull Button installApk,
      @NonNull ProgressBar installProgress, @NonNull LinearLayout noKeystoreSection,
      @NonNull Button removeKeystore, @NonNull Button shareAab,
      @NonNull LinearLayout shareAabSection, @NonNull Button shareApk, @NonNull Button shareKey,
      @NonNull Button shareKeystore, @NonNull Button subscribe,
      @NonNull LinearLayout subscriptionSection, @NonNull Button viewKeystore) {
    this.rootView = rootView;
    this.aabSection = aabSection;
    this.apkSection = apkSection;
    this.buildAab = buildAab;
    this.buildApk = buildApk;
    this.genKeystore = genKeystore;
    this.haveKeystoreSection = haveKeystoreSection;
    this.importKeystore = importKeystore;
    this.installApk = installApk;
    this.installProgress = installProgress;
    this.noKeystoreSection = noKeystoreSection;
    this.removeKeystore = removeKeystore;
    this.shareAab = shareAab;
    this.shareAabSection = shareAabSection;
    this.shareApk = shareApk;
    this.shareKey = shareKey;
    this.shareKeystore = shareKeystore;
    this.subscribe = subscribe;
    this.subscriptionSection = subscriptionSection;
    this.viewKeystore = viewKeystore;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReleaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflated root's layout attributes are not resolved against any
    // container and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReleaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout root rather than parent, which is
    // what bind needs. The attachment is done by hand below, and a null parent with attachToParent
    // true throws at addView.
    View root = inflater.inflate(R.layout.activity_release, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReleaseBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that its last value survives a break and can be turned
    // into a name for the error.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name. When several views are missing, the error
      // reports the first of them in this order, which is not necessarily the first in the layout.
      id = R.id.aabSection;
      // findChildViewById searches beneath rootView, and its generic return type is taken from the
      // local variable. A view with this id but a different class fails with ClassCastException on
      // assignment.
      LinearLayout aabSection = ViewBindings.findChildViewById(rootView, id);
      if (aabSection == null) {
        break missingId;
      }

      id = R.id.apkSection;
      LinearLayout apkSection = ViewBindings.findChildViewById(rootView, id);
      if (apkSection == null) {
        break missingId;
      }

      id = R.id.buildAab;
      Button buildAab = ViewBindings.findChildViewById(rootView, id);
      if (buildAab == null) {
        break missingId;
      }

      id = R.id.buildApk;
      Button buildApk = ViewBindings.findChildViewById(rootView, id);
      if (buildApk == null) {
        break missingId;
      }

      id = R.id.genKeystore;
      Button genKeystore = ViewBindings.findChildViewById(rootView, id);
      if (genKeystore == null) {
        break missingId;
      }

      id = R.id.haveKeystoreSection;
      LinearLayout haveKeystoreSection = ViewBindings.findChildViewById(rootView, id);
      if (haveKeystoreSection == null) {
        break missingId;
      }

      id = R.id.importKeystore;
      Button importKeystore = ViewBindings.findChildViewById(rootView, id);
      if (importKeystore == null) {
        break missingId;
      }

      id = R.id.installApk;
      Button installApk = ViewBindings.findChildViewById(rootView, id);
      if (installApk == null) {
        break missingId;
      }

      // The only ProgressBar in this binding. Like every other view here it must be present, so a
      // layout variant without it makes bind throw.
      id = R.id.installProgress;
      ProgressBar installProgress = ViewBindings.findChildViewById(rootView, id);
      if (installProgress == null) {
        break missingId;
      }

      id = R.id.noKeystoreSection;
      LinearLayout noKeystoreSection = ViewBindings.findChildViewById(rootView, id);
      if (noKeystoreSection == null) {
        break missingId;
      }

      id = R.id.removeKeystore;
      Button removeKeystore = ViewBindings.findChildViewById(rootView, id);
      if (removeKeystore == null) {
        break missingId;
      }

      id = R.id.shareAab;
      Button shareAab = ViewBindings.findChildViewById(rootView, id);
      if (shareAab == null) {
        break missingId;
      }

      id = R.id.shareAabSection;
      LinearLayout shareAabSection = ViewBindings.findChildViewById(rootView, id);
      if (shareAabSection == null) {
        break missingId;
      }

      id = R.id.shareApk;
      Button shareApk = ViewBindings.findChildViewById(rootView, id);
      if (shareApk == null) {
        break missingId;
      }

      id = R.id.shareKey;
      Button shareKey = ViewBindings.findChildViewById(rootView, id);
      if (shareKey == null) {
        break missingId;
      }

      id = R.id.shareKeystore;
      Button shareKeystore = ViewBindings.findChildViewById(rootView, id);
      if (shareKeystore == null) {
        break missingId;
      }

      id = R.id.subscribe;
      Button subscribe = ViewBindings.findChildViewById(rootView, id);
      if (subscribe == null) {
        break missingId;
      }

      id = R.id.subscriptionSection;
      LinearLayout subscriptionSection = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionSection == null) {
        break missingId;
      }

      id = R.id.viewKeystore;
      Button viewKeystore = ViewBindings.findChildViewById(rootView, id);
      if (viewKeystore == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast requires the root passed to
      // bind to be a ScrollView.
      return new ActivityReleaseBinding((ScrollView) rootView, aabSection, apkSection, buildAab,
          buildApk, genKeystore, haveKeystoreSection, importKeystore, installApk, installProgress,
          noKeystoreSection, removeKeystore, shareAab, shareAabSection, shareApk, shareKey,
          shareKeystore, subscribe, subscriptionSection, viewKeystore);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // one ending in id/shareKey if that button was the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
