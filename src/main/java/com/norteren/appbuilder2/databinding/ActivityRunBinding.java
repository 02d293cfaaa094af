/*
 * Binds the activity_run layout under a RelativeLayout root. It holds an AdView from the Google
 * Mobile Ads library, three TextViews (buildType, status and stdout), a Button, a ProgressBar and
 * an EditText named stderr. inflate inflates the layout and passes its root to bind, which looks
 * up all seven ids in turn. bind constructs the binding only if each id is found; the first id
 * that is not found ends the lookups and is reported in a NullPointerException.
 */
package com.norteren.appbuilder2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.norteren.appbuilder2.R;

public final class ActivityRunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Held as the AdView type, so the view with this id must be an AdView. The binding only stores
   * it and loads nothing into it.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final TextView buildType;

  @NonNull
  public final Button cancel;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView status;

  /**
   * stderr is an EditText while stdout is a TextView. bind checks each against its declared type
   * when it assigns the lookup result.
   */
  @NonNull
  public final EditText stderr;

  @NonNull
  public final TextView stdout;

  private ActivityRunBinding(@NonNull RelativeLayout rootView, @NonNull AdView adView,
      @NonNull TextView buildType, @NonNull Button cancel, @NonNull ProgressBar progress,
      @NonNull TextView status, @NonNull EditText stderr, @NonNull TextView stdout) {
    this.rootView = rootView;
    this.adView = adView;
    this.buildType = buildType;
    this.cancel = cancel;
    this.progress = progress;
    this.status = status;
    this.stderr = stderr;
    this.stdout = stdout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding afterwards keeps the returned view equal to the layout root,
    // which bind casts to RelativeLayout. A null parent with attachToParent true throws at
    // addView.
    View root = inflater.inflate(R.layout.activity_run, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRunBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adView;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.buildType;
      TextView buildType = ViewBindings.findChildViewById(rootView, id);
      if (buildType == null) {
        break missingId;
      }

      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = R.id.stderr;
      EditText stderr = ViewBindings.findChildViewById(rootView, id);
      if (stderr == null) {
        break missingId;
      }

      id = R.id.stdout;
      TextView stdout = ViewBindings.findChildViewById(rootView, id);
      if (stdout == null) {
        break missingId;
      }

      return new ActivityRunBinding((RelativeLayout) rootView, adView, buildType, cancel, progress,
          status, stderr, stdout);
    }
    // Reached when any lookup above broke out, with id still holding that lookup's id. For
    // example, it is R.id.stderr if the first five views were found and stderr was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
