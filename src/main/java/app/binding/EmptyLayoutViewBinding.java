/*
 * Binds the view_empty_layout layout, a ConstraintLayout root carrying a ProgressBar, an error
 * group of icon, tip and retry text inside a LinearLayout, and two guide-line views. inflate
 * produces the unattached tree, optionally adds it to the parent, and passes it to bind. bind
 * finds the seven children by id in alphabetical order and throws, naming the first missing id,
 * unless all are present.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calvobex.kyb.R;

public final class EmptyLayoutViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView emptyErrorIcon;

  @NonNull
  public final LinearLayout emptyErrorLayout;

  @NonNull
  public final AppCompatTextView emptyErrorRetry;

  @NonNull
  public final AppCompatTextView emptyErrorTip;

  @NonNull
  public final ProgressBar emptyLoading;

  /**
   * Both guide lines are typed plain View, so the binding checks only their presence, not their
   * kind.
   */
  @NonNull
  public final View errorGuideLine;

  @NonNull
  public final View progressGuideLine;

  /**
   * Called only from bind, with every argument already checked non-null.
   */
  private EmptyLayoutViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView emptyErrorIcon, @NonNull LinearLayout emptyErrorLayout,
      @NonNull AppCompatTextView emptyErrorRetry, @NonNull AppCompatTextView emptyErrorTip,
      @NonNull ProgressBar emptyLoading, @NonNull View errorGuideLine,
      @NonNull View progressGuideLine) {
    this.rootView = rootView;
    this.emptyErrorIcon = emptyErrorIcon;
    this.emptyErrorLayout = emptyErrorLayout;
    this.emptyErrorRetry = emptyErrorRetry;
    this.emptyErrorTip = emptyErrorTip;
    this.emptyLoading = emptyLoading;
    this.errorGuideLine = errorGuideLine;
    this.progressGuideLine = progressGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyLayoutViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyLayoutViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params during inflation even though attachment waits
    // for addView; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.view_empty_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyLayoutViewBinding bind(@NonNull View rootView) {
    // Leaves the labeled block with the id of the first missing view.
    int id;
    // The id variable is overwritten right before each lookup, so on break it still names the view
    // just searched; if empty_loading is absent, id is R.id.empty_loading and the guide lines are
    // not checked.
    missingId: {
      id = R.id.empty_error_icon;
      AppCompatImageView emptyErrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorIcon == null) {
        break missingId;
      }

      id = R.id.empty_error_layout;
      LinearLayout emptyErrorLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorLayout == null) {
        break missingId;
      }

      id = R.id.empty_error_retry;
      AppCompatTextView emptyErrorRetry = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorRetry == null) {
        break missingId;
      }

      id = R.id.empty_error_tip;
      AppCompatTextView emptyErrorTip = ViewBindings.findChildViewById(rootView, id);
      if (emptyErrorTip == null) {
        break missingId;
      }

      id = R.id.empty_loading;
      ProgressBar emptyLoading = ViewBindings.findChildViewById(rootView, id);
      if (emptyLoading == null) {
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

      // The root is cast to ConstraintLayout; a layout whose root has another type throws
      // ClassCastException here.
      return new EmptyLayoutViewBinding((ConstraintLayout) rootView, emptyErrorIcon,
          emptyErrorLayout, emptyErrorRetry, emptyErrorTip, emptyLoading, errorGuideLine,
          progressGuideLine);
    }
    // The message carries the full resource name of the missing id rather than its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
