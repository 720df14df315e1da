/*
 * Wraps the dakacam_view_empty_layout tree under a ConstraintLayout root: an error icon, tip and
 * retry text inside an error layout, plus a loading ProgressBar and two guide-line views. inflate
 * creates the tree, and bind resolves all seven children by id before the private constructor
 * stores them. If any lookup fails, no binding is returned. The two guide lines are typed as plain
 * View, so only View methods are reachable on them without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvobex.kyb.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final AppCompatTextView errorRetry;

  @NonNull
  public final AppCompatTextView errorTip;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final View errorGuideLine;

  @NonNull
  public final View progressGuideLine;

  /**
   * Receives views that bind has already found non-null; it does no checking of its own.
   */
  private EmptyLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView errorIcon, @NonNull LinearLayout errorLayout,
      @NonNull AppCompatTextView errorRetry, @NonNull AppCompatTextView errorTip,
      @NonNull ProgressBar loading, @NonNull View errorGuideLine,
      @NonNull View progressGuideLine) {
    this.rootView = rootView;
    this.errorIcon = errorIcon;
    this.errorLayout = errorLayout;
    this.errorRetry = errorRetry;
    this.errorTip = errorTip;
    this.loading = loading;
    this.errorGuideLine = errorGuideLine;
    this.progressGuideLine = progressGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater only reads layout params from parent, and addView does the
    // attaching, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dakacam_view_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // There are seven lookups in a fixed order, and id is rewritten just before each one. For
    // example, a tree lacking only empty_loading fails on the fifth lookup: the message names
    // empty_loading, and error_guide_line and progress_guide_line are never searched.
    missingId: {
      id = R.id.empty_error_icon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.empty_error_layout;
      LinearLayout errorLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.empty_error_retry;
      AppCompatTextView errorRetry = ViewBindings.findChildViewById(rootView, id);
      if (errorRetry == null) {
        break missingId;
      }

      id = R.id.empty_error_tip;
      AppCompatTextView errorTip = ViewBindings.findChildViewById(rootView, id);
      if (errorTip == null) {
        break missingId;
      }

      id = R.id.empty_loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.error_guide_line;
      View errorGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (errorGuideLine == null) {
        break missingId;
      }

      id = R.id.progress_guide_line;
      View progressGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (progressGuideLine == null) {
        break missingId;
      }

      // The root cast happens only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view error.
      return new EmptyLayoutBinding((ConstraintLayout) rootView, errorIcon, errorLayout,
          errorRetry, errorTip, loading, errorGuideLine, progressGuideLine);
    }
    // Builds the readable package:type/name of whichever id was current at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
