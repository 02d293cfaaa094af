/*
 * Holds typed references to the views of the firebase_info_fragment layout, whose root is a
 * ScrollView: four buttons, status texts paired with status images, two certificate sections, a
 * feature container and the project name and id texts. Both inflate overloads end in bind. bind
 * looks up seventeen child views by id in a fixed order and passes them to the private
 * constructor, so every public field is set once and is non-null afterwards. A missing view stops
 * binding with a NullPointerException that names its id, and a root that is not a ScrollView fails
 * at the final cast.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norteren.appbuilder2.R;

public final class FirebaseInfoFragmentBinding implements ViewBinding {
  /**
   * The layout root is kept private and reached only through getRoot, which narrows the
   * ViewBinding return type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button addApp;

  @NonNull
  public final Button addDebugSha1;

  @NonNull
  public final Button addReleaseSha1;

  @NonNull
  public final TextView appKnownToFirebase;

  @NonNull
  public final TextView configStatus;

  @NonNull
  public final ImageView configStatusImage;

  @NonNull
  public final LinearLayout debugCertSection;

  @NonNull
  public final TextView debugSha1Status;

  @NonNull
  public final ImageView debugSha1StatusImage;

  @NonNull
  public final Button downloadConfig;

  /**
   * This is a container, and bind only checks that it exists; the children it holds, or lacks, are
   * never examined here.
   */
  @NonNull
  public final LinearLayout featureItems;

  @NonNull
  public final ImageView goodOrBadAppKnown;

  @NonNull
  public final TextView projectId;

  @NonNull
  public final TextView projectName;

  @NonNull
  public final LinearLayout releaseCertSection;

  @NonNull
  public final TextView releaseSha1Status;

  @NonNull
  public final ImageView releaseSha1StatusImage;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null;
   * the constructor only stores the references.
   */
  private FirebaseInfoFragmentBinding(@NonNull ScrollView rootView, @NonNull Button addApp,
      @NonNull Button addDebugSha1, @NonNull Button addReleaseSha1,
      @NonNull TextView appKnownToFirebase, @NonNull TextView configStatus,
      @NonNull ImageView configStatusImage, @NonNull LinearLayout debugCertSection,
      @NonNull TextView debugSha1Status, @NonNull ImageView debugSha1StatusImage,
      @NonNull Button downloadConfig, @NonNull LinearLayout featureItems,
      @NonNull ImageView goodOrBadAppKnown, @NonNull TextView projectId,
      @NonNull TextView projectName, @NonNull LinearLayout releaseCertSection,
      @NonNull TextView releaseSha1Status, @NonNull ImageView releaseSha1StatusImage) {
    this.rootView = rootView;
    this.addApp = addApp;
    this.addDebugSha1 = addDebugSha1;
    this.addReleaseSha1 = addReleaseSha1;
    this.appKnownToFirebase = appKnownToFirebase;
    this.configStatus = configStatus;
    this.configStatusImage = configStatusImage;
    this.debugCertSection = debugCertSection;
    this.debugSha1Status = debugSha1Status;
    this.debugSha1StatusImage = debugSha1StatusImage;
    this.downloadConfig = downloadConfig;
    this.featureItems = featureItems;
    this.goodOrBadAppKnown = goodOrBadAppKnown;
    this.projectId = projectId;
    this.projectName = projectName;
    this.releaseCertSection = releaseCertSection;
    this.releaseSha1Status = releaseSha1Status;
    this.releaseSha1StatusImage = releaseSha1StatusImage;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the layout params written on the root in the layout file are not
   * turned into a parent-specific type, and nothing is attached.
   */
  @NonNull
  public static FirebaseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirebaseInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, but parent is still passed so the inflater builds the
    // root's layout params for that parent type; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.firebase_info_fragment, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so the returned binding wraps the same view tree that now sits
    // inside parent.
    return bind(root);
  }

  @NonNull
  public static FirebaseInfoFragmentBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a break it still names the view that was not
    // found.
    int id;
    // Each break leaves this labeled block early, so only the first missing view in lookup order
    // is reported and later ids are not searched. For example, if configStatus and projectId are
    // both absent, id still equals R.id.configStatus when control reaches the throw.
    missingId: {
      id = R.id.addApp;
      Button addApp = ViewBindings.findChildViewById(rootView, id);
      if (addApp == null) {
        break missingId;
      }

      id = R.id.addDebugSha1;
      Button addDebugSha1 = ViewBindings.findChildViewById(rootView, id);
      if (addDebugSha1 == null) {
        break missingId;
      }

      id = R.id.addReleaseSha1;
      Button addReleaseSha1 = ViewBindings.findChildViewById(rootView, id);
      if (addReleaseSha1 == null) {
        break missingId;
      }

      id = R.id.appKnownToFirebase;
      TextView appKnownToFirebase = ViewBindings.findChildViewById(rootView, id);
      if (appKnownToFirebase == null) {
        break missingId;
      }

      id = R.id.configStatus;
      TextView configStatus = ViewBindings.findChildViewById(rootView, id);
      if (configStatus == null) {
        break missingId;
      }

      id = R.id.configStatusImage;
      ImageView configStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (configStatusImage == null) {
        break missingId;
      }

      id = R.id.debugCertSection;
      LinearLayout debugCertSection = ViewBindings.findChildViewById(rootView, id);
      if (debugCertSection == null) {
        break missingId;
      }

      id = R.id.debugSha1Status;
      TextView debugSha1Status = ViewBindings.findChildViewById(rootView, id);
      if (debugSha1Status == null) {
        break missingId;
      }

      id = R.id.debugSha1StatusImage;
      ImageView debugSha1StatusImage = ViewBindings.findChildViewById(rootView, id);
      if (debugSha1StatusImage == null) {
        break missingId;
      }

      id = R.id.downloadConfig;
      Button downloadConfig = ViewBindings.findChildViewById(rootView, id);
      if (downloadConfig == null) {
        break missingId;
      }

      id = R.id.featureItems;
      LinearLayout featureItems = ViewBindings.findChildViewById(rootView, id);
      if (featureItems == null) {
        break missingId;
      }

      id = R.id.goodOrBadAppKnown;
      ImageView goodOrBadAppKnown = ViewBindings.findChildViewById(rootView, id);
      if (goodOrBadAppKnown == null) {
        break missingId;
      }

      id = R.id.projectId;
      TextView projectId = ViewBindings.findChildViewById(rootView, id);
      if (projectId == null) {
        break missingId;
      }

      id = R.id.projectName;
      TextView projectName = ViewBindings.findChildViewById(rootView, id);
      if (projectName == null) {
        break missingId;
      }

      id = R.id.releaseCertSection;
      LinearLayout releaseCertSection = ViewBindings.findChildViewById(rootView, id);
      if (releaseCertSection == null) {
        break missingId;
      }

      id = R.id.releaseSha1Status;
      TextView releaseSha1Status = ViewBindings.findChildViewById(rootView, id);
      if (releaseSha1Status == null) {
        break missingId;
      }

      id = R.id.releaseSha1StatusImage;
      ImageView releaseSha1StatusImage = ViewBindings.findChildViewById(rootView, id);
      if (releaseSha1StatusImage == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned a view; the cast requires the inflated
      // root to be a ScrollView.
      return new FirebaseInfoFragmentBinding((ScrollView) rootView, addApp, addDebugSha1,
          addReleaseSha1, appKnownToFirebase, configStatus, configStatusImage, debugCertSection,
          debugSha1Status, debugSha1StatusImage, downloadConfig, featureItems, goodOrBadAppKnown,
          projectId, projectName, releaseCertSection, releaseSha1Status, releaseSha1StatusImage);
    }
    // getResourceName converts the numeric id into its package:type/entry form, which makes the
    // message readable; it uses rootView's Resources to resolve the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
